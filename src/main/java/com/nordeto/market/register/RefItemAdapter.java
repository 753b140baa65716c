/*
 * Lists RefItem entries with name, city and distance text, and lets the user pick one or view its
 * profile. Tapping the row or tv_pilih returns the username to the host as the "name" extra with
 * result code 1 and then closes it. Tapping tv_prof opens RefProfile with the username as "user".
 * The context passed in must be a SearchRefActivity, because the pick handlers cast it.
 */
package com.nordeto.market.register;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.RefProfile;

import java.util.List;

public class RefItemAdapter extends RecyclerView.Adapter<RefItemAdapter.MyViewHolder>{

    private List<RefItem> list_item;
    /**
     * Used only for the pick handlers' cast, so it must be the hosting SearchRefActivity.
     */
    public Context mcontext;

    public class MyViewHolder extends  RecyclerView.ViewHolder
    {
        public TextView name,city,radius, tv_pilih, tv_prof;
        public RelativeLayout RL_list;

        public MyViewHolder(View view){
            super(view);

            tv_pilih = view.findViewById(R.id.tv_pilih);
            tv_prof = view.findViewById(R.id.tv_prof);
            name = view.findViewById(R.id.tv_name);
            city = view.findViewById(R.id.tv_city);
            radius = view.findViewById(R.id.tv_radius);
            RL_list = view.findViewById(R.id.RL_list);
        }
    }

    public RefItemAdapter(List<RefItem> list_item, Context context) {
        this.list_item = list_item;
        this.mcontext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_referal,
                null);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Captured by all three click handlers, so each acts on this row's username.
        final String username = list_item.get(position).username;
        String city = list_item.get(position).city;
        String radius = list_item.get(position).radius;
        holder.name.setText(username);
        holder.city.setText(city);
        // For example, radius "2.5" shows as "2.5 dari Anda", while a null radius shows as "null
        // dari Anda".
        holder.radius.setText(radius+" dari Anda");
        // Any context other than a SearchRefActivity makes the cast in this handler throw
        // ClassCastException.
        holder.RL_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", username);
                ((SearchRefActivity)mcontext).setResult(1, intent);
                ((SearchRefActivity)mcontext).finish();
            }
        });
        holder.tv_prof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the clicked view's context, so this path does not rely on the cast
                // host.
                Intent in = new Intent(v.getContext(), RefProfile.class);
                in.putExtra("user", username);
                v.getContext().startActivity(in);
            }
        });
        // Sets the same result as a row tap, so either one picks this entry.
        holder.tv_pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", username);
                ((SearchRefActivity)mcontext).setResult(1, intent);
                ((SearchRefActivity)mcontext).finish();
            }
        });
    }
    @Override
    public int getItemCount() {
        return list_item.size();
    }
}
