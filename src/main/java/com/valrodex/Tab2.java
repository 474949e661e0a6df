package com.valrodex;

import adapter.SubTabPager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrodex.lava.R;

/**
 * Retailer check tab: sub-tabs Sell Out and Stock. Tab1, CheckSell and dse.Tab2 host their
 * sub-tabs the same way, each with its own layout and pager.
 */
public class Tab2 extends Fragment {
    protected TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.sub_tab);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.sub_pager);
        // The pages are the tabs the layout holds.
        viewPager.setAdapter(pager(tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return view;
    }

    protected int layout() {
        return R.layout.tab2;
    }

    protected PagerAdapter pager(int tabCount) {
        return new SubTabPager(getChildFragmentManager(), tabCount);
    }
}
