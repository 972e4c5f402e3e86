/*
 * Hosts the bottom navigation bar and swaps child screens into a container below it. Each time the
 * view is created it selects tab index 0 and loads the home screen. It then reads a stored login
 * flag; when set, that flag highlights index 3, opens the plan screen and resets itself. After
 * that, a listener maps each tab position to either a new child fragment or, for position 2, a
 * separate activity.
 */
package com.brivavel.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivavel.app.R;
import com.brivavel.app.activities.PlanActivity;
import com.brivavel.app.utils.PreferenceUtils;
import com.volcaniccoder.bottomify.BottomifyNavigationView;
import com.volcaniccoder.bottomify.OnNavigationItemChangeListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainHomeFragment extends Fragment {

    private BottomifyNavigationView bottomifyNavigationViewDark;
    boolean isLoginSubscribe = false ;

    /**
     * Uses the child fragment manager so the swapped screens live inside this fragment's own
     * container and follow its lifecycle. Each call replaces whatever was there, so tab screens
     * are recreated rather than kept.
     */
    private void loadFragment(Fragment fragment) {
        // load fragment
        if (fragment != null) {
            getChildFragmentManager()
                    .beginTransaction()

                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }


    @Override
    public void onAttach(Context context) {
        // Wraps the context with ViewPump before handing it to the superclass, so inflation done
        // through this fragment passes through ViewPump's interceptors.
        super.onAttach(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        isLoginSubscribe =  PreferenceUtils.getBoolean(getContext(),"login_subscribe",false);
        isLoginSubscribe = false ;
        Log.d("TAG", "onViewCreated: " + isLoginSubscribe);
        bottomifyNavigationViewDark = view.findViewById(R.id.bottomify_nav);

        bottomifyNavigationViewDark.setActiveNavigationIndex(0);
        loadFragment(new HomeFragment());

        if(isLoginSubscribe){
            Log.d("TAG", "onViewCreated:setActiveNavigationIndex " + isLoginSubscribe);
            bottomifyNavigationViewDark.setActiveNavigationIndex(3);
            Intent intent = new Intent(getContext(), PlanActivity.class);
            startActivity(intent);
            // Resets the stored flag so the redirect to the plan screen happens once per stored
            // value rather than on every view creation.
            PreferenceUtils.saveBoolean(getContext(), "login_subscribe", false);
        }

        bottomifyNavigationViewDark.setOnNavigationItemChangedListener(new OnNavigationItemChangeListener() {
            @Override
            public void onNavigationItemChanged(BottomifyNavigationView.NavigationItem item) {
                int position = item.getPosition();

                switch (position) {
                    case 0:
                        loadFragment(new HomeFragment());
                        break;

                    case 1:
                        loadFragment(new AllMoviesFragment());
                        break;

                    // Position 2 starts an activity instead of loading a fragment, so the
                    // container keeps showing the previously loaded screen underneath.
                    case 2:
                        Intent intent = new Intent(getContext(), PlanActivity.class);
                        startActivity(intent);
                        break;

                    case 3:
                        loadFragment(new SupportFragment());
                        break;

                    case 4:
                        loadFragment(new SettingFragment());
                        break;
                }


            }
        });

    }
}
