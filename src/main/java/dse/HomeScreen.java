/*
 * Home screen activity for the dse user type. On creation it hides the action bar, shows the
 * stored name, address and mobile, tints the logout icon, and starts an asynchronous request for
 * the retailer list. It also sets up a ViewPager with swiping turned off, so pages change only
 * through tab selection. The retailer response refills the static entries list, which outlives this
 * instance, like the static context and activity fields. Tapping the logout icon checks
 * connectivity first, then posts the key to the logout endpoint. On success it resets the
 * first-launch flag and returns to MainActivity.
 */
package dse;

import adapter.DSETabPager;
import adapter.StateViewPager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import app.AppConfig;
import app.AppController;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrodex.MainActivity;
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

public class HomeScreen extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    public String TAG = "HomeScreen DSE";
    private TabLayout tabLayout;
    private StateViewPager viewPager;
    TextView name, add, mob, outlet;
    ImageView logOutImage;
    /**
     * context and activity are static and point at the most recently created HomeScreen. onCreate
     * sets them before any request or click can use them.
     */
    public static Context context;
    /**
     * Static retailer list filled by parseJsonData, which empties it first, so a recreated screen
     * does not append a second batch after what earlier calls left.
     */
    public static List<User> entries = new ArrayList<>();
    public static Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.dhomescreen);

        activity = this;
        context = this;
        name = (TextView) findViewById(R.id.dhs_name);
        outlet = (TextView) findViewById(R.id.dhs_oname);
        add = (TextView) findViewById(R.id.dhs_add);
        mob = (TextView) findViewById(R.id.dhs_mobile);
        // The outlet line is always hidden on this screen. Only name, address and mobile are
        // filled, from PrefManager.
        outlet.setVisibility(View.GONE);

        logOutImage = (ImageView) findViewById(R.id.logOutImage);
        // MULTIPLY multiplies each icon pixel by colorAccent, tinting the icon while leaving
        // transparent areas transparent.
        logOutImage.getDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        PrefManager prefManager = new PrefManager(this);
        name.setText(prefManager.getName());
        add.setText(prefManager.getAdd());
        mob.setText(prefManager.getMob());

        Toolbar t = new Toolbar(this);
        t.setNavigationIcon(R.drawable.lava_logo);

        // Sent before the tabs and pager exist. The response arrives later, so entries may still
        // be empty while the first pages are built.
        checkentries(new PrefManager(context).getKey());

        tabLayout = (TabLayout) findViewById(R.id.dhs_tab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (StateViewPager) findViewById(R.id.dhs_pager);
        // Swiping is disabled, so onTabSelected is the only route between pages shown here.
        viewPager.setPagingEnabled(false);

        // Tabs are not added in this code, so the pager's page count is the tab count the layout
        // already holds.
        final DSETabPager dsePagerAdapter = new DSETabPager(getSupportFragmentManager(), tabLayout.getTabCount());
        // Keeps all other pages alive so they are not destroyed and rebuilt when switching. For
        // example, 3 pages give a limit of 2, while 1 page or 0 pages fall back to 1.
        int limit = (dsePagerAdapter.getCount() > 1 ? dsePagerAdapter.getCount() - 1 : 1);
        viewPager.setOffscreenPageLimit(limit);
        viewPager.setAdapter(dsePagerAdapter);

        tabLayout.setOnTabSelectedListener(this);
        logOutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline device gets a toast and no request is sent, so the user stays signed
                // in on this screen.
                if (isNetworkAvailable())
                {
                    logout(new PrefManager(HomeScreen.this).getKey());
                }
                else
                {
                    Toast.makeText(activity, "Network Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Posts only the login key, with no type field, to AppConfig.URL_DRETAILER. It returns
     * immediately, and parseJsonData runs later if the reply's error flag is anything other than
     * "true".
     */
    public void checkentries(final String key)
    {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("login_key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest (Request.Method.POST, AppConfig.URL_DRETAILER, requestBody,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Log.e(TAG, "IMEI Response: " + response.toString());
                        if (response != null)
                        {
                            try {
                                // parseBoolean accepts only "true" in any case, so any other text
                                // proceeds to parsing. A missing error key throws and is caught,
                                // leaving entries unchanged.
                                boolean error = Boolean.parseBoolean(response.getString("error"));
                                if (!error)
                                {
                                    parseJsonData(response);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                // Failures are only logged. entries stays as it was and nothing is retried.
                Log.e(TAG, "IMEI Error: " + error.getMessage());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        Log.d(TAG, "Response: " + jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_imei");
    }

    /**
     * Reads the basic user fields, with no IMEI counts, in place of the earlier ones. JSON errors
     * are caught here, so a bad element stops the loop while the users already appended remain. No
     * adapter is notified after the list changes.
     */
    private void parseJsonData(JSONObject response)
    {
        try
        {
            JSONArray data = response.getJSONArray("data");
            entries.clear();
            Log.e("DSE tab1", " list size" + data.length());
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject object = (JSONObject) data.get(i);
                User user = new User();
                user.setLogin_id(object.getString("login_id"));
                user.setUser_type(object.getString("user_type"));
                user.setName(object.getString("name"));
                // A JSON null or absent outlet_name maps to a Java null. Every other key must be
                // present.
                user.setOutlet_name(object.isNull("outlet_name") ? null : object.getString("outlet_name"));
                user.setAddress(object.getString("address"));
                user.setCity(object.getString("city"));
                user.setGovernorate(object.getString("governorate"));
                user.setMobile(object.getString("mobile"));
                entries.add(user);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the login key with user_type dse. Only a reply whose error field is not "true" ends
     * the session on this device.
     */
    public void logout(final String key)
    {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("login_key", key);
            requestBody.put("user_type", "dse");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest (Request.Method.POST, AppConfig.URL_LOGOUT, requestBody,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Log.e("HomeScreen", "Response: " + response.toString());
                        if (response != null)
                        {
                            try
                            {
                                boolean error = Boolean.parseBoolean(response.getString("error"));

                                if (!error)
                                {
                                    PrefManager prefManager = new PrefManager(HomeScreen.this);
                                    // The flag is reset before MainActivity starts, so the stored
                                    // state is updated by the time that screen reads it.
                                    prefManager.setFirstTimeLaunch(true);
                                    Intent intent = new Intent(HomeScreen.this, MainActivity.class);
                                    startActivity(intent);
                                    // Finishing removes this activity from the back stack, so Back
                                    // from MainActivity does not return to it.
                                    finish();
                                }
                                else
                                {
                                    // An error of "true" leaves the user on this screen with a
                                    // prompt to retry.
                                    Toast.makeText(HomeScreen.this, "Unable To Logout. Try Again", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On a network or HTTP failure the user stays signed in and is told to retry.
                error.printStackTrace();
                Toast.makeText(HomeScreen.this, "Unable To Logout. Try Again", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network counts as offline.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
