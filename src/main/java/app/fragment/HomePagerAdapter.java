/*
 * Supplies the home pager's three pages, making a new fragment for each position when ViewPager2
 * asks; FragmentStateAdapter keeps and restores them through the given fragment manager and
 * lifecycle.
 */
package app.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class HomePagerAdapter extends FragmentStateAdapter {
    public HomePagerAdapter(@NonNull FragmentManager fragmentManager,
                            @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Pages follow fragment_home's tabs: Popular, Random, Favorites.
        switch (position) {
            case 0:
                return new PopularFragment();
            case 1:
                return new RandomFragment();
            // Any position other than 0 or 1, which in practice is 2, gives the favorites page.
            default:
                return new FavoritesFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Positions run from 0 to 2 and must agree with the cases in createFragment.
        return 3;
    }
}
