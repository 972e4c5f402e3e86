/*
 * Builds the home screen: a card banner slider on top and a vertical list of content sections
 * below, both filled from the home endpoint. getHomeDetails sends the request, and on success
 * displayMovieData creates a BannerAdapter for banner_setting and a HomeAdapter for sections. The
 * fragment keeps its own sections list so a section click can look up the section by position.
 * That click starts MoreMoviesActivity with the section's movies and title as serializable extras.
 * changeFragment performs a hide-and-add navigation inside R.id.Container and records a back-stack
 * entry.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.islamkhsh.CardSliderViewPager;
import com.brivavel.app.R;
import com.brivavel.app.activities.MainActivity;
import com.brivavel.app.activities.MoreMoviesActivity;
import com.brivavel.app.adapters.BannerAdapter;
import com.brivavel.app.adapters.HomeAdapter;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.HomeContentSection;
import com.brivavel.app.models.HomeResponse;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;
import com.brivavel.app.utils.rvOnClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ImageView menuIv;
    private MainActivity activity;

    CardSliderViewPager cardBanner;
    HomeAdapter homeAdapter;
    BannerAdapter bannerAdapter;
    RecyclerView rcHome;
    public ArrayList<HomeContentSection> sections = new ArrayList<>();

    private ImageView searchIv;


    public HomeFragment() {
        // Required empty public constructor
    }


    /**
     * Hides this fragment instead of replacing it, so its view and state stay alive beneath the
     * added one. The back-stack entry named by tag lets Back undo both steps. The same tag becomes
     * the toolbar title, which requires the host activity to be a MainActivity.
     */
    private void changeFragment(Fragment targetFragment, String tag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(this);
        ft.add(R.id.Container, targetFragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
        ((MainActivity) requireActivity()).setToolbarTitle(tag);
    }


    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context newBase) {
        super.onAttach(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        TextView titleTv = view.findViewById(R.id.page_title_tv);
        titleTv.setText("Home");
        menuIv = view.findViewById(R.id.bt_menu);
        searchIv = view.findViewById(R.id.search_iv);
        cardBanner = view.findViewById(R.id.cardBanner);
        rcHome = view.findViewById(R.id.rcHome);
        // With focus and nested scrolling disabled, the section list does not scroll on its own
        // inside its parent layout.
        rcHome.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        rcHome.setFocusable(false);
        rcHome.setNestedScrollingEnabled(false);
        // The host is cast to MainActivity so the menu button can open its drawer.
        activity = (MainActivity) getContext();
        menuIv.setOnClickListener(view1 -> activity.openDrawer());
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only while the fragment is attached, because getHomeDetails needs a
        // Context for the dialog and the saved token.
        if (isAdded()&& getContext()!=null){
            getHomeDetails();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // onViewStateRestored runs after onViewCreated for each new view, so this issues another
        // home request alongside the one started there.
        getHomeDetails();
    }

    void displayMovieData(HomeResponse homeResponse) {
        // The banner and section blocks are independent. An empty banner list leaves cardBanner
        // without a new adapter, and an empty or contextless section result leaves rcHome as it
        // was.
        if (homeResponse.data.banner_setting.size() > 0) {
            Context context = getContext();
            if (context != null) {
                bannerAdapter = new BannerAdapter(homeResponse.data.banner_setting, context);
                cardBanner.setAdapter(bannerAdapter);
            }
        }

        if (homeResponse.data.sections.size() > 0 && getContext() != null) {
            if (sections != null) {
                // sections is cleared and refilled rather than reassigned, so the click handler
                // reads the latest response. Its positions match the adapter's because both come
                // from the same response list.
                sections.clear();
            }
            sections.addAll(homeResponse.data.sections);
            homeAdapter = new HomeAdapter(requireActivity(), homeResponse.data.sections);
            rcHome.setAdapter(homeAdapter);
            homeAdapter.setOnItemClickListener(new rvOnClickListener() {
                @Override
                public void onItemClick(int position) {
                    Log.d("TAG", "displayMovieData: ");
                    HomeContentSection contentSection = sections.get(position);
                    Bundle bundle = new Bundle();
                    // The movie list and title travel as Serializable extras, so the receiving
                    // activity must read them back with getSerializable.
                    bundle.putSerializable("movieList", contentSection.movie);
                    bundle.putSerializable("title", contentSection.title);
                    Intent intent=new Intent(getContext(),MoreMoviesActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

    }


    /**
     * Sends the stored user token as a Bearer header. The progress dialog shown here is dismissed
     * on every response and on failure.
     */
    void getHomeDetails() {
        ProgressDialogUtils.showProgressDialog(getContext());

        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<HomeResponse> call = apiInterface.home("Bearer " +
                PreferenceUtils.getString(getContext(), "user_token", ""));
        call.enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {

                // Only an exact 200 counts as success. Any other code shows the server's
                // error_massage when the body carries a non-empty one, and a generic message
                // otherwise.
                if (response.code() == 200) {
                    ProgressDialogUtils.dismissProgressDialog();
                    Log.d("TAG", "onResponse:banner_setting "+response.body().data.banner_setting.size());
                    Log.d("TAG", "onResponse:sections "+response.body().data.sections.size());
                    displayMovieData(response.body());
                } else {
                    if (response.body() != null && response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length() > 0) {
                        ToastUtils.showLongToast(getContext(), "" + response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    } else {
                        ToastUtils.showLongToast(getContext(), "Unable to get the movies at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }

            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {

                ProgressDialogUtils.dismissProgressDialog();
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                // If the fragment has already detached when the failure arrives, the toast is
                // skipped, but the dialog above is still dismissed.
                if (getContext() != null) {
                    ToastUtils.showLongToast(getContext(), "Unable to connect at the moment", Toast.LENGTH_SHORT);

                }
            }
        });
    }

}
