/*
 * Shows movie cards, each with a poster sized from the screen width and the movie's name, and
 * narrows them by a name search. dataList is the caller's own list, while filteredList is a
 * separate copy that only filter() rebuilds. Edits the caller makes to the list therefore appear
 * only after filter() or updateData() runs. Each tap reports through the listener from
 * setOnItemClickListener, which has to be set before the first card is tapped.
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
 * Grid adapter for a list of Movies. Rows are counted and bound from filteredList, which filter()
 * rebuilds from dataList; a tap passes the movie's index in dataList.
 */
public class AllMoviesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the same list object the caller passed, not a copy. updateData clears and refills it,
     * so the caller's list changes too.
     */
    private final ArrayList<Movies> dataList;
    private final ArrayList<Movies> filteredList;
    private final Context mContext;
    private final int columnWidth;
    private final boolean isHomeMore;
    private final int VIEW_TYPE_MOVIE = 0;

    private final int VIEW_TYPE_SHOW = 1;
    private rvOnClickListener clickListener;

    public AllMoviesAdapter(Context context, ArrayList<Movies> list, boolean isHomeMore) {

        Log.d("TAG", "HomeContentAdapter: " + list.size());
        dataList = list;
        // Starts as a full copy, so every movie shows before filter() is ever called.
        filteredList = new ArrayList<>(list);
        mContext = context;
        // Read once here, so a later change in screen width does not resize the cards.
        columnWidth = Utils.getScreenWidth(context);
        this.isHomeMore = isHomeMore;
    }

    /**
     * Keeps movies whose name contains the text, ignoring case through toLowerCase in the default
     * locale. Example: "man" keeps "Batman" and "MANIAC". An empty text restores every movie. The
     * text and each name must be non-null. notifyDataSetChanged then redraws all rows.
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
        // getItemViewType is not overridden, so every holder has the default type 0, which equals
        // VIEW_TYPE_MOVIE, and every row is bound.
        if (holder.getItemViewType() == VIEW_TYPE_MOVIE) {
            final MovieItemRowHolder movieHolder = (MovieItemRowHolder) holder;
            Movies item = filteredList.get(position);

            // If the screen width is 1080, the poster is 360 wide and 440 tall, so three fit
            // across.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth / 3, columnWidth / 3 + 80); // width, height
            movieHolder.image.setLayoutParams(params);

            // The check is on image but the load uses image_with_url. Clearing stops a recycled
            // view from keeping the previous movie's poster.
            if (item.image.length() > 0)
                Glide.with(mContext).load(item.image_with_url).into(movieHolder.image);
            else
                Glide.with(mContext).clear(movieHolder.image);

            // Concatenating with "" shows a null name as the text "null".
            movieHolder.tvName.setText("" + item.name);


            movieHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up in dataList, not taken from the row position.
                    // Example: if a search leaves the movies at dataList 2 and 5, tapping the
                    // second row passes 5. indexOf returns the first element equal to item.
                    clickListener.onItemClick(dataList.indexOf(item));
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_movie, parent, false);

        return new MovieItemRowHolder(v);


    }


    public void setOnItemClickListener(rvOnClickListener listener) {
        clickListener = listener;
    }

    /**
     * A null newList leaves the data as it is, but the filtered copy is still reset to the whole
     * list.
     */
    public void updateData(ArrayList<Movies> newList) {
        if (newList != null) {
            this.dataList.clear();
            this.dataList.addAll(newList);

        }
        filter("");
    }

    static class MovieItemRowHolder extends RecyclerView.ViewHolder {

        ImageView image, ivPremium;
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
