/*
 * Shows Entries as a numbered, striped table with serial number, IMEI, model name and time
 * columns. The holder caches the four cells of each inflated row; onBindViewHolder picks the
 * stripe from position parity, fills the cells from the entry at that position and pads the serial
 * cell.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrodex.lava.R;

import dataBinding.Entries;

import java.util.Collections;
import java.util.List;

public class EntriesAdapter  extends RecyclerView.Adapter<EntriesAdapter.ViewHolder> {
    List<Entries> li=Collections.emptyList();
    private LayoutInflater inflater;
    Context context;

    public EntriesAdapter(Context context, List<Entries> list){
        inflater=LayoutInflater.from(context);
        // The list is held by reference and must not be null, since getItemCount reads its size.
        this.li=list;
        this.context=context;
    }

   @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.entries_recycler_layout,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder,int position) {

        // Even positions use border1 and odd positions border2; both branches set all four cells
        // so reused holders lose their previous stripe.
        if(position%2==0) {
          holder.sno.setBackgroundResource(R.drawable.border1);
            holder.imei.setBackgroundResource(R.drawable.border1);
          holder.model.setBackgroundResource(R.drawable.border1);
            holder.date.setBackgroundResource(R.drawable.border1);
      }
      else
      {
          holder.sno.setBackgroundResource(R.drawable.border2);
          holder.imei.setBackgroundResource(R.drawable.border2);
          holder.model.setBackgroundResource(R.drawable.border2);
          holder.date.setBackgroundResource(R.drawable.border2);
      }
        // The serial number is one-based, so position 0 shows "1" and position 9 shows "10".
        holder.sno.setText(""+(position+1));
        holder.imei.setText(li.get(position).getImei());
        holder.model.setText(li.get(position).getModel_name());
        holder.date.setText(li.get(position).getTime());
        // Padding is set after the background because setting a background drawable can replace a
        // view's padding with the drawable's own; the values are in pixels.
        holder.sno.setPadding(0,20,0,20);
    }

    public int getItemCount() {
        return li.size();
    }

    public long getItemId(int position){
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    public int getItemViewType(int position){
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sno,imei,model,date;
        public View layout;
        public ViewHolder( View layout) {
            super(layout);
            this.layout = layout;
            sno = (TextView)layout.findViewById(R.id.erl_sno);
            imei = (TextView)layout.findViewById(R.id.erl_imei);
            model = (TextView)layout.findViewById(R.id.erl_model);
            date = (TextView)layout.findViewById(R.id.erl_date);
        }

    }
}
