package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvorio.hd_4k_pubg_wallpapers.R;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment extends Fragment {
    /**
     * Both fields are static and outlive this view; tabLayout refers to the most recently inflated
     * layout.
     */
    public static TabLayout tabLayout;
    public static int selectedTab;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        d0();
        c0();

        tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager2 viewPager = view.findViewById(R.id.vPagerHome);
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(c0().p(), P);
        viewPager.setAdapter(pagerAdapter);
        TabLayout.d_2 tabListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void b(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.d);
                // Keeps selectedTab equal to the page the pager is moved to.
                selectedTab = tab.d;
            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        };
        // register the tab listener only once
        if (!tabLayout.G.contains(tabListener)) {
            tabLayout.G.add(tabListener);
        }
        // Page changes are fed back to tabLayout with the page position, so swiping and tapping
        // stay in step.
        viewPager.c.a.add(new ViewPager2.e_2() {
            @Override
            public void c(int position) {
                 tabLayout.j(tabLayout.g(position), true);
            }
        });
        // Stops the parent from intercepting touch events, so horizontal swipes reach the pager.
        viewPager.getParent().requestDisallowInterceptTouchEvent(true);

        return view;
    }
}
