/*
 * Hosts a navigation drawer that swaps Home and Categories pages into one fragment container and
 * sends a Remove ads selection to the database. onCreate wires the toolbar to the drawer toggle
 * and, on a fresh start only, adds HomeFragment and starts ConnectionWatcher. Back presses close
 * the drawer first, then leave a non-home page, then return Home to its first tab, and only then
 * exit.
 */
package com.cyvorio.hd_4k_pubg_wallpapers;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;



import app.fragment.CategoriesFragment;
import app.fragment.HomeFragment;
import app.fragment.RemoveAdsListener;
import database.Database;
import database.DatabaseReference;
import database.ReferenceTask;
import query.QueryTask;
import ui.ConnectionWatcher;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * 0 for Home, 1 for Categories; onBackPressed uses it to decide whether to leave the page.
     */
    public int selectedPage=0;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;
    public static boolean connected=true;

    @Override
    public void onBackPressed() {

        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }else if(selectedPage !=0){
            super.onBackPressed();
            return;
        }
        boolean exit=true;
        // On Home with a later tab selected, the first back press selects tab 0 and the next back
        // press exits.
        if(HomeFragment.selectedTab!=0){
            HomeFragment.tabLayout.selectTab(HomeFragment.tabLayout.getTabAt(0),true);
            exit=false;
        }
        if(exit) super.onBackPressed();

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
        DrawerArrowDrawable arrowDrawable = mDrawerToggle.getDrawerArrowDrawable();
        int color = getResources().getColor(R.color.white);
        // Sets the drawer arrow to white only when its colour differs, redrawing it after the
        // change.
        if (color != arrowDrawable.getColor()) {
            arrowDrawable.setColor(color);
            arrowDrawable.invalidateSelf();
        }
        // Sync the toggle indicator with the current drawer state
        mDrawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Only on a fresh start. After recreation the fragment manager restores HomeFragment, so
        // adding it again would stack a duplicate, and the connection watcher would start again.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.mainActivityFragmentCotainer, new HomeFragment());
            transaction.commit();
            navigationView.setCheckedItem(R.id.home_menu);
            new ConnectionWatcher(this).start();
        }

    }

    /**
     * Home and Categories replace the page in the container; Remove ads adds one to its count in
     * the database.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home_menu) {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainActivityFragmentCotainer, new HomeFragment()).commit();
            // Kept in step with the container so back handling knows which page is shown.
            selectedPage = 0;
        } else if (id == R.id.categories_menu) {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainActivityFragmentCotainer, new CategoriesFragment()).commit();
            selectedPage = 1;
        } else if (id == R.id.remove_ads_menu) {
            DatabaseReference reference = Database.getInstance().child("RemoveAds");
            reference.addEventRegistration(new QueryTask(reference.repo, new ReferenceTask(reference, new RemoveAdsListener(this, reference)), reference.getSpec()));
        }
        // The tapped item is checked and the drawer closed for every choice, Remove ads included.
        item.setChecked(true);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
