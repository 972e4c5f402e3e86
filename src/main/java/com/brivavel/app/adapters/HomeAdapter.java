/*
 * Renders the home screen as vertical sections, each with a title, a view-all control and a
 * horizontal movie row run by a HomeContentAdapter. The section's movie list is handed to that
 * inner adapter as it is, so an index the inner adapter reports can be looked up in the same list
 * here. A movie tap logs a movie_click analytics event and opens MovieDetailActivity with that
 * movie's fields as string extras. A view-all tap passes the section position to the listener from
 * setOnItemClickListener.
 */
package com.brivavel.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivavel.app.R;
import com.brivavel.app.activities.MovieDetailActivity;
import com.brivavel.app.models.HomeContentSection;
import com.brivavel.app.utils.rvOnClickListener;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<HomeContentSection> dataList;
    private final Context mContext;
    FirebaseAnalytics mFirebaseAnalytics;
    private rvOnClickListener clickListener;

    public HomeAdapter(Context context, ArrayList<HomeContentSection> list) {

        dataList = list;
        mContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ItemRowHolder itemHolder = (ItemRowHolder) holder;
        final HomeContentSection singleItem = dataList.get(position);

        itemHolder.tvHomeTitle.setText(singleItem.title);

        // A new layout manager and inner adapter are built on every bind. A recycled row therefore
        // never shows the movies of the section it held before.
        itemHolder.rvContent.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Takes the inner horizontal row out of nested scrolling with its parent.
        itemHolder.rvContent.setNestedScrollingEnabled(false);
        // More than three movies sets the flag: four gives true and three gives false. The value
        // is passed to the inner adapter as its isHomeMore.
        boolean isMore=false;
        if(singleItem.movie.size()>3){
            isMore=true;
        }
        HomeContentAdapter itemListDataAdapter = new HomeContentAdapter(mContext,singleItem.movie,isMore);
        itemHolder.rvContent.setAdapter(itemListDataAdapter);
        itemHolder.tvHomeTitleViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time. setOnItemClickListener must have
                // been called before the tap.
                clickListener.onItemClick(position);
            }
        });


        itemListDataAdapter.setOnItemClickListener(new rvOnClickListener() {
            @Override
            public void onItemClick(int i) {
                // i indexes singleItem.movie, which is the same list object the inner adapter
                // keeps as dataList, so the positions match.
                logMovieClickEvent(singleItem.movie.get(i).name);


                Intent in= new Intent(mContext,MovieDetailActivity.class);
                // Each field is read again from the section list by index. "" plus a null field
                // sends the text "null".
                in.putExtra("video_url",""+singleItem.movie.get(i).video_url);
                in.putExtra("drm_video_url",""+singleItem.movie.get(i).drm_video_url);
                in.putExtra("token",""+singleItem.movie.get(i).token);
                Log.d("TAG", "onItemClick: token"+singleItem.movie.get(i).token);
                in.putExtra("trailer_url",""+singleItem.movie.get(i).trailer_url);
                in.putExtra("image_with_url",""+singleItem.movie.get(i).image_with_url);
                in.putExtra("horizontal_image_with_url",""+singleItem.movie.get(i).horizontal_image_with_url);
                in.putExtra("description",""+singleItem.movie.get(i).description);
                in.putExtra("name",""+singleItem.movie.get(i).name);
                in.putExtra("movie_access",""+singleItem.movie.get(i).movie_access);
                in.putExtra("release_date",""+singleItem.movie.get(i).release_date);
                in.putExtra("trailer_access",""+singleItem.movie.get(i).trailer_access);
                mContext.startActivity(in);


            }
        });







    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_row_item, parent, false);

        return new ItemRowHolder(v);


    }

    /**
     * Uses the same event name and parameter key as BannerAdapter, so taps from banners and from
     * rows are counted together.
     */
    private void logMovieClickEvent(String title) {
        Log.d("TAG", "logPaymentButtonClickEvent: logiin");
        Bundle params = new Bundle();
        params.putString("movie_title",""+title);
        mFirebaseAnalytics.logEvent("movie_click", params);
    }
    public void setOnItemClickListener(rvOnClickListener listener) {
        clickListener = listener;
    }


    static class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView tvHomeTitle,tvHomeTitleViewAll;

        RecyclerView rvContent;

        ItemRowHolder(View itemView) {
            super(itemView);

            tvHomeTitle = itemView.findViewById(R.id.tvHomeTitle);
            tvHomeTitleViewAll = itemView.findViewById(R.id.tvHomeTitleViewAll);
            rvContent = itemView.findViewById(R.id.rv_content);
        }
    }



}
