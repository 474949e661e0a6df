package com.valrodex;

import adapter.CSSTabPager;

import android.support.v4.view.PagerAdapter;

import com.valrodex.lava.R;

/**
 * Valid and invalid sell-out IMEIs of the retailer, as sub-tabs.
 */
public class CheckSell extends Tab2 {
    // 1: sell-out, 2: stock (the "i" argument of Vimei and Ivimei)
    int type = 1;

    @Override
    protected int layout() {
        return R.layout.checksell;
    }

    @Override
    protected PagerAdapter pager(int tabCount) {
        return new CSSTabPager(getChildFragmentManager(), tabCount, type);
    }
}
