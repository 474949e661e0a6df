/*
 * Displays PassBook entries as a striped table with other schemes, front end margin, BTL
 * incentive, sell-out incentive, total and remark columns. onCreateViewHolder inflates the
 * passbook row layout, the holder caches the six cells, and onBindViewHolder chooses the stripe by
 * position parity and copies the entry's six values in; the row count is the size of the list
 * given to the constructor.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrodex.lava.R;

import dataBinding.PassBook;

import java.util.Collections;
import java.util.List;

public class PassBookAdapter  extends RecyclerView.Adapter<PassBookAdapter.ViewHolder> {
    List<PassBook> li= Collections.emptyList();
    private LayoutInflater inflater;
    Context context;

    public PassBookAdapter(Context context, List<PassBook> list){
        inflater=LayoutInflater.from(context);
        // The constructor keeps the caller's list rather than a copy, so it must not be null, and
        // any change to it needs a notify call before the rows update.
        this.li=list;
        this.context=context;
    }

    @Override
    public PassBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.passbook_recycler_layout,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Even positions get border1 and odd positions border2, so rows 0, 2 and 4 use border1;
        // every cell is set in both branches so recycled holders show the right stripe.
        if(position%2==0){
            holder.otherScheme.setBackgroundResource(R.drawable.border1);
            holder.fem.setBackgroundResource(R.drawable.border1);
            holder.btl_incentive.setBackgroundResource(R.drawable.border1);
            holder.sell_incentive.setBackgroundResource(R.drawable.border1);
            holder.total.setBackgroundResource(R.drawable.border1);
            holder.remark.setBackgroundResource(R.drawable.border1);

        }
        else{
            holder.otherScheme.setBackgroundResource(R.drawable.border2);
            holder.fem.setBackgroundResource(R.drawable.border2);
            holder.btl_incentive.setBackgroundResource(R.drawable.border2);
            holder.sell_incentive.setBackgroundResource(R.drawable.border2);
            holder.total.setBackgroundResource(R.drawable.border2);
            holder.remark.setBackgroundResource(R.drawable.border2);

        }
        holder.otherScheme.setText(li.get(position).getOtherSchemes());
        holder.fem.setText(li.get(position).getFront_end_margin());
        holder.btl_incentive.setText(li.get(position).getBtl_incentive());
        holder.sell_incentive.setText(li.get(position).getSell_out_incentive());
        holder.total.setText(li.get(position).getTotal());
        holder.remark.setText(li.get(position).getRemarks());

    }

    public int getItemCount() {
        return li.size();
    }

    /**
     * Ids are the positions themselves, so an id marks a slot, not a particular entry.
     */
    public long getItemId(int position){
        return position;
    }

    /**
     * One view type per position means a holder is only recycled back into the same row.
     */
    public int getItemViewType(int position){
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView otherScheme,fem,btl_incentive,sell_incentive,total,remark;

        public ViewHolder( View view) {
            super(view);

            otherScheme = (TextView)view.findViewById(R.id.pb_othescheme);
            fem = (TextView)view.findViewById(R.id.pb_fem);
            btl_incentive = (TextView)view.findViewById(R.id.pb_btl_incentive);
            sell_incentive = (TextView)view.findViewById(R.id.pb_sellincentive);
            total = (TextView)view.findViewById(R.id.pb_total);
            remark = (TextView)view.findViewById(R.id.pb_remark);

        }


    }
}
