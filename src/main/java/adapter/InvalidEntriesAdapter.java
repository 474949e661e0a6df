/*
 * Renders a list of Entries as a striped, numbered table using the ientries row layout, with
 * serial number, IMEI, model name and time in each row. A holder caches the cells of an inflated
 * row, and each bind sets the stripe from the position, fills the cells from the list and gives
 * the serial cell vertical padding.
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

public class InvalidEntriesAdapter extends RecyclerView.Adapter<InvalidEntriesAdapter.ViewHolder> {
    List<Entries> li=Collections.emptyList();
    private LayoutInflater inflater;
    Context context;

    public InvalidEntriesAdapter(Context context, List<Entries> list){
        inflater=LayoutInflater.from(context);
        // The list is held by reference and must not be null, since getItemCount reads its size.
        this.li=list;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.ientries_recycler_layout,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder,int position) {

        // Parity picks the stripe: position 0 gets border1 and position 1 gets border2, and all
        // four cells are reset on each bind because holders are recycled.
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
        // Serial numbers start at 1, so position 4 shows "5".
        holder.sno.setText(""+(position+1));
        holder.imei.setText(li.get(position).getImei());
        holder.model.setText(li.get(position).getModel_name());
        holder.date.setText(li.get(position).getTime());
        // Set after setBackgroundResource, which can reset padding to that of the new drawable;
        // the values are 20 pixels at top and bottom.
        holder.sno.setPadding(0,20,0,20);

    }

    public int getItemCount() {
        return li.size();
    }

    public long getItemId(int position){
        return position;
    }

    /**
     * One view type per position means a holder is only recycled back into its own row.
     */
    public int getItemViewType(int position){
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sno,imei,model,date;
        public View layout;
        public ViewHolder(View layout) {
            super(layout);
            this.layout = layout;
            sno = (TextView)layout.findViewById(R.id.ierl_sno);
            imei = (TextView)layout.findViewById(R.id.ierl_imei);
            model = (TextView)layout.findViewById(R.id.ierl_model);
            date = (TextView)layout.findViewById(R.id.ierl_date);
        }

    }
}
