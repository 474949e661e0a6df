/*
 * Shows, in a vertical list, the retailers linked to the stored login key. onCreateView builds the
 * list over the static entries and then calls checkentries, which posts the key behind a loading
 * dialog. A successful answer goes to parseJsonData, which adds one User per row and notifies the
 * adapter. checkentries has to run after the adapter exists, because the parse path notifies it.
 * onDestroyView cancels the stored request, dismisses the stored dialog and clears entries, so
 * each new view starts from an empty list.
 */
package dse;

import adapter.DseRetailerAdapter;

import android.content.Context;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrodex.lava.R;

import dataBinding.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preference.PrefManager;

public class Tab1 extends Fragment {
    private static final String TAG = Tab1.class.getSimpleName();
    /**
     * Static, so every Tab1 instance shares this one list across views. The adapter is handed it,
     * parseJsonData adds to it, and onDestroyView alone empties it.
     */
    public static List<User> entries = new ArrayList<User>();
    RecyclerView recyclerView;
    RecyclerView.Adapter DSEAdapter;
    Context context;
    /**
     * loading and request hold the dialog and request from the latest checkentries call so
     * onDestroyView can close them. They are set only there, which onCreateView always calls
     * first.
     */
    MaterialDialog loading;
    JsonObjectRequest request;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dtab1, container, false);
        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.dtab1_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        // The adapter gets the shared entries list. parseJsonData later adds to that same list and
        // calls notifyDataSetChanged on this adapter.
        DSEAdapter = new DseRetailerAdapter(context, entries);
        recyclerView.setAdapter(DSEAdapter);
        PrefManager prf = new PrefManager(getActivity());
        String key = prf.getKey();
        // Called after the adapter is set, because a successful answer ends in
        // DSEAdapter.notifyDataSetChanged.
        checkentries(key);
        return view;
    }

    /**
     * Posts the login key to the retailer endpoint behind a loading dialog; the dialog is
     * dismissed on both the success and error paths, and with the view.
     */
    public void checkentries(final String login_key) {


        // The dialog is shown before the request is queued, and each of the two listeners
        // dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .contentColor(getResources().getColor(R.color.black_color))
                .content("Loading IMEI...")
                .backgroundColorRes(R.color.white_color)
                .show();

        JSONObject json = new JSONObject();

        try {
            // If this put throws, the trace is printed and the request still goes out with an
            // empty JSON body.
            json.put("login_key", login_key);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_DRETAILER, json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();
                        Log.e(TAG, "IMEI Response: " + response.toString());
                        if (response != null) {
                            try {
                                // "error" is read as text. Boolean.parseBoolean is true only for
                                // "true", in any case, so "false", "0" or any other text counts as
                                // success and gets parsed. A missing "error" key throws, which the
                                // catch below swallows, and nothing is parsed.
                                if (Boolean.parseBoolean(response.getString("error")) == false) {
                                    parseJsonData(response);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                error.printStackTrace();
                Log.e(TAG, "IMEI Error: " + error.getMessage());
            }
        }) {
            // Adds a JSON content-type header to every attempt of this request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Adding request to request queue
        Log.d(TAG, "Response: " + jsonObjReq);
        // Kept so that onDestroyView can dismiss this dialog and cancel this request.
        loading = dialog;
        request = jsonObjReq;
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_imei");
    }

    private void parseJsonData(JSONObject response) {
        try {

            // A missing "data" array throws straight into the catch, which still notifies the
            // adapter, so the list redraws unchanged.
            JSONArray data = response.getJSONArray("data");
            Log.e("DSE tab1", " list size" + data.length());

            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = (JSONObject) data.get(i);
                User user= new User();
                user.setLogin_id(obj.getString("login_id"));
                user.setUser_type(obj.getString("user_type"));
                user.setName(obj.getString("name"));
                // A JSON null outlet_name is stored as a Java null rather than as text. Every
                // other field uses getString, which throws if its key is absent.
                user.setOutlet_name(obj.isNull("outlet_name")?null:obj.getString("outlet_name"));
                user.setAddress(obj.getString("address"));
                user.setCity(obj.getString("city"));
                user.setGovernorate(obj.getString("governorate"));
                user.setMobile(obj.getString("mobile"));
                user.setMtd_tertiary(obj.getString("mtd_tertiary"));

                // Rows are added on top of what is already there, never replacing it.
                entries.add(user);

            }

            // A JSONException on any element stops the loop; rows parsed before it stay in the
            // list, and the adapter is notified of them in the catch.
            DSEAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            DSEAdapter.notifyDataSetChanged();

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here pairs with the append-only parse; without it, returning to this tab would
        // show every retailer twice. The load still out is dropped too, so its late answer can't
        // append after the clear, and its dialog closes with the window it belongs to.
        request.cancel();
        loading.dismiss();
        entries.clear();
    }
}
