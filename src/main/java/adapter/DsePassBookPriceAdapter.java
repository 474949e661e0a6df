/*
 * Renders DSERetailer records as a striped table, one row per record with month, model name,
 * number of IMEIs, valid IMEIs and total. The holder finds the five cells once when a row layout
 * is inflated; onBindViewHolder then sets the stripe from the position parity and copies the
 * record's values in, and the row count is the size of the list given to the constructor.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrodex.lava.R;

import dataBinding.DSERetailer;

import java.util.Collections;
import java.util.List;

public class DsePassBookPriceAdapter  extends RecyclerView.Adapter<DsePassBookPriceAdapter.ViewHolder> {
    List<DSERetailer> li= Collections.emptyList();
    private LayoutInflater inflater;
    Context context;

    public DsePassBookPriceAdapter(Context context, List<DSERetailer> list){
        inflater=LayoutInflater.from(context);
        // The list is used by reference and must not be null; edits to it reach the screen only
        // after the adapter is notified.
        this.li=list;
        this.context=context;
    }

    @Override
    public DsePassBookPriceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.dse_passbook_price_recycler,parent,false);
        return new DsePassBookPriceAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DsePassBookPriceAdapter.ViewHolder holder, int position) {
        Log.e("Dse price adapter", " list size" + li.size());
        // Positions 0 and 2 use border1 and positions 1 and 3 use border2; all five cells are set
        // in each branch so a recycled holder carries no stale stripe.
        if(position%2==0){
            holder.month.setBackgroundResource(R.drawable.border1);
            holder.mname.setBackgroundResource(R.drawable.border1);
            holder.numimei.setBackgroundResource(R.drawable.border1);
            holder.vimei.setBackgroundResource(R.drawable.border1);
            holder.total.setBackgroundResource(R.drawable.border1);

        }
        else{
            holder.month.setBackgroundResource(R.drawable.border2);
            holder.mname.setBackgroundResource(R.drawable.border2);
            holder.numimei.setBackgroundResource(R.drawable.border2);
            holder.vimei.setBackgroundResource(R.drawable.border2);
            holder.total.setBackgroundResource(R.drawable.border2);

        }
        holder.month.setText(li.get(position).getMonth());
        holder.mname.setText(li.get(position).getModelName());
        holder.numimei.setText(li.get(position).getNumberofIMEI());
        holder.vimei.setText(li.get(position).getValidIMEI());
        holder.total.setText(li.get(position).getTotal());

    }

    public int getItemCount() {
        return li.size();
    }

    /**
     * Ids equal positions, so an id follows the slot rather than the record if records move.
     */
    public long getItemId(int position){
        return position;
    }

    /**
     * Using the position as the view type means a holder is only recycled into the row it was made
     * for.
     */
    public int getItemViewType(int position){
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView month,mname,numimei,vimei,total;

        public ViewHolder( View view) {
            super(view);

            month = (TextView)view.findViewById(R.id.dppr_month);
            mname = (TextView)view.findViewById(R.id.dppr_mname);
            numimei = (TextView)view.findViewById(R.id.dppr_numimei);
            vimei = (TextView)view.findViewById(R.id.dppr_vimei);
            total = (TextView)view.findViewById(R.id.dppr_total);


        }


    }
}
