/*
 * Displays PassBook records passed in through newInstance, binding them to a RecyclerView through
 * DsePassBookAdapter when the view is created. It fetches nothing itself.
 */
package dse;

import adapter.DsePassBookAdapter;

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

import dataBinding.PassBook;

import java.util.ArrayList;
import java.util.List;

public class DSEMonth extends Fragment
{
    RecyclerView recyclerView;
    /**
     * Static, so it is shared by every DSEMonth. Each newInstance call replaces it, and a view
     * built later shows whichever list was passed last.
     */
    public static List<PassBook> entries = new ArrayList<>();
    Context context = getActivity();
    RecyclerView.Adapter adapter;

    /**
     * Keeps the caller's list by reference, so later changes to it are what the adapter sees. The
     * empty Bundle carries no arguments.
     */
    public static DSEMonth newInstance(List<PassBook> e)
    {
        entries = e;
        Bundle args = new Bundle();
        DSEMonth fragment = new DSEMonth();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dmonth, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.dmonth_recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DsePassBookAdapter(getActivity(), entries);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
