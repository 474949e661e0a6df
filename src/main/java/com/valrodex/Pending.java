/*
 * Lists the IMEIs saved in SQLite while offline. The static list and adapter let IMEISell and Tab1
 * call reload without holding this fragment, and reload also writes the pending count into Tab1's
 * custom tab label.
 */
package com.valrodex;

import adapter.PendingDataAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrodex.lava.R;

import dataBinding.Imei;

import helper.SQLiteHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * IMEIs kept while the network was down; each row's submit resends it.
 */
public class Pending extends Fragment {
    /**
     * The adapter keeps this same list instance, so reload changes it in place rather than
     * replacing it.
     */
    public static List<Imei> li = new ArrayList<>();
    /**
     * The adapter of the most recently created view; it stays null until a Pending view has been
     * created.
     */
    static RecyclerView.Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PendingDataAdapter(getActivity(), li);
        recyclerView.setAdapter(adapter);
        reload(getActivity());
        return view;
    }

    /**
     * Reads the kept IMEIs into li again, then refreshes the list and the Pending tab's count.
     */
    static void reload(Context context) {
        // Clearing before addAll keeps the list an exact copy of the stored rows, with no
        // duplicates from earlier reloads.
        li.clear();
        li.addAll(new SQLiteHandler(context).getIMEIDetails());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (Tab1.pendingTabText != null) {
            // For example, three stored rows show "3 PENDING", and none shows just "PENDING".
            Tab1.pendingTabText.setText(li.isEmpty() ? "PENDING" : li.size() + " PENDING");
        }
    }
}
