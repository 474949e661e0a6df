package dse;

import adapter.DSESubTabPager;

import android.support.v4.view.PagerAdapter;

/**
 * Dse check tab: sub-tabs Sell Out and Stock, each with the valid and invalid counts per retailer.
 */
public class Tab2 extends com.valrodex.Tab2 {
    @Override
    protected PagerAdapter pager(int tabCount) {
        return new DSESubTabPager(getChildFragmentManager(), tabCount);
    }
}
