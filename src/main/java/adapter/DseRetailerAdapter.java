/*
 * Lists User records as retailers in a striped RecyclerView table with code, outlet name, address,
 * mobile and MTD tertiary columns. Each holder caches the five cells of its inflated row;
 * onBindViewHolder chooses the stripe by position parity and fills the cells from the user at that
 * position.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrodex.lava.R;

import dataBinding.User;

import java.util.Collections;
import java.util.List;

public class DseRetailerAdapter extends RecyclerView.Adapter<DseRetailerAdapter.ViewHolder> {
    List<User> li= Collections.emptyList();
    private LayoutInflater inflater;
    Context context;

    public DseRetailerAdapter(Context context, List<User> list){
        inflater=LayoutInflater.from(context);
        // The caller's list is kept by reference; it must not be null, and later changes need a
        // notify call to be shown.
        this.li=list;
        this.context=context;
    }

    @Override
    public DseRetailerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.dse_retailer_recycler,parent,false);
        return new DseRetailerAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DseRetailerAdapter.ViewHolder holder, int position) {
        // Even rows get border1 and odd rows border2, so position 4 gives border1; setting every
        // cell in both branches clears the stripe a recycled holder had before.
        if(position%2==0){
            holder.code.setBackgroundResource(R.drawable.border1);
            holder.name.setBackgroundResource(R.drawable.border1);
            holder.add.setBackgroundResource(R.drawable.border1);
            holder.mob.setBackgroundResource(R.drawable.border1);
            holder.mtd.setBackgroundResource(R.drawable.border1);

        }

        else {
            holder.code.setBackgroundResource(R.drawable.border2);
            holder.name.setBackgroundResource(R.drawable.border2);
            holder.add.setBackgroundResource(R.drawable.border2);
            holder.mob.setBackgroundResource(R.drawable.border2);
            holder.mtd.setBackgroundResource(R.drawable.border2);
        }

        // Concatenating with an empty string turns the login id into a String whatever its type,
        // and a null id into the text "null".
        holder.code.setText(""+li.get(position).getLogin_id());
        holder.name.setText(li.get(position).getOutlet_name());
        holder.add.setText(li.get(position).getAddress());
        holder.mob.setText(li.get(position).getMobile());
        holder.mtd.setText(li.get(position).getMtd_tertiary());

    }

    public int getItemCount() {
        return li.size();
    }

    public long getItemId(int position){
        return position;
    }

    /**
     * Each position is its own view type, so holders are not shared between rows.
     */
    public int getItemViewType(int position){
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView code,name,add,mob,mtd;

        public ViewHolder( View view) {
            super(view);

            code = (TextView)view.findViewById(R.id.drr_code);
            name = (TextView)view.findViewById(R.id.drr_name);
            add = (TextView)view.findViewById(R.id.drr_add);
            mob = (TextView)view.findViewById(R.id.drr_mob);
            mtd = (TextView)view.findViewById(R.id.drr_mtd);

        }


    }
}
