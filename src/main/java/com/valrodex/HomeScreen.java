/*
 * Shows the logged-in user's stored profile with a more/less toggle, hosts a tab-driven pager, and
 * sends the logout request. onCreate publishes itself in the static activity field, which
 * PendingDataAdapter uses to return to MainActivity when a login expires, and copies the saved
 * login key into LOGINKEY. Logout posts the key with user_type "retailer". On success it sets the
 * first-time-launch flag and opens MainActivity; on any failure it shows a toast and stays on this
 * screen.
 */
package com.valrodex;

import adapter.StateViewPager;
import adapter.TabPager;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.valrodex.lava.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preference.PrefManager;

public class HomeScreen extends AppCompatActivity  implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private StateViewPager viewPager;
    /**
     * Static, so it holds the most recently created HomeScreen, and other classes start activities
     * from it.
     */
    public static Activity activity;
    public static  String LOGINKEY;
    TextView name,outlet,add,mob;
    LinearLayout nameLay,addressLay,mobLay;
    RelativeLayout moreLay;
    TextView moreText;
    ImageView logOutImage;
    public String TAG="HomeScreen";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // setSoftInputMode replaces the whole mode, so this second call decides the result: the
        // keyboard is hidden on entry and the window pans instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getSupportActionBar().hide();
        setContentView(R.layout.homescreen);
        moreLay=(RelativeLayout)findViewById(R.id.morelay);
        nameLay=(LinearLayout)findViewById(R.id.nameLay);
        addressLay=(LinearLayout)findViewById(R.id.addressLay);
        mobLay=(LinearLayout)findViewById(R.id.mobLay);
        moreText=(TextView)findViewById(R.id.moreText);
        moreText.setText("more");
        logOutImage=(ImageView) findViewById(R.id.logOutImage);
        logOutImage.getDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

        moreText.setTextColor(getResources().getColor(R.color.colorAccent));
        // The three detail rows start collapsed. The click handler uses nameLay's visibility alone
        // as the toggle state for all three rows.
        nameLay.setVisibility(View.GONE);
        addressLay.setVisibility(View.GONE);
        mobLay.setVisibility(View.GONE);
        moreLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nameLay.getVisibility()==View.GONE) {

                    nameLay.setVisibility(View.VISIBLE);
                    addressLay.setVisibility(View.VISIBLE);
                    mobLay.setVisibility(View.VISIBLE);
                    moreText.setText("less");
                }
                else
                {
                    nameLay.setVisibility(View.GONE);
                    addressLay.setVisibility(View.GONE);
                    mobLay.setVisibility(View.GONE);
                    moreText.setText("more");
                }

            }
        });

        activity=this;
        PrefManager pref=new PrefManager(HomeScreen.this);
        LOGINKEY=pref.getKey();
        name=(TextView)findViewById(R.id.hs_name);
        outlet=(TextView)findViewById(R.id.hs_oname);
        add=(TextView)findViewById(R.id.hs_add);
        mob=(TextView)findViewById(R.id.hs_mobile);

        name.setText(pref.getName());
        // The outlet, address and mobile values are upper-cased, so the stored preference values
        // must not be null.
        outlet.setText(pref.getOname().toUpperCase());
        add.setText(pref.getAdd().toUpperCase());
        mob.setText(pref.getMob().toUpperCase());
        Toolbar mToolbar = new Toolbar(this);
        mToolbar.setNavigationIcon(R.drawable.lava_logo);




        //Initializing the tablayout
        tabLayout = (TabLayout) findViewById(R.id.hs_tab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Initializing viewPager
        viewPager = (StateViewPager) findViewById(R.id.hs_pager);
        // Swiping is turned off, so pages change only through tab selection in onTabSelected.
        viewPager.setPagingEnabled(false);
        //Creating our pager adapter
        TabPager adapter = new TabPager(getSupportFragmentManager(), tabLayout.getTabCount());

        // Keeps every other page alive off screen. For example, 3 tabs give a limit of 2, while 1
        // or 0 tabs fall back to the minimum of 1.
        int offlimit=adapter.getCount()>1 ? adapter.getCount()-1 :1;
        viewPager.setOffscreenPageLimit(offlimit);

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

       //Adding onTabSelectedListener to swipe views
        tabLayout.setOnTabSelectedListener(this);

        logOutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so without a network no request is queued and
                // only a toast appears.
                if(isNetworkAvailable()){
                    PrefManager pref = new PrefManager(HomeScreen.this);
                    String key = pref.getKey();
                    logout(key);
                }
                else
                {
                    Toast.makeText(activity,"Network Not Available",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //On tab selected method
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions map directly to pager pages, because the adapter's count comes from the
        // tab layout.
        viewPager.setCurrentItem(tab.getPosition());
    }

    //On tab unselected method
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    //On tab reselected method
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    /**
     * Queues the logout POST and returns at once; the screen changes only when a success response
     * arrives.
     */
    public void logout(final String login_key) {

        JSONObject js = new JSONObject();
        try {
            js.put("login_key",login_key) ;
            js.put("user_type","retailer");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequ = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_LOGOUT, js, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "Response: " + response.toString());
                if (response != null) {
                    try {
                        // Only "true", in any case, counts as a failure, so any other value logs
                        // the user out locally and opens MainActivity.
                        final boolean error = Boolean.parseBoolean(response.getString("error"));
                        if (!error) {
                            PrefManager pref = new PrefManager(HomeScreen.this);
                            pref.setFirstTimeLaunch(true);

                            // Opens MainActivity with no flags and finishes this activity, so the
                            // back button does not return to it.
                            Intent i= new Intent(HomeScreen.this,MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                        else{
                            Toast.makeText(HomeScreen.this,"Unable To Logout. Try Again",Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure keeps the session and the preferences unchanged.
                error.printStackTrace();
                Toast.makeText(HomeScreen.this,"Unable To Logout. Try Again",Toast.LENGTH_SHORT).show();
            }

        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequ, "json_obj_req");
    }
    /**
     * Returns true only when an active network exists and reports connected. This does not prove
     * the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
