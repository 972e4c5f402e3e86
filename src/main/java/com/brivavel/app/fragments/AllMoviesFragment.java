/*
 * Shows every movie from the movies endpoint in a three-column grid and lets the user narrow it by
 * name. getMovies starts from onCreateView and, when the response arrives, fills two lists.
 * movieList backs the adapter and item clicks. movieListOrignal is the unfiltered copy that
 * filterList scans and the close listener restores. displayData builds the adapter only after that
 * response, so adapter stays null until then, and both filterList and the close listener check for
 * null first. Tapping a grid cell opens MovieDetailActivity with that movie's fields passed as
 * string extras.
 */
package com.brivavel.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavel.app.R;
import com.brivavel.app.activities.MainActivity;
import com.brivavel.app.activities.MovieDetailActivity;
import com.brivavel.app.adapters.AllMoviesAdapter;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.Movies;
import com.brivavel.app.models.MoviesResponse;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;
import com.brivavel.app.utils.rvOnClickListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AllMoviesFragment extends Fragment {
    /**
     * Bundle keys for the two optional string arguments that newInstance writes and onCreate reads
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private AllMoviesAdapter adapter;

    private String mParam1;
    private String mParam2;
    private ArrayList<Movies> movieList;
    /**
     * Starts empty so filterList has a list to scan before the first response arrives; onResponse
     * replaces it with a new list each time.
     */
    private ArrayList<Movies> movieListOrignal = new ArrayList<>();
    GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ImageView menuIv;
    private MainActivity activity;

    private ImageView searchIv;
    SearchView search_view;

    /**
     * Lowercases both sides and keeps each movie whose name contains the text, always scanning the
     * unfiltered list so a query can be both narrowed and widened. For example, "iron" keeps "Iron
     * Man" and "The Iron Giant". An empty text keeps every name, because contains("") is true,
     * which brings back the full list. The result goes only to the adapter; movieList itself is
     * left unchanged.
     */
    private void filterList(String text) {
        ArrayList<Movies> filteredlist = new ArrayList<>();

        // running a for loop to compare elements.
        for (Movies item : movieListOrignal) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.name.toLowerCase().contains(text.toLowerCase())) {
                // if the item is matched we are
                // adding it to our filtered list.
                filteredlist.add(item);
            }
        }

        // Queries typed before the movies response arrives change nothing, because the adapter is
        // only created in displayData.
        if (adapter != null) {
            // at last we are passing that filtered
            // list to our adapter class.
            adapter.updateData(filteredlist);
        }
    }

    public AllMoviesFragment() {
        // Required empty public constructor
    }

    /**
     * Storing both parameters in the arguments bundle lets them survive when the system recreates
     * the fragment through the empty constructor.
     */
    public static AllMoviesFragment newInstance(String param1, String param2) {
        AllMoviesFragment fragment = new AllMoviesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Builds a new adapter over movieList and attaches it. It is called from the success branch of
     * getMovies. recyclerView is already set by then, because onCreateView assigns it before its
     * main-thread call returns, and the callback cannot run until that happens.
     */
    void displayData() {
        adapter = new AllMoviesAdapter(getContext(), movieList, false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new rvOnClickListener() {
            @Override
            public void onItemClick(int position) {

                // Each value is concatenated onto an empty string, so every extra is a String, and
                // a null field is sent as the text "null".
                Intent intent = new Intent(getContext(), MovieDetailActivity.class);
                intent.putExtra("video_url", "" + movieList.get(position).video_url);
                intent.putExtra("drm_video_url", "" + movieList.get(position).drm_video_url);
                intent.putExtra("token", "" + movieList.get(position).token);
                intent.putExtra("trailer_url", "" + movieList.get(position).trailer_url);
                intent.putExtra("image_with_url", "" + movieList.get(position).image_with_url);
                intent.putExtra("horizontal_image_with_url", "" + movieList.get(position).horizontal_image_with_url);
                intent.putExtra("description", "" + movieList.get(position).description);
                intent.putExtra("name", "" + movieList.get(position).name);
                intent.putExtra("movie_access", "" + movieList.get(position).movie_access);
                intent.putExtra("release_date", "" + movieList.get(position).release_date);
                intent.putExtra("trailer_access", "" + movieList.get(position).trailer_access);
                getContext().startActivity(intent);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_movies, container, false);

        TextView titleTv = view.findViewById(R.id.page_title_tv);
        menuIv = view.findViewById(R.id.bt_menu);
        searchIv = view.findViewById(R.id.search_iv);
        search_view = view.findViewById(R.id.search_view);
        titleTv.setText("All Movies");

        // The request starts before recyclerView is looked up. The asynchronous callback needs it
        // only after onCreateView has finished.
        getMovies();

        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        // three-column grid layout
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The host context is cast to MainActivity, so the drawer button works only when this
        // fragment is hosted there.
        activity = (MainActivity) getContext();
        menuIv.setOnClickListener(view1 -> activity.openDrawer());


        // Tapping the icon swaps it for the SearchView. The SearchView is also made visible
        // unconditionally just below, so it already shows from the start.
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchIv.setVisibility(View.GONE);
                search_view.setVisibility(View.VISIBLE);
            }
        });

        // searching for item

        search_view.setVisibility(View.VISIBLE);
        // Both a submit and every keystroke re-run filterList. Returning false leaves the
        // SearchView's default handling in place.
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                filterList(newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("TAG", "onQueryTextChange: " + newText);
                filterList(newText);
                return false;
            }

        });
        // Closing the SearchView passes the unfiltered list straight to the adapter, showing every
        // movie again.
        search_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.d("TAG", "onQueryTextChange: close" + movieListOrignal.size());
                if (adapter != null)
                    adapter.updateData(movieListOrignal);
                return false;
            }
        });

        // A second search input in the layout that filters the same list, so whichever input
        // changed last decides what the grid shows.
        EditText searchEditText = view.findViewById(R.id.search_input);
        ImageView clearIcon = view.findViewById(R.id.clear_icon);
        ImageView searchIcon = view.findViewById(R.id.search_icon);

        // Show/hide clear icon based on text changes
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear below; clearing empties the text and
                // so brings back every movie.
                filterList(searchEditText.getText().toString());
            }
        });

        // Clear search input when the clear icon is clicked
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.getText().clear();
            }
        });

        // Search on the keyboard's "action search" button
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterList(searchEditText.getText().toString());
                return true;
            }
            return false;
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Sends the stored user token as a Bearer header. The progress dialog shown here is dismissed
     * on every response and on failure.
     */
    void getMovies() {
        ProgressDialogUtils.showProgressDialog(getContext());

        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        // The token saved under user_token is read fresh on each call and sent as a Bearer
        // authorization value.
        Call<MoviesResponse> call = apiInterface.movies("Bearer " +
                PreferenceUtils.getString(getContext(), "user_token", ""));
        call.enqueue(new Callback<MoviesResponse>() {
            @Override
            public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                // Both lists are rebuilt as new instances on each response, so calling getMovies
                // again does not append duplicates.
                movieList = new ArrayList<Movies>();
                movieListOrignal = new ArrayList<Movies>();
                if (response.code() == 200) {
                    ProgressDialogUtils.dismissProgressDialog();
                    // With an empty moviesList the copy is skipped, but displayData still runs and
                    // shows an empty grid.
                    if (response.body().moviesList.size() > 0) {
                        movieList.clear();
                        movieList.addAll(response.body().moviesList);
                        movieListOrignal.addAll(response.body().moviesList);
                    }

                    displayData();
                } else {
                    try {
                        // Shows the server's error_massage when the body carries a non-empty one,
                        // and a generic message otherwise. Any exception thrown while reading the
                        // body here is caught and ignored.
                        if (response.body() != null && response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length() > 0) {
                            ToastUtils.showLongToast(getContext(), "" + response.body().data.error_massage, Toast.LENGTH_SHORT);
                            ProgressDialogUtils.dismissProgressDialog();
                        } else {
                            ToastUtils.showLongToast(getContext(), "Unable to get the movies at the moment", Toast.LENGTH_SHORT);
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onFailure(Call<MoviesResponse> call, Throwable t) {

                // The dialog is dismissed before the toast, so a network failure does not leave it
                // on screen.
                ProgressDialogUtils.dismissProgressDialog();
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ToastUtils.showLongToast(getContext(), "Unable to connect at the moment", Toast.LENGTH_SHORT);

            }
        });
    }

}
