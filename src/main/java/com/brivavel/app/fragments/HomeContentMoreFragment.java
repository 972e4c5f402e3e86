/*
 * Shows a list of movies handed in through the fragment arguments as a titled three-column grid,
 * and opens MovieDetailActivity for a tapped movie. onCreate reads the serialized movieList and
 * title from the arguments. onCreateView then builds the grid and adapter from those fields, with
 * no network call. The menu button pops the back stack instead of opening a drawer.
 */
package com.brivavel.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavel.app.R;
import com.brivavel.app.activities.MainActivity;
import com.brivavel.app.activities.MovieDetailActivity;
import com.brivavel.app.adapters.MoreContentAdapter;
import com.brivavel.app.models.Movies;
import com.brivavel.app.utils.rvOnClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class HomeContentMoreFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ArrayList<Movies> movieList;

    GridLayoutManager layoutManager;

    private RecyclerView recyclerView;
    private MoreContentAdapter adapter;
    private ImageView menuIv;

    private ImageView searchIv;

    String title;

    public HomeContentMoreFragment() {
        // Required empty public constructor
    }

    /**
     * Sets only the two string parameters. The movieList and title entries that onCreate reads
     * must be added to the arguments by whoever creates the fragment.
     */
    public static HomeContentMoreFragment newInstance(String param1, String param2) {
        HomeContentMoreFragment fragment = new HomeContentMoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context newBase) {
        // The incoming context is wrapped with ViewPumpContextWrapper before it is passed to the
        // superclass.
        super.onAttach(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Both values are read as Serializable and cast, so the caller must store an
            // ArrayList<Movies> and a String under these keys. A missing movieList becomes an
            // empty list. With no arguments bundle at all, movieList and title stay null.
            movieList = (ArrayList<Movies>) getArguments().getSerializable("movieList");
            title = (String) getArguments().getSerializable("title");
            if (movieList == null) {
                movieList = new ArrayList<>();
            }
            Log.d("TAG", "onCreate: "+movieList.size());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_content_more, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        TextView titleTv = view.findViewById(R.id.page_title_tv);
        menuIv = view.findViewById(R.id.bt_menu);
        recyclerView.setHasFixedSize(true);

        // three-column grid layout
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives movieList itself, and the click handler below indexes the same
        // field by the clicked position.
        adapter = new MoreContentAdapter(getActivity(), movieList,false);
        recyclerView.setAdapter(adapter);
        // Concatenating with an empty string means a missing title shows as the text "null".
        titleTv.setText(""+title);
        adapter.setOnItemClickListener(new rvOnClickListener() {
            @Override
            public void onItemClick(int position) {

                // Each extra is built by string concatenation, so it arrives as a String, and a
                // null field arrives as the text "null".
                Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                intent.putExtra("video_url",""+movieList.get(position).video_url);
                intent.putExtra("drm_video_url",""+movieList.get(position).drm_video_url);
                intent.putExtra("token",""+movieList.get(position).token);
                intent.putExtra("trailer_url",""+movieList.get(position).trailer_url);
                intent.putExtra("image_with_url",""+movieList.get(position).image_with_url);
                intent.putExtra("horizontal_image_with_url",""+movieList.get(position).horizontal_image_with_url);
                intent.putExtra("description",""+movieList.get(position).description);
                intent.putExtra("name",""+movieList.get(position).name);
                intent.putExtra("movie_access",""+movieList.get(position).movie_access);
                intent.putExtra("release_date",""+movieList.get(position).release_date);
                intent.putExtra("trailer_access",""+movieList.get(position).trailer_access);
                getActivity().startActivity(intent);
            }
        });
        MainActivity activity = (MainActivity) getActivity();
        menuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                // Pops the fragment manager's back stack, returning to the previous screen, but
                // only while the fragment is still attached to a MainActivity host.
                if (activity!= null && isAdded()) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        return view;
    }
}
