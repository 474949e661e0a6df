/*
 * Supplies the retailer home screen's pager: getItem builds a fresh com.valrodex Tab1, Tab2 or
 * Tab3 for positions 0 to 2, and getCount returns the constructor's tab count.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrodex.Tab1;
import com.valrodex.Tab2;
import com.valrodex.Tab3;

/**
 * The retailer home screen's pages, one per tab of its layout.
 */
public class TabPager extends FragmentStatePagerAdapter {
    int tabCount;

    public TabPager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when no live fragment exists for a position,
        // and then restores any saved state into the new one.
        switch (position) {
            case 0:
                return new Tab1();
            case 1:
                return new Tab2();
            case 2:
                return new Tab3();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
