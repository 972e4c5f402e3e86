/*
 * Shows a list of Movies passed in through the launching Intent as a three-column grid, and opens
 * MovieDetailActivity for a tapped item. onCreate reads the "movieList" and "title" extras and
 * binds the list to a MoreContentAdapter. It then registers a click listener that copies the
 * chosen movie's fields into string extras. The list field is shared by the adapter and the click
 * listener, so a position reported by the adapter indexes straight into it.
 */
package com.brivavel.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavel.app.R;
import com.brivavel.app.adapters.MoreContentAdapter;
import com.brivavel.app.models.Movies;
import com.brivavel.app.utils.rvOnClickListener;

import java.util.ArrayList;

public class MoreMoviesActivity extends AppCompatActivity {

    GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private MoreContentAdapter adapter;
    private ArrayList<Movies> movieList;
    private ImageView searchIv, menuIv;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_more_movies);
        // The activity can be started without extras; both fields then stay null and are handled
        // below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            movieList = (ArrayList<Movies>) bundle.getSerializable("movieList");
            title = bundle.getString("title");
        }

        TextView titleTv = findViewById(R.id.page_title_tv);

        recyclerView = findViewById(R.id.recyclerView);
        menuIv = findViewById(R.id.bt_menu);
        recyclerView.setHasFixedSize(true);
        // Three items per row, so 7 movies show as rows of 3, 3 and 1.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // An empty list keeps the adapter from receiving null, and the grid then shows nothing.
        if (movieList == null) {
            movieList = new ArrayList<>();
        }

        adapter = new MoreContentAdapter(this, movieList, false);
        recyclerView.setAdapter(adapter);
        // Concatenating with an empty string turns a missing title into the text "null" instead of
        // throwing.
        titleTv.setText("" + title);
        adapter.setOnItemClickListener(new rvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent movieIntent = new Intent(MoreMoviesActivity.this, MovieDetailActivity.class);
                // Each field is prefixed with "" so every extra is a String; a null field arrives
                // at the detail screen as "null".
                movieIntent.putExtra("video_url", "" + movieList.get(position).video_url);
                movieIntent.putExtra("drm_video_url", "" + movieList.get(position).drm_video_url);
                movieIntent.putExtra("token", "" + movieList.get(position).token);
                movieIntent.putExtra("trailer_url", "" + movieList.get(position).trailer_url);
                movieIntent.putExtra("image_with_url", "" + movieList.get(position).image_with_url);
                movieIntent.putExtra("horizontal_image_with_url", "" + movieList.get(position).horizontal_image_with_url);
                movieIntent.putExtra("description", "" + movieList.get(position).description);
                movieIntent.putExtra("name", "" + movieList.get(position).name);
                movieIntent.putExtra("movie_access", "" + movieList.get(position).movie_access);
                movieIntent.putExtra("release_date", "" + movieList.get(position).release_date);
                movieIntent.putExtra("trailer_access", "" + movieList.get(position).trailer_access);
                startActivity(movieIntent);
            }
        });

        menuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu icon works as a back button and only closes this screen.
                finish();
            }
        });
    }
}
