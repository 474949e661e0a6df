/*
 * Supplies the dse home screen's pager: getItem builds a fresh dse Tab1, Tab2 or Tab3 for
 * positions 0, 1 and 2, and getCount reports the tab count the caller passes in.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dse.Tab1;
import dse.Tab2;
import dse.Tab3;

/**
 * The dse home screen's pages, one per tab of its layout.
 */
public class DSETabPager extends FragmentStatePagerAdapter {
    int tabCount;

    public DSETabPager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Tab1();
            case 1:
                return new Tab2();
            case 2:
                return new Tab3();
            default:
                // Only positions 0 to 2 have a page, so the count given to the constructor should
                // not exceed 3.
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
