/*
 * Binds a list of User records into a striped RecyclerView table, one row per user showing login
 * id, outlet name, and valid and invalid IMEI values. onCreateViewHolder inflates the row layout
 * and the holder caches its four cells; onBindViewHolder stripes and fills them by position, and
 * getItemCount sizes the table from the same list.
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

import dataBinding.User;

import java.util.Collections;
import java.util.List;

public class DseCheckEntriesAdapter extends RecyclerView.Adapter<DseCheckEntriesAdapter.ViewHolder> {
    List<User> li = Collections.emptyList();
    private LayoutInflater inflater;
    Context context;

    public DseCheckEntriesAdapter(Context context, List<User> list) {
        inflater = LayoutInflater.from(context);
        // The given list is kept itself, not copied, so changes to it appear only after the
        // adapter is notified; a null list makes getItemCount throw.
        this.li = list;
        this.context = context;
    }

    @Override
    public DseCheckEntriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dse_entries_recycler, parent, false);
        return new DseCheckEntriesAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DseCheckEntriesAdapter.ViewHolder holder, int position) {
        Log.e("Dse Adapter", " list size" + li.size());
        // Even positions get border1 and odd positions border2, so row 0 is border1 and row 3 is
        // border2; both branches set every cell so a reused holder never keeps its old stripe.
        if(position%2==0){
            holder.code.setBackgroundResource(R.drawable.border1);
            holder.name.setBackgroundResource(R.drawable.border1);
            holder.valid.setBackgroundResource(R.drawable.border1);
            holder.invalid.setBackgroundResource(R.drawable.border1);

        }
        else{
            holder.code.setBackgroundResource(R.drawable.border2);
            holder.name.setBackgroundResource(R.drawable.border2);
            holder.valid.setBackgroundResource(R.drawable.border2);
            holder.invalid.setBackgroundResource(R.drawable.border2);

        }
        holder.code.setText(li.get(position).getLogin_id());
        holder.name.setText(li.get(position).getOutlet_name());
        holder.valid.setText(li.get(position).getValidImeis());
        holder.invalid.setText(li.get(position).getInvalidImeis());

    }

    public int getItemCount() {
        return li.size();
    }

    public long getItemId(int position){
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * same position.
     */
    public int getItemViewType(int position){
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView code,name,valid,invalid;

        public ViewHolder( View view) {
            super( view);
            code = (TextView) view.findViewById(R.id.dea_code);
            name = (TextView) view.findViewById(R.id.dea_name);
            valid = (TextView) view.findViewById(R.id.dea_valid);
            invalid = (TextView) view.findViewById(R.id.dea_invalid);
        }
    }
}
