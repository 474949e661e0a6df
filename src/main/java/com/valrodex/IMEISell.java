/*
 * Sends a typed IMEI, with the current time and the type string, as a JSON POST when a network is
 * connected. Otherwise it stores them in SQLite and refreshes the Pending list and its tab count.
 * IMEIStock reuses all of this with type "Stock". The server's answer decides the next step:
 * success clears the field, error_code 3 drops the stored sign-in and returns to MainActivity, and
 * any other error shows the server's message.
 */
package com.valrodex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.AppConfig;
import app.AppController;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrodex.lava.R;

import helper.SQLiteHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preference.PrefManager;

/**
 * Enters a sold IMEI; with no network it is kept as pending.
 */
public class IMEISell extends Fragment {
    public String TAG = "IMEISell";
    /**
     * The type string is sent to the server and stored with pending rows; the subclass's
     * constructor replaces it before any view exists.
     */
    String type = "SellOut";
    EditText imeiText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imei_entry, container, false);
        imeiText = (EditText) view.findViewById(R.id.ie_imei);
        Button submit = (Button) view.findViewById(R.id.ie_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imei = imeiText.getText().toString().trim();
                // Locale.US keeps the digits ASCII, so the stamp is always 19 characters in
                // year-month-day hour:minute:second order.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                if (MainActivity.isNetworkAvailable(getActivity())) {
                    imei(new PrefManager(getActivity()).getKey(), imei, time);
                } else {
                    // The row is stored before reload runs, so the Pending list and the "n
                    // PENDING" label already include this IMEI.
                    new SQLiteHandler(getActivity()).addIMEI(imei, time, type);
                    Pending.reload(getActivity());
                    imeiText.setText("");
                    Toast.makeText(getActivity(), "Network Not Available. Imei Kept As Pending", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Builds the JSON body and queues the POST. It returns at once; the outcome arrives later on
     * the listeners below.
     */
    public void imei(final String login_key, final String imei, final String time) {
        JSONObject js = new JSONObject();
        try {
            js.put("login_key", login_key);
            js.put("imei", imei);
            js.put("time", time);
            js.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequ = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_IMEI, js, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "Response: " + response.toString());
                try {
                    // parseBoolean is true only for "true" (any case), so any other value of
                    // "error" counts as success; a missing key throws and is only logged.
                    if (!Boolean.parseBoolean(response.getString("error"))) {
                        imeiText.setText("");
                        Toast.makeText(getActivity(), "Imei Successfully Entered", Toast.LENGTH_SHORT).show();
                    } else if (response.getInt("error_code") == 3) {
                        new PrefManager(getActivity()).setFirstTimeLaunch(true);
                        Intent in = new Intent(getActivity(), MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity on the
                        // back stack before it is shown.
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On a transport failure nothing is stored as pending, and the IMEI stays in the
                // field.
                Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Every request built here carries the tag "json_obj_req".
        AppController.getInstance().addToRequestQueue(jsObjRequ, "json_obj_req");
    }
}
