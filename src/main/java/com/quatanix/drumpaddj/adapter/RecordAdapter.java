/*
 * Shows recordings whose tag is a file name, whose title is a duration in milliseconds and whose
 * subtitle is a size in bytes. onBindViewHolder applies the current mode. In selection mode a
 * check button toggles the row's name in selectedNames through bindSelection. Otherwise a tap, or
 * Edit in the row's popup menu, stops MediaServices if it is running and opens
 * PlaybackRecordActivity, while Delete and Share look the name up among files in a directory
 * chosen at bind time. The mode and select-all flags only take effect when rows are rebound, so
 * the host must refresh the adapter after changing them.
 */
package com.quatanix.drumpaddj.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.drumpaddj.MediaServices;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.activity.PlaybackRecordActivity;
import com.quatanix.drumpaddj.model.TitledEntry;
import com.quatanix.drumpaddj.util.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {
    Context context;
    List<TitledEntry> records;
    /**
     * Names of the checked recordings, changed only by bindSelection and clearSelection; the
     * getter returns this same list and the setter swaps in the caller's list.
     */
    List<String> selectedNames = new ArrayList<>();

    public List<String> getSelectedNames() {
        return selectedNames;
    }

    public void setSelectedNames(List<String> selectedNames) {
        this.selectedNames = selectedNames;
    }

    boolean selectionMode = false;

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    boolean pending = false;
    boolean allSelected = false;
    /**
     * Set again on every bind and read later by the Delete and Share actions, so they scan
     * whichever directory the most recent bind chose.
     */
    File directory;

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public RecordAdapter(Context context, List<TitledEntry> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rec_select_item_layout, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        holder.title.setText(records.get(position).getTag());

        if (isSelectionMode()) {

            holder.selectButton.setVisibility(View.VISIBLE);
            holder.menuButton.setVisibility(View.GONE);

            // The icon shows allSelected or the row's own membership in selectedNames, which is
            // not filled here.
            if (isAllSelected() == true || selectedNames.contains(records.get(position).getTag())) {
                holder.selectButton.setImageResource(R.drawable.check);
                // The icon's drawable id is kept as the button's tag; bindSelection reads it to
                // decide whether a tap checks or unchecks the row.
                holder.selectButton.setTag(R.drawable.check);

                bindSelection(holder, position);
            } else {
                holder.selectButton.setImageResource(R.drawable.dfalse);
                holder.selectButton.setTag(R.drawable.dfalse);

                bindSelection(holder, position);
            }
        } else {
            holder.selectButton.setVisibility(View.GONE);
            holder.menuButton.setVisibility(View.VISIBLE);
            // Each bind sets a listener for the current mode, replacing any listener a recycled
            // holder carried.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A running MediaServices track is stopped before the playback screen opens.
                    if (isServiceRunning(MediaServices.class)) {
                        Intent intent = new Intent(context, MediaServices.class);
                        context.stopService(intent);
                    }
                    Intent intent = new Intent(context, PlaybackRecordActivity.class);
                    // All three extras are passed as the row's raw strings; the duration and size
                    // are not converted here.
                    intent.putExtra("filename", records.get(position).getTag());
                    intent.putExtra("fileduration", records.get(position).getTitle());
                    intent.putExtra("filesize", records.get(position).getSubtitle());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            });
        }

        // When no external storage state is reported, the data directory is used; otherwise
        // recordings are looked for in Music under external storage.
        if (Environment.getExternalStorageState() == null) {
            //create new file directory object
            directory = new File(Environment.getDataDirectory()
                    .getAbsolutePath());

        } else if (Environment.getExternalStorageState() != null) {
            directory = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath() + "/Music");
        }

        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu listener is set in both modes, but the menu button is hidden in
                // selection mode.
                PopupMenu popup = new PopupMenu(context, holder.menuButton);

                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.drop_file: // delete file
                                //get the files in the directory

                                try {
                                    // If the directory cannot be listed, listFiles gives null and
                                    // the loop throws; the catch below then ends the action with
                                    // nothing deleted.
                                    File[] files = directory.listFiles();

                                    // A file is matched by exact name. The last match wins, and
                                    // a name with no file leaves deleteIndex at -1.
                                    deleteIndex = -1;
                                    for (int i = 0; i < files.length; i++) {
                                        if (records.get(position).getTag()
                                                .compareTo(files[i].getName()) == 0) {
                                            deleteIndex = i;
                                        }
                                    }

                                    // The row goes only when its file is gone.
                                    if (deleteIndex > -1 && files[deleteIndex].delete()) {
                                        records.remove(position);
                                        notifyDataSetChanged();
                                        notifyItemRemoved(position);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case R.id.pop_edit: // edit file

                                try {

                                    // Edit does the same as tapping the row outside selection
                                    // mode.
                                    if (isServiceRunning(MediaServices.class)) {
                                        Intent intent = new Intent(context, MediaServices.class);
                                        context.stopService(intent);
                                    }
                                    Intent intent = new Intent(context, PlaybackRecordActivity.class);
                                    intent.putExtra("filename", records.get(position).getTag());
                                    intent.putExtra("fileduration", records.get(position).getTitle());
                                    intent.putExtra("filesize", records.get(position).getSubtitle());
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;

                            case R.id.pop_share: //share file
                                //get the files in the directory

                                try {
                                    File[] files = directory.listFiles();

                                    // Share finds its file the same way Delete does, and does
                                    // nothing when no name matches.
                                    shareIndex = -1;
                                    for (int i = 0; i < files.length; i++) {
                                        if (records.get(position).getTag()
                                                .compareTo(files[i].getName()) == 0) {
                                            shareIndex = i;
                                        }
                                    }

                                    if (shareIndex != -1) {
                                        AppHelper.shareFile(context,
                                                files[shareIndex].toString());

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        // Returning true marks every menu click as handled, including ids not
                        // listed above.
                        return true;
                    }
                });

                popup.show();
            }
        });

        long mills = 0;
        try {
            // A title that is not a number leaves mills at 0, which is shown as 00:00.
            mills = Long.parseLong(records.get(position).getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: 125000 ms leaves 5000 ms after whole minutes, giving 5 seconds and 2 minutes,
        // shown as "Duration: 02:05"; 754000 ms gives "Duration: 12:34".
        long second = (mills % 60000) / 1000;
        String secondString = String.valueOf(second);
        Log.v("seconds", secondString);
        long minute = mills / 60000;
        String minuteString = String.valueOf(minute);

        // Single-digit minutes and seconds get a leading zero; minutes with two or more digits
        // print as they are, so 125 minutes shows as 125.
        if (minuteString.length() == 1) {
            if (secondString.length() == 1) {
                holder.durationText.setText("Duration: 0" + minuteString + ":" + "0" + secondString);
            } else {
                holder.durationText.setText("Duration: 0" + minuteString + ":" + secondString);
            }


        } else {
            if (secondString.length() == 1) {
                holder.durationText.setText("Duration: " + minuteString + ":" + "0" + secondString);
            } else {
                holder.durationText.setText("Duration: " + minuteString + ":" + secondString);
            }

        }

        long mb = 0;
        // The subtitle is parsed outside any try block, so it has to hold a whole number of bytes.
        long size = Long.parseLong(records.get(position).getSubtitle());
        // mb holds whole kilobytes, and above 1024 of them it is divided again to show whole
        // megabytes. Example: 3000000 bytes give 2929, shown as "2MB"; 500000 bytes give 488,
        // shown as "488KB".
        mb = size / 1024;
        if (mb > 1024) {
            holder.sizeText.setText(mb / 1024 + "MB");
        } else {
            holder.sizeText.setText(mb + "KB");
        }

    }

    /**
     * Gives the row and its check button the same toggle. The button's tag says whether the row is
     * checked: a check appends the name, and an uncheck removes the last equal name from
     * selectedNames. A row drawn checked only because allSelected is true starts out checked, so
     * its first tap unchecks it and may find nothing to remove.
     */
    private void bindSelection(final RecordHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((int) holder.selectButton.getTag() == R.drawable.dfalse) {
                    holder.selectButton.setImageResource(R.drawable.check);
                    holder.selectButton.setTag(R.drawable.check);
                    selectedNames.add(records.get(position).getTag());
                } else {
                    holder.selectButton.setImageResource(R.drawable.dfalse);
                    holder.selectButton.setTag(R.drawable.dfalse);
                    // index stays -1 when the name is absent, and then nothing is removed.
                    int index = -1;
                    for (int i = 0; i < selectedNames.size(); i++) {
                        if (selectedNames.get(i).compareTo(records.get(position).getTag()) == 0) {
                            index = i;
                        }
                    }
                    if (index > -1) {
                        selectedNames.remove(index);
                    }
                }
            }
        });

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((int) holder.selectButton.getTag() == R.drawable.dfalse) {
                    holder.selectButton.setImageResource(R.drawable.check);
                    holder.selectButton.setTag(R.drawable.check);
                    selectedNames.add(records.get(position).getTag());
                } else {
                    holder.selectButton.setImageResource(R.drawable.dfalse);
                    holder.selectButton.setTag(R.drawable.dfalse);
                    int index = -1;
                    for (int i = 0; i < selectedNames.size(); i++) {
                        if (selectedNames.get(i).compareTo(records.get(position).getTag()) == 0) {
                            index = i;
                        }
                    }
                    if (index > -1) {
                        selectedNames.remove(index);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Only the names are cleared; allSelected and the icons already drawn stay until the rows are
     * rebound.
     */
    public void clearSelection() {

        selectedNames.clear();
    }

    /**
     * Holds the row's label, menu and check buttons, and duration and size texts, each looked up
     * once per inflated row.
     */
    public class RecordHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageButton menuButton, selectButton;
        TextView durationText;
        TextView sizeText;

        public RecordHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView_route);
            menuButton = itemView.findViewById(R.id.recMenuButton);
            durationText = itemView.findViewById(R.id.durationText);
            sizeText = itemView.findViewById(R.id.sizeText);
            selectButton = itemView.findViewById(R.id.selectButton);
        }

    }

    /**
     * Looks for a running service whose class name matches. On recent Android versions
     * getRunningServices lists only the caller's own services, which still covers MediaServices
     * because it belongs to this app.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scratch indexes shared by every row's menu; each action resets its own index to -1 before
     * scanning, so an earlier match never carries over.
     */
    int deleteIndex = -1;
    int shareIndex = -1;
}
