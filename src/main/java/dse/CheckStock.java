/*
 * Lists the users the server returns for a stock check, following the same sequence as the
 * sell-out screen but posting type Stock. onCreateView attaches a RecyclerView adapter to the
 * entries list and then sends the stored login key to AppConfig.URL_DIMEI. When the reply's error
 * flag is not "true", parseJsonData builds one User per data element, appends it and notifies the
 * adapter, which shows the same list object. onDestroyView clears that list, so each new view
 * begins empty before its own request fills it.
 */
package dse;

import adapter.DseCheckEntriesAdapter;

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

public class CheckStock extends Fragment
{
    private static final String TAG = Tab2.class.getSimpleName();
    /**
     * Shared by this fragment and its adapter. Rows appear only through parseJsonData and vanish
     * only in onDestroyView.
     */
    List<User> entries = new ArrayList<>();
    Context context;
    RecyclerView recyclerView;
    RecyclerView.Adapter DSEAdapter;
    JsonObjectRequest request;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dcstock, container, false);
        context = getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.dcstock_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        DSEAdapter = new DseCheckEntriesAdapter(context, entries);
        recyclerView.setAdapter(DSEAdapter);
        // Sending after setAdapter means the reply can always notify a non-null adapter. The fetch
        // repeats whenever the view is rebuilt.
        checkentries(new PrefManager(getActivity()).getKey());
        return view;
    }

    /**
     * Posts the login key with type Stock. The call queues the request and returns immediately,
     * and the outcome reaches the listeners asynchronously.
     */
    public void checkentries(final String key)
    {
        JSONObject requestBody = new JSONObject();
        // A failing put is only printed, and the request is still queued with the fields set up to
        // that point.
        try {
            requestBody.put("login_key", key);
            requestBody.put("type", "Stock");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest (Request.Method.POST, AppConfig.URL_DIMEI, requestBody,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Log.e(TAG, "DSE Tab2 Response: " + response.toString());
                        if (response != null)
                        {
                            try {
                                // The error field is read as text and parsed so that only "true",
                                // in any case, blocks parsing. For example, "false" or "0" both
                                // proceed to parseJsonData. A missing error key raises
                                // JSONException, which is caught and leaves entries untouched.
                                boolean error = Boolean.parseBoolean(response.getString("error"));
                                if (!error)
                                {
                                    parseJsonData(response);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                DSEAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Failures are printed and logged only. No retry or user message happens, and any
                // rows already shown stay.
                error.printStackTrace();
                Log.e(TAG, "IMEI Error: " + error.getMessage());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the POST body as UTF-8 JSON.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        Log.d(TAG, "Response: " + jsonObjReq);
        request = jsonObjReq;
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_imei");
    }

    /**
     * Reads every element of data as an object and requires all keys below except outlet_name. One
     * bad element throws to the caller after earlier users were appended, and the caller's catch
     * then notifies the adapter. An empty array still triggers a notify.
     */
    private void parseJsonData(JSONObject response) throws JSONException
    {
        JSONArray data = response.getJSONArray("data");
        Log.e("DSE tab1", " list size" + data.length());
        for (int i = 0; i < data.length(); i++)
        {
            JSONObject object = (JSONObject) data.get(i);
            User user = new User();
            user.setLogin_id(object.getString("login_id"));
            user.setUser_type(object.getString("user_type"));
            user.setName(object.getString("name"));
            // A JSON null or missing outlet_name becomes a Java null instead of going through
            // getString.
            user.setOutlet_name(object.isNull("outlet_name") ? null : object.getString("outlet_name"));
            user.setAddress(object.getString("address"));
            user.setCity(object.getString("city"));
            user.setGovernorate(object.getString("governorate"));
            user.setMobile(object.getString("mobile"));
            user.setInvalidImeis(object.getString("invalid_imeis"));
            user.setValidImeis(object.getString("valid_imeis"));
            user.setUnChecked_imeis(object.getString("unChecked_imeis"));
            entries.add(user);
        }
        DSEAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing on view teardown, and dropping the request still out, stops the next view's
        // fetch from duplicating rows in this list.
        request.cancel();
        entries.clear();
    }
}
