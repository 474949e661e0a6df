/*
 * Shows the users the server returns for a sell-out check. When the view is built, a RecyclerView
 * is bound to the entries list, and then the stored login key is posted with type SellOut to
 * AppConfig.URL_DIMEI. The Volley listener reads the error flag; when it is false, parseJsonData
 * turns each element of data into a User, appends it to entries and notifies the adapter. The
 * adapter holds that same list object, so appending is enough for new rows to show. onDestroyView
 * empties the list, so a recreated view starts from zero rather than stacking a second copy of the
 * results.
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

public class CheckSell extends Fragment
{
    private static final String TAG = Tab2.class.getSimpleName();
    /**
     * Backing list given to the adapter by reference. It is filled only by parseJsonData and
     * emptied only by onDestroyView.
     */
    List<User> entries = new ArrayList<>();
    Context context;
    RecyclerView recyclerView;
    RecyclerView.Adapter DSEAdapter;
    JsonObjectRequest request;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dcsell, container, false);
        context = getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.dcsell_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        DSEAdapter = new DseCheckEntriesAdapter(context, entries);
        recyclerView.setAdapter(DSEAdapter);
        // The request goes out on every view creation, and only after the adapter is attached, so
        // the asynchronous response always finds DSEAdapter set when it notifies.
        checkentries(new PrefManager(getActivity()).getKey());
        return view;
    }

    /**
     * Builds the POST body from the key and the fixed type SellOut. It then queues the request and
     * returns at once; the result arrives later through the listeners below.
     */
    public void checkentries(final String key)
    {
        JSONObject requestBody = new JSONObject();
        // If a put fails, the exception is only printed, and the request is still sent with
        // whatever fields were already set.
        try {
            requestBody.put("login_key", key);
            requestBody.put("type", "SellOut");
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
                                // getString yields the error field as text, and parseBoolean
                                // returns true only for "true" in any letter case. So true or
                                // "TRUE" skips parsing, while false, "false" or something like "1"
                                // lets the data through. A missing error key throws and is caught
                                // below, leaving the list unchanged.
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
                // A network or HTTP failure is only logged. The list keeps its current contents
                // and nothing is retried here.
                error.printStackTrace();
                Log.e(TAG, "IMEI Error: " + error.getMessage());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                // Marks the body as JSON text in UTF-8.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        Log.d(TAG, "Response: " + jsonObjReq);
        request = jsonObjReq;
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_imei");
    }

    /**
     * Every element of data must be an object that has each key read below. A missing key throws
     * out to onResponse, keeping the users appended so far, which its catch then shows. An
     * empty array adds nothing and still notifies.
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
            // Only outlet_name may be null or absent, and that case maps to a Java null. Every
            // other key must be present.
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
        // Emptying the shared list here, and dropping the request still out, keeps the next
        // onCreateView fetch from appending a duplicate batch after the old rows.
        request.cancel();
        entries.clear();
    }
}
