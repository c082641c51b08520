package com.cyvorio.hd_4k_pubg_wallpapers;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import base.ActionBarDrawerToggle;
import base.BaseActivity;

import drawable.DrawerArrowDrawable;

import app.fragment.HomeFragment;
import ui.ReviewThread;

/**
 * Hosts HomeFragment inside a navigation drawer.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {


    public int selectedPage=0;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;
    public static boolean firstRun=true;

    /**
     * The order matters here. An open drawer is closed first. Any page other than 0 exits the app.
     * On page 0, a non-first tab goes back to tab 0, and only tab 0 exits.
     */
    @Override
    public void onBackPressed() {

        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }else if(selectedPage !=0){
            AppUtils.exitApp();
            return;
        }
        boolean exit=true;
        if(HomeFragment.selectedTab!=0){
            HomeFragment.tabLayout.selectTab(HomeFragment.tabLayout.getTabAt(0),true);
            exit=false;
        }
        if(exit) AppUtils.exitApp();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout=findViewById(R.id.drawer_layout);
        toolbar=findViewById(R.id.topAppBar);
        navigationView=findViewById(R.id.nav_view);
        getDelegate().setSupportActionBar(toolbar);

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.open_drawer_navigation, R.string.close_drawer_navigation);
        drawerLayout.addDrawerListener(mDrawerToggle);
        DrawerArrowDrawable arrowDrawable = mDrawerToggle.arrowDrawable;
        int color = getResources().getColor(R.color.white);
        // Repaints the arrow only when its colour actually changes.
        if (color != arrowDrawable.paint.getColor()) {
            arrowDrawable.paint.setColor(color);
            arrowDrawable.invalidateSelf();
        }
        // Sync the toggle indicator with the current drawer state
        if (mDrawerToggle.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerToggle.setPosition(1.0F);
        } else {
            mDrawerToggle.setPosition(0.0F);
        }
        // The description names the action a tap will perform: "close" while the drawer is open.
        int contentDescRes = mDrawerToggle.drawerLayout.isDrawerOpen(GravityCompat.START) ? mDrawerToggle.closeDescRes : mDrawerToggle.openDescRes;
        // Logged at most once per toggle.
        if (!mDrawerToggle.warnedNavigationHidden && !mDrawerToggle.delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            mDrawerToggle.warnedNavigationHidden = true;
        }
        mDrawerToggle.delegate.setUpIndicator(mDrawerToggle.arrowDrawable, contentDescRes);
        navigationView.setNavigationItemSelectedListener(this);

        // Only on a fresh start. After recreation the fragment manager restores HomeFragment, so
        // adding it again would stack a duplicate, and the review thread would start again.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.e(R.id.mainActivityFragmentCotainer, new HomeFragment());
            transaction.g();
            navigationView.setCheckedItem(R.id.home_menu);
            new ReviewThread(this).start();
        }

    }



}
