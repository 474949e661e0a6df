/*
 * Lists pending IMEI entries in a RecyclerView and lets the user resubmit each one to the server.
 * onBindViewHolder fills a row from li and wires its submit button to imei, which posts the login
 * key, IMEI, date and type as JSON through the shared Volley queue. On success, or on server error
 * code 6, the entry is deleted from the local SQLite store and its row is dropped through remove.
 * Code 3 shows a dialog and then sends the user back to MainActivity. After every parsed or
 * unparsed answer, the pending tab label is refreshed from the size of Pending.li.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.AppConfig;
import app.AppController;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrodex.HomeScreen;
import com.valrodex.MainActivity;
import com.valrodex.Pending;
import com.valrodex.Tab1;
import com.valrodex.lava.R;

import dataBinding.Imei;

import helper.SQLiteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preference.PrefManager;

public class PendingDataAdapter extends RecyclerView.Adapter<PendingDataAdapter.ViewHolder> {
    Context context;
    /**
     * Replaced by the constructor argument, so the adapter works on the caller's list object
     * itself, and the removals below change that list.
     */
    List<Imei> li=new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Static, so one value is shared by every adapter instance; a successful submission sets it to
     * false.
     */
    public static   Boolean json=true;
    SQLiteHandler db;
    public PendingDataAdapter(Context c, List<Imei> list) {
        context=c;
        this.li=list;
    }

    public String TAG="Pending Imei Adapter";
    PrefManager prefManager;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pending_recycler, viewGroup,false);

        return new ViewHolder(v);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        TextView srno,imei,date,type;
        Button submit;

        public ViewHolder(View v) {

            super(v);
            layout = v;
            srno = (TextView) v.findViewById(R.id.pr_srno);
            imei = (TextView) v.findViewById(R.id.pr_imei);
            date = (TextView) v.findViewById(R.id.pr_date);
            type = (TextView) v.findViewById(R.id.pr_type);
            submit=(Button)v.findViewById(R.id.pr_submit);

        }
    }

    @Override
    public void onBindViewHolder(final PendingDataAdapter.ViewHolder holder, final int position) {
        // Reassigned on every bind, so the response callbacks use whichever PrefManager the latest
        // bind created. Binding sets the flag to true, success sets it to false, and an error
        // answer sets it to true again.
        prefManager = new PrefManager(context);
        prefManager.setTrue(true);
        // Rows alternate backgrounds: position 0 (the first row) gets border1, position 1 gets
        // border2, and so on.
        if(position % 2 !=0){
            holder.srno.setBackgroundResource(R.drawable.border2);
            holder.imei.setBackgroundResource(R.drawable.border2);
            holder.date.setBackgroundResource(R.drawable.border2);
            holder.type.setBackgroundResource(R.drawable.border2);
        }
        else
        {
            holder.srno.setBackgroundResource(R.drawable.border1);
            holder.imei.setBackgroundResource(R.drawable.border1);
            holder.date.setBackgroundResource(R.drawable.border1);
            holder.type.setBackgroundResource(R.drawable.border1);
        }

        // The serial number is one-based, so position 0 shows "1".
        holder.srno.setText("" + (position + 1));
        holder.imei.setText(li.get(position).getImei());
        holder.date.setText(li.get(position).getDate());
        holder.type.setText(li.get(position).getType());
        // The callbacks call removeIMEI through this db field, so it must be set by a bind before
        // any submit click is answered.
        db = new SQLiteHandler(context);
        db.getIMEIDetails();
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the login key fresh from preferences at click time, and reads the row
                // fields from li at the bound position.
                imei(new PrefManager(context).getKey(),li.get(position).getImei(),li.get(position).getDate(),li.get(position).getType(),position);

            }
        });
    }





    @Override
    public int getItemCount() {
        return li.size();
    }
    /**
     * Only builds and queues the request, then returns; the outcome arrives later in onResponse or
     * onErrorResponse. pos must be a valid index into li when this is called.
     */
    public void imei(final String login_key,final String imei,final String date,final String type, final int pos) {
        // the row itself, since earlier answers may have moved it from pos by the time this one comes
        final Imei row = li.get(pos);

        JSONObject js = new JSONObject();
        // put throws only for invalid values; if it does, the request still goes out with whatever
        // keys were added before the failure.
        try {
            js.put("login_key",login_key) ;
            js.put("imei",imei);
            js.put("time",date);
            js.put("type",type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequ = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_PIMEI, js, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "Response: " + response.toString());
                if (response != null) {
                    try {
                        // The flag is read as a string and parsed. Only "true", in any case,
                        // counts as an error, so "false", "0" or any other text is treated as
                        // success.
                        boolean error = Boolean.parseBoolean(response.getString("error"));
                        // Both error_code and message must be present, even on success. If either
                        // is missing, the JSONException is caught below, no branch runs, and only
                        // the tab label is updated.
                        int error_code=response.getInt("error_code");
                        String msg=response.getString("message");
                            if (!error) {
                                json=false;
                                prefManager.setTrue(false);
                                // Deletes the entry by IMEI from the database first, then from the
                                // list by object, so both stores lose it together.
                                db.removeIMEI(imei);
                                remove(row);
                                // After the single-item removal, this rebinds every row so that
                                // the one-based serial numbers and the stripe colours follow the
                                // shifted positions.
                                notifyDataSetChanged();
                                Toast.makeText(context,"Imei Successfully Entered",Toast.LENGTH_SHORT).show();
                            } else {
                                prefManager.setTrue(true);
                                // Code 3 means the login expired. After 3000 ms the dialog closes,
                                // the first-time-launch flag is set, and MainActivity is started
                                // from the static HomeScreen.activity, which must have been set by
                                // HomeScreen.onCreate.
                                if(error_code==3){
                                    final MaterialDialog dialog1 = new MaterialDialog.Builder(context)
                                            .content("Login Expired \n Please Login Again")
                                            .contentGravity(GravityEnum.CENTER)
                                            .contentColor(Color.BLACK).backgroundColor(Color.WHITE)
                                            .show();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog1.dismiss();

                                            PrefManager pref = new PrefManager(context);
                                            pref.setFirstTimeLaunch(true);
                                            Intent in = new Intent(HomeScreen.activity, MainActivity.class);
                                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                            HomeScreen.activity.startActivity(in);
                                            HomeScreen.activity.finish();
                                        }
                                    }, 3000);
                                }
                                else if(error_code==6)
                                {
                                    // Code 6 shows the server message and drops the entry locally,
                                    // just as on success.
                                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                    db.removeIMEI(imei);
                                    remove(row);
                                    notifyDataSetChanged();
                                }
                                else{
                                    // Any other code only shows the message; the entry stays in
                                    // the list and the database so it can be submitted again.
                                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                }

                            }

                        } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
                // Runs after every response, whatever its content: for example an empty Pending.li
                // shows "PENDING", and three entries show "3 PENDING". It does not run on a
                // network error.
                if(Tab1.pendingTabText!=null) {
                    if (Pending.li.size() == 0) {
                        Tab1.pendingTabText.setText("PENDING");

                    } else {
                        Tab1.pendingTabText.setText(Pending.li.size() + " PENDING");
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the entry, the database and the preference flag as they
                // were.
                error.printStackTrace();
                Log.e(TAG, "Registration Errorx: " + error.getMessage());
                Toast.makeText(context,"Network Problem",Toast.LENGTH_SHORT).show();

            }

        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        Log.d(TAG, "Response: " + jsObjRequ);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequ, "json_obj_req");
    }
    /** Removes the row wherever earlier answers have moved it, if it is still listed. */
    private void remove(Imei row) {
        // indexOf returns -1 once the row is gone, for example when two answers for the same row
        // arrive; the guard then skips removal, because li.remove(-1) would throw.
        int at = li.indexOf(row);
        if (at >= 0) {
            li.remove(at);
            notifyItemRemoved(at);
        }
    }

    // Return a unique item ID based on the element's position in the data set
    @Override
    public long getItemId(int position) {
        // The id is just the current position, so it changes whenever rows above it are removed.
        return position;
    }


    // Return Recycler's element type based on the element's position
    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is only reused for a row at the
        // same position.
        return position;
    }
}
