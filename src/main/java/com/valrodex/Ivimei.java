package com.valrodex;

import adapter.InvalidEntriesAdapter;

import android.support.v7.widget.RecyclerView;

import app.AppConfig;

/**
 * The retailer's invalid IMEIs of one type: argument "i" is 1 for SellOut, 2 for Stock.
 */
public class Ivimei extends Vimei {
    @Override
    protected RecyclerView.Adapter adapter() {
        return new InvalidEntriesAdapter(getActivity(), entries);
    }

    @Override
    protected String url() {
        return AppConfig.URL_IVALIDIMEI;
    }
}
