/*
 * Supplies a ViewPager with a fixed array of fragments and titles; the page count comes from the
 * titles array, so the fragments array needs at least as many entries.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    Fragment[] _tabViews;
    String[] _tabTitles;

    public TabPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] tabTitles) {
        super(fm);
        _tabViews = fragments;
        _tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return _tabViews[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the titles array, and toUpperCase uses the default
        // locale.
        return _tabTitles[position % _tabTitles.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return _tabTitles.length;
    }
}
