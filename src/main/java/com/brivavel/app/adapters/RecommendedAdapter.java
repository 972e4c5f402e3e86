/*
 * Shows movie posters, each sized from the screen width, loaded with Glide and reporting taps by
 * position to the listener given to setOnItemClickListener. getItemViewType is not overridden, so
 * every row has the default type 0, which equals VIEW_TYPE_MOVIE, and the bind branch always runs.
 * isHomeMore decides whether the outer layout keeps its inflated size or gets a fixed width with
 * margins.
 */
package com.brivavel.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavel.app.R;
import com.brivavel.app.models.RecommendedData;
import com.brivavel.app.utils.Utils;
import com.brivavel.app.utils.rvOnClickListener;

import java.util.ArrayList;

public class RecommendedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<RecommendedData> dataList;
    private final Context mContext;
    private final int VIEW_TYPE_MOVIE = 0;
    private final int VIEW_TYPE_SHOW = 1;
    private final int columnWidth;
    private final boolean isHomeMore;

    private rvOnClickListener clickListener;

    public RecommendedAdapter(Context context, ArrayList<RecommendedData> dataList, boolean isHomeMore) {
        // dataList must be non-null here because size() is called before getItemCount's null check
        // ever runs.
        Log.d("TAG", "HomeContentAdapter: " + dataList.size());
        this.dataList = dataList;
        this.mContext = context;
        this.columnWidth = Utils.getScreenWidth(context);
        this.isHomeMore = isHomeMore;
    }

    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder.getItemViewType() == VIEW_TYPE_MOVIE) {
            MovieItemRowHolder holder = (MovieItemRowHolder) viewHolder;
            RecommendedData singleItem = dataList.get(position);

            // Integer and floating division give, for a 1080-pixel width, a poster 1080 / 3.2 =
            // 337.5, cut to 337 pixels wide, and 1080 / 3 + 80 = 440 pixels tall.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (columnWidth / 3.2), columnWidth / 3 + 80);
            holder.image.setLayoutParams(layoutParams);


            // Outside the "more" screen, the row gets the poster's width, wraps its height and
            // gets item_space margins on its right and bottom only.
            if (!isHomeMore) {
                RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams((int) (columnWidth / 3.2), RecyclerView.LayoutParams.WRAP_CONTENT);
                cardLayoutParams.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen.item_space), (int) mContext.getResources().getDimension(R.dimen.item_space));
                holder.rootLayout.setLayoutParams(cardLayoutParams);
            }

                // Glide is started only when image is non-empty, yet the URL it loads comes from
                // image_with_url.
                if (singleItem.image.length() > 0) {
                    Glide.with(mContext)
                            .load(singleItem.image_with_url)
                            .into(holder.image);
                }


                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the position captured when this row was bound.
                        clickListener.onItemClick(position);
                    }
                });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_row_movie_item, viewGroup, false);
        return new MovieItemRowHolder(v);
    }

    static class MovieItemRowHolder extends RecyclerView.ViewHolder {

        ImageView image, ivPremium;
        CardView cardView;
        RelativeLayout rootLayout;

        MovieItemRowHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            ivPremium = itemView.findViewById(R.id.ivPremium);
            cardView = itemView.findViewById(R.id.cardView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

    /**
     * Must be called before any card is tapped, since the click handler calls the listener
     * directly.
     */
    public void setOnItemClickListener(rvOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
