/*
 * Draws each home section's movies as a horizontal row of cards that are narrower than the grid
 * cards. Each card shows a poster and the movie's name, and a tap goes to the listener that
 * HomeAdapter sets. dataList is the caller's list object, and filteredList is a private copy that
 * only filter() rebuilds. updateData replaces dataList's contents and then calls filter(""), so
 * all rows show again.
 */
package com.brivavel.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavel.app.R;
import com.brivavel.app.models.Movies;
import com.brivavel.app.utils.Utils;
import com.brivavel.app.utils.rvOnClickListener;

import java.util.ArrayList;

/**
 * Horizontal movie row used inside each HomeAdapter section. It counts and binds from
 * filteredList, and a tap passes the movie's index in dataList.
 */
public class HomeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Movies> dataList;
    private final ArrayList<Movies> filteredList;
    private final Context mContext;
    private final int columnWidth;
    private final boolean isHomeMore;
    private final int VIEW_TYPE_MOVIE = 0;

    private final int VIEW_TYPE_SHOW = 1;
    private rvOnClickListener clickListener;

    public HomeContentAdapter(Context context, ArrayList<Movies> list, boolean isHomeMore) {

        Log.d("TAG", "HomeContentAdapter: " + list.size());
        // Same object as the caller's list. In HomeAdapter that is the section's movie list, so
        // updateData also changes that section.
        dataList = list;
        filteredList = new ArrayList<>(list);
        mContext = context;
        columnWidth = Utils.getScreenWidth(context);
        this.isHomeMore = isHomeMore;
    }

    /**
     * Matches names by substring with case ignored in the default locale, and an empty text brings
     * back all movies. Example: "star" keeps "Lone Star" and "STARDUST". The text must be
     * non-null.
     */
    public void filter(String text) {
        filteredList.clear();
        if (text.isEmpty()) {
            filteredList.addAll(dataList);
        } else {
            for (Movies item : dataList) {
                if (item.name.toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // With the default view type 0 from RecyclerView, this test always passes.
        if (holder.getItemViewType() == VIEW_TYPE_MOVIE) {
            final MovieItemRowHolder movieHolder = (MovieItemRowHolder) holder;
            Movies item = filteredList.get(position);

            // With a screen width of 1080, the width is 1080 / 3.5 = 308.57, truncated to 308, and
            // the height is 360 + 50 = 410. This leaves a bit over three cards visible.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (columnWidth / 3.5), columnWidth / 3 + 50); // width,     height
            movieHolder.image.setLayoutParams(params);

            // Clearing on an empty image field cancels any load still running and blanks a
            // recycled poster.
            if (item.image.length() > 0)
                Glide.with(mContext).load(item.image_with_url).into(movieHolder.image);
            else
                Glide.with(mContext).clear(movieHolder.image);

            movieHolder.tvName.setText("" + item.name);


            movieHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from dataList. If a search leaves only dataList items 1 and
                    // 4, tapping the first card passes 1.
                    clickListener.onItemClick(dataList.indexOf(item));
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_row_movie_item, parent, false);

        return new MovieItemRowHolder(v);


    }

    public void setOnItemClickListener(rvOnClickListener listener) {
        clickListener = listener;
    }

    /**
     * newList must not be null, because addAll is called on it with no guard. The shared list is
     * emptied first, so the result has exactly newList's items.
     */
    public void updateData(ArrayList<Movies> newList) {
        this.dataList.clear();
        this.dataList.addAll(newList);

        filter("");
    }

    static class MovieItemRowHolder extends RecyclerView.ViewHolder {

        ImageView image,ivPremium;
        CardView cardView;
        RelativeLayout rootLayout;
        TextView tvName;

        MovieItemRowHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            ivPremium = itemView.findViewById(R.id.ivPremium);
            cardView = itemView.findViewById(R.id.cardView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
