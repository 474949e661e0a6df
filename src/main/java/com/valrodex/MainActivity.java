/*
 * Launches the app. If a stored sign-in exists, it forwards at once to the dse or retailer home
 * screen. Otherwise it shows the sign-in form, posts the id and password as JSON, and on success
 * saves the user's details through PrefManager before opening the home screen for the returned
 * user_type. isNetworkAvailable is the connectivity check that this screen and IMEISell both call
 * before sending.
 */
package com.valrodex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preference.PrefManager;

/**
 * Launcher and sign-in. A stored sign-in goes straight to the user type's home screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, and set only by a successful sign-in in the current process; a launch that uses the
     * stored sign-in leaves it unset.
     */
    public static String login_id;
    public String TAG = "MainActivity";
    EditText loginId, password;
    Button signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefManager pref = new PrefManager(this);
        // A false first-time flag means an earlier sign-in was saved, so the form is skipped.
        if (!pref.isFirstTimeLaunch()) {
            openHome(pref.getType());
            // Returning before setContentView leaves loginId, password and signIn null on this
            // path.
            return;
        }
        setContentView(R.layout.activity_main);
        loginId = (EditText) findViewById(R.id.ml_login_id);
        password = (EditText) findViewById(R.id.ml_password);
        signIn = (Button) findViewById(R.id.ml_signin);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(MainActivity.this)) {
                    // Only the id is trimmed; the password is sent exactly as typed.
                    login(loginId.getText().toString().trim(), password.getText().toString());
                } else {
                    Toast.makeText(MainActivity.this, "Network Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void login(final String id, final String pass) {
        JSONObject js = new JSONObject();
        try {
            js.put("login_id", id);
            js.put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequ = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_LOGIN, js, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "Response: " + response.toString());
                try {
                    if (!Boolean.parseBoolean(response.getString("error"))) {
                        String type = response.getString("user_type");
                        PrefManager pref = new PrefManager(MainActivity.this);
                        // outlet_name is optional and becomes an empty string when absent; a
                        // missing name, address, mobile or login_key throws and is only logged.
                        pref.setUser(response.getString("login_key"), response.getString("name"),
                                response.optString("outlet_name"), response.getString("address"),
                                response.getString("mobile"), type);
                        // The user is already saved and marked signed in before login_id is read,
                        // so a response without login_id still leads straight home on the next
                        // launch, although this one stays on the form.
                        pref.setFirstTimeLaunch(false);
                        login_id = response.getString("login_id");
                        openHome(type);
                    } else {
                        Toast.makeText(MainActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(MainActivity.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        AppController.getInstance().addToRequestQueue(jsObjRequ, "json_obj_req");
    }

    private void openHome(String type) {
        // Only the exact string "dse" opens dse.HomeScreen; any other type, including null, opens
        // the retailer HomeScreen.
        startActivity(new Intent(this, "dse".equals(type) ? dse.HomeScreen.class : HomeScreen.class));
        // finish removes this activity, so Back from the home screen does not return to sign-in.
        finish();
    }

    /**
     * Package-private so IMEISell can call it. It reports whether an active network is connected,
     * not whether the server can be reached.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
