/*
 * Lists NamedIndex entries by name. Tapping one starts MediaServices with the entry's index as
 * "resId" and no "filepath", so the service builds its player with MediaPlayer.create from that
 * resource id. It then dismisses MainActivity's static progressDialog and finishes the hosting
 * activity with a slide-down animation, so the context must be an Activity.
 */
package com.quatanix.drumpaddj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.drumpaddj.MediaServices;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.activity.MainActivity;
import com.quatanix.drumpaddj.model.NamedIndex;

import java.util.List;

public class PitchAdapter extends RecyclerView.Adapter<PitchAdapter.PitchHolder> {
    Context context;
    List<NamedIndex> items;

    public PitchAdapter(Context context, List<NamedIndex> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.route_item_layout, parent, false);
        return new PitchHolder(v);
    }

    @Override
    public void onBindViewHolder(PitchHolder holder, int position) {
        // The row layout is the same one FileAdapter uses, so only the label differs.
        holder.title.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MediaServices.class);
                // getIndex has to be a raw resource id, since MediaServices passes it straight to
                // MediaPlayer.create.
                intent.putExtra("resId", items.get(position).getIndex());
                context.startService(intent);
                MainActivity.progressDialog.dismiss();
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PitchHolder  extends RecyclerView.ViewHolder {
        TextView title;
        public PitchHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView_route);
        }

    }
}
