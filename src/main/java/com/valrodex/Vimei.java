/*
 * Lists the signed-in retailer's valid IMEIs of one type. Ivimei reuses the same flow with invalid
 * IMEIs by overriding adapter() and url(). Each view creation posts the login key and a type
 * chosen from the "i" argument, fills a list shared with the adapter from the reply's "data", and
 * onDestroyView cancels the request and empties the list.
 */
package com.valrodex;

import adapter.EntriesAdapter;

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

import dataBinding.Entries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preference.PrefManager;

/**
 * The retailer's valid IMEIs of one type: argument "i" is 1 for SellOut, 2 for Stock.
 */
public class Vimei extends Fragment {
    private static final String TAG = Vimei.class.getSimpleName();
    /**
     * Shared with whichever adapter adapter() returns, so rows added here show once
     * notifyDataSetChanged runs.
     */
    List<Entries> entries = new ArrayList<>();
    RecyclerView.Adapter adapter;
    JsonObjectRequest request;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = adapter();
        recyclerView.setAdapter(adapter);
        // An arguments bundle is required. Any value of "i" other than 1, including a missing key
        // that reads as 0, requests "Stock".
        checkentries(new PrefManager(getActivity()).getKey(), getArguments().getInt("i") == 1 ? "SellOut" : "Stock");
        return view;
    }

    /**
     * Hook for subclasses: the returned adapter must draw from entries, since that is the list
     * parseJsonData fills.
     */
    protected RecyclerView.Adapter adapter() {
        return new EntriesAdapter(getActivity(), entries);
    }

    /**
     * Hook for subclasses; the same body and parsing go to whichever endpoint this returns.
     */
    protected String url() {
        return AppConfig.URL_VALIDIMEI;
    }

    public void checkentries(final String key, final String type) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("login_key", key);
            requestBody.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url(), requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "IMEI Response: " + response.toString());
                        try {
                            // Rows are parsed only when the error flag is not the string "true";
                            // otherwise the list is left unchanged.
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
                Log.e(TAG, "IMEI Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        request = jsonObjReq;
        // Shares the tag "json_obj_imei" with Tab3's passbook request.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_imei");
    }

    private void parseJsonData(JSONObject response) throws JSONException {
        JSONArray data = response.getJSONArray("data");
        // A row without imei, model_name or time throws, keeping the rows added so far and
        // skipping the refresh below.
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.getJSONObject(i);
            Entries entry = new Entries();
            entry.setImei(object.getString("imei"));
            entry.setModel_name(object.getString("model_name"));
            entry.setTime(object.getString("time"));
            entries.add(entry);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a late answer to the dropped view's request would append after the clear
        request.cancel();
        // Emptying the list lets the rebuilt view's fresh request fill it without duplicating
        // rows.
        entries.clear();
    }
}
