/*
 * Builds the passbook screen: the user picks a retailer, then a date, then a payout type, and
 * matching rows are fetched into a child fragment. onCreateView queues two loads that run in
 * parallel. dataRange fills the date spinner, and checkusers fills the retailer spinner. Picking a
 * retailer stores its login id in id and resets the date and payout spinners. Picking a date
 * stores sDate and resets payout. Picking a payout swaps the child fragment and calls checkentries
 * with id and sDate. The answer is routed by payout text: Price Drop rows go into pricelist and
 * DSEPrice.adapter, and all other rows go into entries and this fragment's own adapter.
 */
package dse;

import adapter.DsePassBookAdapter;

import android.app.FragmentTransaction;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.AppConfig;
import app.AppController;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrodex.MainActivity;
import com.valrodex.lava.R;

import dataBinding.DSERetailer;
import dataBinding.PassBook;
import dataBinding.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preference.PrefManager;

public class Tab3 extends Fragment {
    private static final String TAG = Tab3.class.getSimpleName();
    RecyclerView recyclerView;
    RecyclerView.Adapter DSEAdapter;
    Context context;
    /**
     * PassBook rows, handed to both this fragment's DsePassBookAdapter and DSEMonth. Emptied on
     * every payout selection.
     */
    List<PassBook> entries = new ArrayList<PassBook>();
    /**
     * Price Drop rows, handed to DSEPrice.newInstance. Emptied on every payout selection, then
     * filled by parseJsonDataPrice.
     */
    List<DSERetailer> pricelist = new ArrayList<DSERetailer>();
    /**
     * Holds one User per retailer row, rebuilt together with the retailer list in parseJsonUser.
     */
    List<User> userentry = new ArrayList<User>();
    Spinner sp1, sp2, sp3;
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<String> dataAdapter2;
    ArrayAdapter<String> dataAdapter3;
    /**
     * Backs sp1 and sp2. Position 0 of each is a placeholder added by its parse method.
     */
    List<String> retailer = new ArrayList<String>();
    List<String> date = new ArrayList<String>();
    /**
     * id, sDate and payout hold the latest selections. They start empty, so a request sent before
     * any pick carries empty strings.
     */
    String id = "";
    String sDate = "";
    String payout = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dtab3, container, false);
        context = getActivity();
        sp1 = (Spinner) view.findViewById(R.id.dtab3_sp1);
        sp2 = (Spinner) view.findViewById(R.id.dtab3_sp2);
        sp3 = (Spinner) view.findViewById(R.id.dtab3_sp3);
        // Each adapter is built over a field list that a parse method later refills and notifies.
        // Because the adapter keeps the same list object, the lists are cleared and refilled,
        // never replaced.
        dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, retailer);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(dataAdapter);
        dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, date);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2.setAdapter(dataAdapter2);
        // A fixed list for sp3. Only the exact text "Price Drop", compared without case, leads to
        // the price path, both here and in checkentries.
        List<String> list = new ArrayList<String>();
        list.add("-Select Payout-");
        list.add("Monthly Scheme");
        list.add("Price Drop");
        dataAdapter3 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp3.setAdapter(dataAdapter3);

        // dataRange sends MainActivity.login_id as login_key, while checkusers sends the
        // PrefManager key. The two answers can arrive in either order, each filling its own
        // spinner.
        dataRange();
        PrefManager prf = new PrefManager(getActivity());
        String key = prf.getKey();
        checkusers(key);
        // The answers arrive later on the main thread, so this logs the list as it was before, 0
        // on a first creation.
        Log.e("TAB3","retailer size"+retailer.size());
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new retailer resets date and payout to their placeholders, so a new fetch
                // waits for fresh picks.
                sp2.setSelection(0);
                sp3.setSelection(0);
                String item = adapterView.getItemAtPosition(i).toString();
                // Spinner text is upper-cased in parseJsonUser, so the match ignores case; for
                // example, "ABC STORE" matches "Abc Store". The loop doesn't stop, so the last
                // match wins. If nothing matches, as with the placeholder, id keeps its earlier
                // value.
                for (int j = 0; j <HomeScreen.entries.size() ; j++) {
                    if( HomeScreen.entries.get(j).getOutlet_name().equalsIgnoreCase(item)){
                        id=HomeScreen.entries.get(j).getLogin_id();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new date resets payout to its placeholder. The chosen text, placeholder
                // included, becomes sDate.
                sp3.setSelection(0);
                sDate = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.dtab3_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        DSEAdapter = new DsePassBookAdapter(context, entries);
        recyclerView.setAdapter(DSEAdapter);

        sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A Spinner also reports its first selection at layout. This therefore runs once with
            // "-Select Payout-", which takes the DSEMonth branch and sends that text as payout.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String scheme = adapterView.getItemAtPosition(i).toString();
                payout = scheme;
                // Both lists are emptied before a child is built on one of them, so the new child
                // starts empty and fills when the answer arrives.
                entries.clear();
                pricelist.clear();
                PrefManager prf = new PrefManager(getActivity());
                String key = prf.getKey();
                if (scheme.equalsIgnoreCase("Price Drop")) {
                    DSEPrice secondFragment = DSEPrice.newInstance(pricelist);
                    FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                    // replace swaps whatever occupies dtab3_frag, so switching payout type changes
                    // which child is shown.
                    transaction.replace(R.id.dtab3_frag, secondFragment);
                    transaction.commit();

                } else {
                    DSEMonth secondFragment = DSEMonth.newInstance(entries);
                    FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.dtab3_frag, secondFragment);
                    transaction.commit();

                }
                // Sent after the commit is queued, so the child fragment's view (and DSEPrice's
                // adapter) exists before the response can come back.
                checkentries(key, id, sDate, scheme);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    public void dataRange() {
        JSONObject json = new JSONObject();

        try {
            // Unlike checkusers, this sends MainActivity.login_id rather than the PrefManager key.
            json.put("login_key", MainActivity.login_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_DDATE, json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG, "Date Response: " + response.toString());
                        if (response != null) {
                            try {
                                // The same "error" check as in the other loads: anything other
                                // than "true" counts as success.
                                if (Boolean.parseBoolean(response.getString("error")) == false) {
                                    parseJsonDate(response);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Adding request to request queue
        Log.d(TAG, "Response: " + jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_imei");
    }

    /**
     * payout is a final parameter that shadows the field, so each answer is routed by the payout
     * it was sent with, even if the selection has changed since.
     */
    public void checkentries(final String login_key, String id, String month, final String payout) {


        JSONObject json = new JSONObject();

        try {
            json.put("login_key", login_key);
            json.put("retailer_login_id", id);
            json.put("month", month);
            json.put("payout", payout);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_DPASSBOOK, json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG, "DSE TAB3 PassBook Response: " + response.toString());
                        if (response != null) {
                            try {
                                if (Boolean.parseBoolean(response.getString("error")) == false) {
                                    // Compared without case, as in sp3's listener, so the parse
                                    // path matches the child fragment that was shown.
                                    if (payout.equalsIgnoreCase("Price Drop")) {
                                        parseJsonDataPrice(response);
                                    } else {
                                        parseJsonData(response);

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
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

        // Adding request to request queue
        Log.d(TAG, "Response: " + jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_imei");
    }

    /**
     * Throws up to the listener's catch. Rows added before a bad element stay in entries, but
     * notifyDataSetChanged is then skipped.
     */
    private void parseJsonData(JSONObject response) throws JSONException {

        JSONArray data = response.getJSONArray("data");
        Log.e("vimei", " list size" + data.length());

        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = (JSONObject) data.get(i);
            PassBook pass=new PassBook();
            pass.setId(obj.getString("id"));
            pass.setBtl_incentive(obj.getString("btl_incentive"));
            pass.setFront_end_margin(obj.getString("front_end_margin"));
            pass.setOwner_name(obj.getString("owner_name"));
            pass.setRetailer_login_id(obj.getString("retailer_login_id"));
            pass.setRetailer_outlet_name(obj.getString("retailer_outlet_name"));
            pass.setSell_out_incentive(obj.getString("sell_out_incentive"));
            pass.setTotal(obj.getString("total"));
            pass.setOtherSchemes(obj.getString("other_scheme"));
            pass.setRemarks(obj.getString("remarks"));
            entries.add(pass);
            Log.e("vimei", " list size" + entries.size());
        }
        // Notifies this fragment's own RecyclerView adapter, which shares the entries list.
        DSEAdapter.notifyDataSetChanged();


    }

    /**
     * Same failure behaviour as parseJsonData: on a bad element, the rows already added stay in
     * pricelist and DSEPrice.adapter is not notified.
     */
    private void parseJsonDataPrice(JSONObject response) throws JSONException {

        JSONArray data = response.getJSONArray("data");
        Log.e("vimei", " list size" + data.length());

        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = (JSONObject) data.get(i);
            DSERetailer price = new DSERetailer();
            price.setId(obj.getString("id"));
            price.setMonth(obj.getString("month"));
            price.setModelName(obj.getString("model_name"));
            price.setValidIMEI(obj.getString("valid_imei"));
            price.setNumberofIMEI(obj.getString("number_of_imei"));
            // The row's "payout" value is stored through setTotal.
            price.setTotal(obj.getString("payout"));
            pricelist.add(price);
            Log.e("dse price", " list size" + entries.size());
        }
        // A static adapter on DSEPrice, reached directly because this fragment keeps no reference
        // to the child.
        DSEPrice.adapter.notifyDataSetChanged();


    }

    private void parseJsonDate(JSONObject response) throws JSONException {
        // The placeholder goes in first so it is position 0, which sp1's listener picks through
        // setSelection(0); the list is emptied first, as a recreated view calls this again.
        date.clear();
        date.add("-Select Date-");

        JSONArray dates = response.getJSONArray("date");
        for (int i = 0; i < dates.length(); i++) {
            // String.valueOf turns any JSON value into text; for example, a number 5 becomes "5".
            date.add(String.valueOf(dates.get(i)));
        }
        dataAdapter2.notifyDataSetChanged();
    }

    /**
     * Posts to the same retailer endpoint as Tab1, with the PrefManager key, and fills sp1 from
     * the answer.
     */
    public void checkusers(final String login_key) {


        JSONObject json = new JSONObject();

        try {
            json.put("login_key", login_key);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_DRETAILER, json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG, "IMEI Response: " + response.toString());
                        if (response != null) {
                            try {
                                // Only a parsed answer reaches parseJsonUser. On an error, sp1
                                // stays empty until the view is recreated.
                                if (Boolean.parseBoolean(response.getString("error")) == false) {
                                    parseJsonUser(response);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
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

        // Adding request to request queue
        Log.d(TAG, "Response: " + jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_imei");
    }

    private void parseJsonUser(JSONObject response) {
        try {
            // Position 0 of the retailer spinner is always this placeholder, ahead of the server
            // rows; both lists are emptied first, as a recreated view calls this again.
            retailer.clear();
            userentry.clear();
            retailer.add("-Select User-");
            JSONArray data = response.getJSONArray("data");
            Log.e("DSE tab1", " list size" + data.length());

            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = (JSONObject) data.get(i);
                User user = new User();
                user.setLogin_id(obj.getString("login_id"));
                user.setUser_type(obj.getString("user_type"));
                user.setName(obj.getString("name"));
                user.setOutlet_name(obj.isNull("outlet_name") ? null : obj.getString("outlet_name"));
                user.setAddress(obj.getString("address"));
                user.setCity(obj.getString("city"));
                user.setGovernorate(obj.getString("governorate"));
                user.setMobile(obj.getString("mobile"));
                userentry.add(user);
                // Upper-cased for display. sp1's listener compares without case, so matching is
                // unaffected.
                retailer.add(obj.getString("outlet_name").toUpperCase());
            }
            // Reached only when every row parses. After a JSONException the placeholder and the
            // rows before it stay in the list, but sp1 is not notified.
            dataAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();

        }


    }
}
