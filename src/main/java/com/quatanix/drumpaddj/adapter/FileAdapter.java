/*
 * Lists NamePath entries by name and turns a tap into playback. The row's path goes to
 * MediaServices as the "filepath" extra. Then MainActivity's static progressDialog is dismissed
 * and the hosting activity finishes with a slide-down animation. The context passed in must be an
 * Activity, because the click handler casts it.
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
import com.quatanix.drumpaddj.model.NamePath;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {
    Context context;
    List<NamePath> paths;

    public FileAdapter(Context context, List<NamePath> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.route_item_layout, parent, false);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        holder.title.setText(paths.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MediaServices.class);
                // The path is read when the row is tapped, using the position captured when the
                // row was bound.
                intent.putExtra("filepath", paths.get(position).getPath());
                context.startService(intent);
                // MainActivity.progressDialog is a static field and must be non-null whenever a
                // row is tapped.
                MainActivity.progressDialog.dismiss();
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            }
        });

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class FileHolder  extends RecyclerView.ViewHolder {
        TextView title;

        public FileHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView_route);
        }

    }
}
