/*
 * Supplies sub-tab pages for a pager, a new CheckSell at position 0 and a new CheckStock at
 * position 1, and null for any other position; getCount reports the count passed to the
 * constructor.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dse.CheckSell;
import dse.CheckStock;

public class DSESubTabPager extends FragmentStatePagerAdapter {
    int tabCount;

    public DSESubTabPager(FragmentManager fm , int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CheckSell();
            case 1:
                return new CheckStock();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
