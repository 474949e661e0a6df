/*
 * Reuses Tab2's sub-tab wiring with the tab1 layout and SSTabPager. It then replaces the third
 * tab's view with a TextView that Pending.reload writes the pending count into, so the count shows
 * even before the Pending page is opened.
 */
package com.valrodex;

import adapter.SSTabPager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrodex.lava.R;

/**
 * Retailer IMEI entry tab: sub-tabs Sell, Stock and Pending; the Pending tab counts the kept IMEIs.
 */
public class Tab1 extends Tab2 {
    public static TextView pendingTabText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super must run first: it inflates the layout and assigns tabLayout, which the next lines
        // use.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pendingTabText = new TextView(getActivity());
        pendingTabText.setGravity(Gravity.CENTER);
        // This assumes the layout holds at least three tabs; getTabAt returns null for a missing
        // index.
        tabLayout.getTabAt(2).setCustomView(pendingTabText);
        // Fills the new label right away instead of waiting for the Pending page to load.
        Pending.reload(getActivity());
        return view;
    }

    @Override
    protected int layout() {
        return R.layout.tab1;
    }

    @Override
    protected PagerAdapter pager(int tabCount) {
        return new SSTabPager(getChildFragmentManager(), tabCount);
    }
}
