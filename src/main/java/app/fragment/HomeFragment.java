/*
 * Builds the home screen by inflating its layout and linking a TabLayout to a three-page
 * ViewPager2 fed by HomePagerAdapter. The two widgets are kept in step both ways: picking a tab
 * moves the pager, and swiping the pager selects the matching tab. The tab layout and the last
 * chosen tab index are static, so they are shared by every instance and outlive a single view.
 */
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
     * Static, so each new view overwrites it; the page callback reads this field, not a local.
     */
    public static TabLayout tabLayout;
    /**
     * Written only in onTabSelected, so a swipe updates it through the tab the page callback
     * selects; starts at 0.
     */
    public static int selectedTab;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Both calls throw IllegalStateException when the fragment is not attached; their results
        // are discarded, so they serve only as checks.
        requireContext();
        requireActivity();

        tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager2 viewPager = view.findViewById(R.id.vPagerHome);
        // Pages are held by the activity's fragment manager but tied to this fragment's lifecycle.
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(requireActivity().getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                 tabLayout.selectTab(tabLayout.getTabAt(position), true);
            }
        });
        // Asks the pager's parent not to intercept touch events, so swipes reach the pager.
        viewPager.getParent().requestDisallowInterceptTouchEvent(true);

        return view;
    }
}
