/*
 * Shows a list of PassBook entries as a striped table, one row per entry with other schemes, front
 * end margin, BTL incentive, sell-out incentive, total and remarks. Rows are inflated from one
 * layout, their six cells are looked up once in the holder, and each bind picks the stripe from
 * the position and copies the entry's fields in.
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

import dataBinding.PassBook;

import java.util.Collections;
import java.util.List;

public class DsePassBookAdapter extends RecyclerView.Adapter<DsePassBookAdapter.ViewHolder> {
    List<PassBook> li= Collections.emptyList();
    private LayoutInflater inflater;
    Context context;

    public DsePassBookAdapter(Context context, List<PassBook> list){
        inflater=LayoutInflater.from(context);
        // The list reference is stored directly; it must not be null, since getItemCount calls
        // size() on it, and changes to it need a notify call before the rows update.
        this.li=list;
        this.context=context;
    }

    @Override
    public DsePassBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.dse_passbook_recycler,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DsePassBookAdapter.ViewHolder holder, int position) {
        // Logs the list size at error level on every bind.
        Log.e("Dse Adapter", " list size" + li.size());
        // Stripes alternate by position parity: position 2 gets border1 and position 5 gets
        // border2; every cell is set in both branches because recycled holders keep their previous
        // background.
        if(position%2==0){
            holder.otherScheme.setBackgroundResource(R.drawable.border1);
            holder.fem.setBackgroundResource(R.drawable.border1);
            holder.btl.setBackgroundResource(R.drawable.border1);
            holder.sellout.setBackgroundResource(R.drawable.border1);
            holder.total.setBackgroundResource(R.drawable.border1);
            holder.remarks.setBackgroundResource(R.drawable.border1);


        }
        else{
            holder.otherScheme.setBackgroundResource(R.drawable.border2);
            holder.fem.setBackgroundResource(R.drawable.border2);
            holder.btl.setBackgroundResource(R.drawable.border2);
            holder.sellout.setBackgroundResource(R.drawable.border2);
            holder.total.setBackgroundResource(R.drawable.border2);
            holder.remarks.setBackgroundResource(R.drawable.border2);


        }
        holder.otherScheme.setText(li.get(position).getOtherSchemes());
        holder.fem.setText(li.get(position).getFront_end_margin());
        holder.btl.setText(li.get(position).getBtl_incentive());
        holder.sellout.setText(li.get(position).getSell_out_incentive());
        holder.total.setText(li.get(position).getTotal());
        holder.remarks.setText(li.get(position).getRemarks());

    }

    public int getItemCount() {
        return li.size();
    }

    public long getItemId(int position){
        return position;
    }

    /**
     * Each position is its own view type, so holders are only reused for the same row.
     */
    public int getItemViewType(int position){
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView otherScheme,fem,btl,sellout,total,remarks;

        public ViewHolder(View view) {
            super(view);

            // The otherScheme cell is the view with id dpr_month; onBindViewHolder fills it with
            // getOtherSchemes().
            otherScheme = (TextView)view.findViewById(R.id.dpr_month);
            fem = (TextView)view.findViewById(R.id.dpr_fem);
            btl = (TextView)view.findViewById(R.id.dpr_btl);
            sellout = (TextView)view.findViewById(R.id.dpr_sellout);
            total = (TextView)view.findViewById(R.id.dpr_total);
            remarks = (TextView)view.findViewById(R.id.dpr_remarks);

        }


    }
}
