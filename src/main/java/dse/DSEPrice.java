/*
 * Displays DSERetailer items passed in through newInstance in a RecyclerView, using
 * DsePassBookPriceAdapter. It does no fetching itself.
 */
package dse;

import adapter.DsePassBookPriceAdapter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrodex.lava.R;

import dataBinding.DSERetailer;

import java.util.ArrayList;
import java.util.List;

public class DSEPrice extends Fragment
{
    RecyclerView recyclerView;
    /**
     * Static and shared by all DSEPrice instances. The latest newInstance call decides which list
     * every later view shows.
     */
    public static List<DSERetailer> passBooks = new ArrayList<>();
    Context context = getActivity();
    /**
     * Static, so the adapter from the most recent onCreateView is reachable through the class.
     * Each new view replaces it.
     */
    public static RecyclerView.Adapter adapter;

    /**
     * Stores the given list by reference, not a copy. The Bundle set as arguments is empty.
     */
    public static DSEPrice newInstance(List<DSERetailer> e)
    {
        passBooks = e;
        Bundle args = new Bundle();
        DSEPrice fragment = new DSEPrice();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dprice, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.dprice_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DsePassBookPriceAdapter(getActivity(), passBooks);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
