/*
 * Shows movie cards from the item_view_more layout, each with a poster sized to a third of the
 * screen width and the movie's name. It can be narrowed by a name search. dataList is the caller's
 * own list, and filteredList is a separate copy that filter() rebuilds and notifies. updateData
 * refills dataList and then resets the filter to show everything.
 */
package com.brivavel.app.adapters;

import android.content.Context;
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
 * Movie adapter that inflates item_view_more. It counts and binds from filteredList, which
 * filter() rebuilds from dataList; a tap passes the movie's index in dataList.
 */
public class MoreContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Movies> dataList;
    private final ArrayList<Movies> filteredList;
    private final Context mContext;
    private final int columnWidth;
    private final boolean isHomeMore;
    private final int VIEW_TYPE_MOVIE = 0;

    private final int VIEW_TYPE_SHOW = 1;
    private rvOnClickListener clickListener;

    public MoreContentAdapter(Context context, ArrayList<Movies> list, boolean isHomeMore) {

        // Kept by reference, so updateData's clear and addAll also change the caller's list.
        dataList = list;
        // Separate copy: changes to the caller's list stay hidden here until filter() runs.
        filteredList = new ArrayList<>(list);
        mContext = context;
        columnWidth = Utils.getScreenWidth(context);
        this.isHomeMore = isHomeMore;
    }

    /**
     * Case is ignored by lowercasing both sides in the default locale, and any substring of the
     * name matches. Example: "ice" keeps "Ice Age" and "Nice Guys". An empty text restores all
     * movies. The text must be non-null.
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
        // getItemViewType keeps RecyclerView's default of 0, so every row takes this branch.
        if (holder.getItemViewType() == VIEW_TYPE_MOVIE) {
            final MovieItemRowHolder movieHolder = (MovieItemRowHolder) holder;
            Movies item = filteredList.get(position);

            // If the screen width is 1080, the poster is 1080 / 3 = 360 wide and 360 + 80 = 440
            // tall.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth / 3, columnWidth / 3 + 80); // width, height
            movieHolder.image.setLayoutParams(params);

            // An empty image field clears the view, so a reused card does not show the poster of
            // the movie it held before.
            if (item.image.length() > 0)
                Glide.with(mContext).load(item.image_with_url).into(movieHolder.image);
            else
                Glide.with(mContext).clear(movieHolder.image);

            // A null name appears as the text "null" because of the concatenation.
            movieHolder.tvName.setText("" + item.name);


            movieHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the movie's index in dataList. setOnItemClickListener must be called
                    // first, because there is no null check.
                    clickListener.onItemClick(dataList.indexOf(item));
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_more, parent, false);

        return new MovieItemRowHolder(v);


    }

    public void setOnItemClickListener(rvOnClickListener listener) {
        clickListener = listener;
    }

    /**
     * newList must be non-null, because addAll on null throws. filter("") then shows every movie
     * again and redraws the list.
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
