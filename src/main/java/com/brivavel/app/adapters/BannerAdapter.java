/*
 * Feeds a card slider with one banner image per HomeItemSlider. Tapping a banner that carries a
 * movie opens MovieDetailActivity. Before opening, the tap logs a movie_click analytics event with
 * the title and copies the movie's fields into the Intent as strings. The FirebaseAnalytics
 * instance is fetched once in the constructor and reused for every tap.
 */
package com.brivavel.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivavel.app.R;
import com.brivavel.app.activities.MovieDetailActivity;
import com.brivavel.app.models.HomeItemSlider;
import com.brivavel.app.utils.rvOnClickListener;

import java.util.ArrayList;

public class BannerAdapter extends CardSliderAdapter<BannerAdapter.MovieViewHolder> {
    Context mContext;
    private rvOnClickListener clickListener;
    private ArrayList<HomeItemSlider> movies;
    FirebaseAnalytics mFirebaseAnalytics;
    public BannerAdapter(ArrayList<HomeItemSlider> movies, Context c) {
        this.movies = movies;
        mContext=c;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(c);
        Log.d("TAG", "BannerAdapter: "+movies.size());
    }

    /**
     * bindVH is the slider library's bind step for each position. The click listener is set again
     * on every bind, so a recycled view always opens the item now shown.
     */
    @Override
    public void bindVH(MovieViewHolder movieViewHolder, int i) {
        Log.d("TAG", "bindVH: "+movies.size());
        HomeItemSlider sliderItem = movies.get(i);
        ImageView imageView = movieViewHolder.imageView;
        // The image is loaded only when the layout supplied a view with the imageview id.
        if(imageView!=null)
            Glide.with(mContext).load(movies.get(i).image).into(movieViewHolder.imageView);
        movieViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A banner with no movie ignores taps: nothing is logged and no screen opens.
                if(sliderItem.movie!=null){
                    logMovieClickEvent(sliderItem.movie.name);
                    Intent i= new Intent(mContext, MovieDetailActivity.class);

                    // Every extra is put as a String, and "" plus a null field gives "null".
                    // MovieDetailActivity therefore receives text even for dates and access
                    // values.
                    i.putExtra("video_url",""+sliderItem.movie.video_url);
                    i.putExtra("drm_video_url",""+sliderItem.movie.drm_video_url);
                    i.putExtra("token",""+sliderItem.movie.token);
                    i.putExtra("trailer_url",""+sliderItem.movie.trailer_url);
                    i.putExtra("image_with_url",""+sliderItem.movie.image_with_url);
                    i.putExtra("horizontal_image_with_url",""+sliderItem.movie.horizontal_image_with_url);
                    i.putExtra("description",""+sliderItem.movie.description);
                    i.putExtra("name",""+sliderItem.movie.name);
                    i.putExtra("movie_access",""+sliderItem.movie.movie_access);
                    i.putExtra("release_date",""+sliderItem.movie.release_date);
                    i.putExtra("trailer_access",""+sliderItem.movie.trailer_access);
                    mContext.startActivity(i);}
            }
        });

    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_banner, viewGroup, false);

        return new MovieViewHolder(v);
    }



    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void setOnItemClickListener(rvOnClickListener listener) {
        clickListener = listener;
    }
    /**
     * Sends a movie_click event whose movie_title parameter is the title as text, so a null title
     * is logged as "null".
     */
    private void logMovieClickEvent(String title) {

        Log.d("TAG", "logPaymentButtonClickEvent: logiin");
        Bundle params = new Bundle();
        params.putString("movie_title",""+title);
        mFirebaseAnalytics.logEvent("movie_click", params);
    }
    class MovieViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MovieViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
        }
    }
}
