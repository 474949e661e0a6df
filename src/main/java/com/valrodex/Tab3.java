/*
 * Shows the signed-in retailer's passbook. Each time the view is created, it posts the stored
 * login key. When the reply's error flag is not true, it appends one PassBook per row of "data" to
 * a list the adapter shares. onDestroyView cancels that request and empties the list, so a
 * recreated view starts clean.
 */
package com.valrodex;

import adapter.PassBookAdapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppConfig;
import app.AppController;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrodex.lava.R;

import dataBinding.PassBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preference.PrefManager;

/**
 * The retailer's passbook.
 */
public class Tab3 extends Fragment {
    private static final String TAG = Tab3.class.getSimpleName();
    /**
     * The list lives with the fragment, not the view, so it survives view recreation and has to be
     * emptied in onDestroyView.
     */
    List<PassBook> entries = new ArrayList<PassBook>();
    RecyclerView.Adapter adapter;
    JsonObjectRequest request;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PassBookAdapter(getActivity(), entries);
        recyclerView.setAdapter(adapter);
        // The passbook is fetched again whenever the view is rebuilt, for example when the pager
        // brings the page back.
        passbook(new PrefManager(getActivity()).getKey());
        return view;
    }

    /**
     * Posts only the login key and returns at once; rows appear when parseJsonData runs on the
     * response.
     */
    public void passbook(final String login_key) {
        JSONObject json = new JSONObject();
        try {
            json.put("login_key", login_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_PASSBOOK, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "PassBook Response: " + response.toString());
                        try {
                            // A response whose error flag reads true is ignored silently, leaving
                            // the list as it was.
                            if (!Boolean.parseBoolean(response.getString("error"))) {
                                parseJsonData(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(TAG, "PassBook Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Kept so onDestroyView can cancel the request that is still in flight.
        request = jsonObjReq;
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_imei");
    }

    private void parseJsonData(JSONObject response) throws JSONException {
        JSONArray data = response.getJSONArray("data");
        // Each row must have all ten keys; a missing one throws on that row, keeps the rows
        // already added, and skips the refresh below.
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            PassBook pass = new PassBook();
            pass.setId(row.getString("id"));
            pass.setBtl_incentive(row.getString("btl_incentive"));
            pass.setFront_end_margin(row.getString("front_end_margin"));
            pass.setOwner_name(row.getString("owner_name"));
            pass.setRetailer_login_id(row.getString("retailer_login_id"));
            pass.setRetailer_outlet_name(row.getString("retailer_outlet_name"));
            pass.setSell_out_incentive(row.getString("sell_out_incentive"));
            pass.setTotal(row.getString("total"));
            pass.setOtherSchemes(row.getString("other_scheme"));
            pass.setRemarks(row.getString("remarks"));
            entries.add(pass);
        }
        // One full refresh after the loop rather than one per row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a late answer to the dropped view's request would append after the clear
        request.cancel();
        // Without this, the next view's fetch would append a second copy of every row.
        entries.clear();
    }
}
