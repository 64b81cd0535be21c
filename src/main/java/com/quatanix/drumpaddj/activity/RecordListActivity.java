/*
 * Lists the .mp3 recordings in the device's Music folder and lets the user play them all in
 * sequence or select and delete some of them. The entries are built from disk into records, and
 * the adapter shows that list. The menu button's visibility doubles as the selection-mode flag:
 * when it is GONE, the delete and select-all buttons are showing and the adapter is in selection
 * mode. Entering selection mode, cancelling it, pressing back and resuming all depend on that
 * flag. The names of selected entries come from the adapter's selection and are matched against
 * both records and files when deleting.
 */
package com.quatanix.drumpaddj.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.adapter.RecordAdapter;
import com.quatanix.drumpaddj.model.TitledEntry;
import com.quatanix.drumpaddj.util.AdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Holds the directory listing from the latest loadRecords call. Deletion matches selected
     * names against this array, so it must come from the same scan that filled records.
     */
    private File[] files;
    private LinearLayout dimLayout;
    private List<TitledEntry> records;
    private RecordAdapter adapter;
    private ImageButton deleteButton;
    private ImageButton selectAllButton;
    private ImageButton backButton;
    private ImageButton menuButton;
    /**
     * Tracks the select-all toggle; it flips on each tap and is reset to false whenever selection
     * mode ends or the screen resumes.
     */
    private boolean allSelected = false;
    /**
     * Holds the tag (file name) of each entry the user selected. Several handlers swap this list
     * for the one returned by the adapter's getSelectedNames.
     */
    private List<String> selectedNames;
    private LinearLayout cancelLayout;
    private File directory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recordlist);

        // Ad loading is wrapped so that any exception it throws cannot stop the rest of the screen
        // from being set up.
        try {
            LinearLayout adContainer = findViewById(R.id.adContainer);
            AdHelper.loadAdByChance(adContainer, this, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        dimLayout = findViewById(R.id.dimLayout);
        cancelLayout = findViewById(R.id.cancelLayout);
        deleteButton = findViewById(R.id.deleteButton);
        selectAllButton = findViewById(R.id.selectAllButton);
        backButton = findViewById(R.id.backButton);
        menuButton = findViewById(R.id.menuButton);
        recyclerView = findViewById(R.id.recycler_view);
        selectedNames = new ArrayList<>();
        records = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Filled before the adapter is created so the first layout already has the entries;
        // onResume then rebuilds the list again right after this.
        loadRecords(records);
        adapter = new RecordAdapter(this, records);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
                // Runs after finish, once the slide-out transition has been set up.
                MainActivity.onReturnToMain();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(RecordListActivity.this, menuButton);
                menu.getMenuInflater().inflate(R.menu.menu_record_list, menu.getMenu());

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            // Enters selection mode: the menu button is hidden, which is the flag
                            // other handlers test, and the delete and select-all buttons are shown
                            // in its place.
                            case R.id.action_delete:
                                try {
                                    deleteButton.setVisibility(View.VISIBLE);
                                    selectAllButton.setVisibility(View.VISIBLE);
                                    menuButton.setVisibility(View.GONE);
                                    adapter.setSelectionMode(true);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case R.id.action_playback_all:
                                try {
                                    // Playback is only started when there is at least one
                                    // recording; otherwise the menu item does nothing.
                                    if (records != null && records.size() > 0) {
                                        Intent intent = new Intent(RecordListActivity.this, PlaybackRecordActivity.class);
                                        // Passes the list to the playback screen through its
                                        // static field, not through the intent, so the playback
                                        // screen sees this same list object.
                                        PlaybackRecordActivity.records = records;
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The first tap selects every entry and a second tap clears them all. The icon
                    // reflects the new state: ic_select_all after selecting, ic_select_none after
                    // clearing.
                    allSelected = !allSelected;

                    if (allSelected) {
                        selectAllButton.setImageResource(R.drawable.ic_select_all);

                        // Each entry's tag, its file name, is what identifies a selection, both
                        // here and in the delete step.
                        for (int i = 0; i < records.size(); i++) {
                            selectedNames.add(records.get(i).getTag());
                        }

                        adapter.setAllSelected(true);
                        adapter.setSelectedNames(selectedNames);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        selectAllButton.setImageResource(R.drawable.ic_select_none);
                        selectedNames.clear();

                        adapter.setAllSelected(false);
                        adapter.setSelectedNames(selectedNames);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Acts only while in selection mode, that is while the menu button is hidden;
                    // otherwise a tap on this area is ignored.
                    if (menuButton.getVisibility() == View.GONE) {
                        menuButton.setVisibility(View.VISIBLE);
                        selectAllButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        selectAllButton.setImageResource(R.drawable.ic_select_none);
                        allSelected = false;

                        adapter.setSelectionMode(false);
                        adapter.setAllSelected(false);
                        adapter.clearSelection();
                        recyclerView.setAdapter(adapter);
                        // After clearSelection, the activity's list is re-read from the adapter so
                        // both refer to the adapter's now-cleared selection.
                        selectedNames = adapter.getSelectedNames();
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The confirm dialog only opens when the adapter reports at least one selected
                    // name; with nothing selected, the tap does nothing.
                    selectedNames = adapter.getSelectedNames();
                    if (selectedNames.size() > 0) {
                        showDeleteDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // collects the .mp3 files found directly in the storage's Music folder, where recordings go
    private void loadRecords(List<TitledEntry> recordList) {
        try {
            // Uses the app data directory only when getExternalStorageState returns null; in every
            // other case it scans the Music folder on external storage.
            if (Environment.getExternalStorageState() == null) {
                directory = new File(Environment.getDataDirectory().getAbsolutePath());

            } else if (Environment.getExternalStorageState() != null) {
                directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music");
            }

            // If the folder cannot be listed, listFiles returns null and the loop throws. The
            // outer catch logs this and leaves recordList with nothing added.
            files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (fileName.endsWith(".mp3")) {
                    // A file whose metadata cannot be read is skipped here, its retriever released,
                    // and the scan goes on with the next file.
                    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                    try {
                        metaRetriever.setDataSource(files[i].getAbsolutePath());
                        // The title field is filled with the duration metadata value as a string,
                        // e.g. "5320" for a clip of about 5.3 seconds, if the file reports its
                        // length in milliseconds.
                        String title = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // The subtitle is the file size in bytes, turned into text; for example, a
                        // 48000-byte file gives "48000".
                        String subtitle = "" + files[i].length();

                        TitledEntry entry = new TitledEntry();
                        entry.setTag(files[i].getName());
                        entry.setTitle(title);
                        entry.setSubtitle(subtitle);
                        recordList.add(entry);
                        metaRetriever.release();

                    } catch (Exception e) {
                        e.printStackTrace();
                        metaRetriever.release();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog() {
        try {
            dimLayout.setVisibility(View.VISIBLE);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_confirm);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView confirmButton = dialog.findViewById(R.id.confirmButton);
            TextView cancelButton = dialog.findViewById(R.id.cancelButton);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs once per selected name. Each name is matched against records to remove
                    // the row, and then against files to delete the file on disk.
                    selectedNames = adapter.getSelectedNames();
                    for (int i = 0; i < selectedNames.size(); i++) {
                        // The search does not stop at the first match, so if two entries share a
                        // tag, the last one is removed. -1 means no match, and then nothing is
                        // removed.
                        int index = -1;
                        for (int j = 0; j < records.size(); j++) {
                            if (records.get(j).getTag().equals(selectedNames.get(i))) {
                                index = j;
                            }
                        }

                        if (index > -1) {
                            records.remove(index);
                            adapter.notifyItemRemoved(index);
                            adapter.notifyDataSetChanged();
                        }

                        int id = -1;
                        // The file is found by name in the array from the last scan. A name with
                        // no match leaves id at -1, and no file is deleted.
                        for (int k = 0; k < files.length; k++) {
                            if (files[k].getName().equals(selectedNames.get(i))) {
                                id = k;
                            }
                        }

                        if (id > -1) {
                            files[id].delete();
                        }
                    }

                    selectedNames.clear();
                    // When every recording is gone, the buttons are switched back to the normal
                    // menu layout, which makes the menu button visible again.
                    if (records.size() == 0) {
                        selectAllButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        menuButton.setVisibility(View.VISIBLE);
                    }

                    dimLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });

            // Any other way of closing the dialog, such as a back press or a tap outside it, also
            // hides the dim overlay.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dimLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the screen only outside selection mode. In selection mode the
            // key just goes on to the default handling below.
            if (menuButton.getVisibility() != View.GONE) {
                finish();
                overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
                MainActivity.onReturnToMain();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back leaves selection mode and clears the selection rather than
        // closing the screen. Outside it, back uses the normal behaviour.
        if (menuButton.getVisibility() == View.GONE) {
            try {
                menuButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                selectAllButton.setImageResource(R.drawable.ic_select_none);
                allSelected = false;

                adapter.setSelectionMode(false);
                adapter.setAllSelected(false);
                recyclerView.setAdapter(adapter);
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
                // The selection is re-read after clearSelection, so the activity's list matches
                // the adapter's empty selection.
                selectedNames = adapter.getSelectedNames();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate. The list is rebuilt from disk each time the screen
        // returns, and a new adapter replaces the old one along with its selection; it keeps
        // selection mode when the screen was left in it, with nothing selected.
        try {
            records.clear();
            selectedNames.clear();
            loadRecords(records);

            adapter = new RecordAdapter(this, records);
            adapter.setSelectionMode(menuButton.getVisibility() == View.GONE);
            allSelected = false;
            selectAllButton.setImageResource(R.drawable.ic_select_none);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
