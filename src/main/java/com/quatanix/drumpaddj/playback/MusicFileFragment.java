package com.quatanix.drumpaddj.playback;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.adapter.FileAdapter;
import com.quatanix.drumpaddj.model.NamePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans storage for .mp3 files when the view is created, off the main thread, and shows them by
 * name and absolute path.
 */
public class MusicFileFragment extends Fragment {
    private RecyclerView recyclerView;
    private File rootDirectory;
    private List<NamePath> musicFiles;
    private FileAdapter adapter;

    public MusicFileFragment(){}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_file, container, false);
        recyclerView = view.findViewById(R.id.recyclerFile);

        // getExternalStorageState returns a state string, so the second branch is the one normally
        // taken and the root is the external storage directory.
        if(Environment.getExternalStorageState() == null) {
            rootDirectory = new File(Environment.getDataDirectory().getAbsolutePath());
        }
        else if(Environment.getExternalStorageState() != null) {
            rootDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        musicFiles = new ArrayList<>();
        // The scan runs on its own thread, so a large tree does not hold up the screen; the rows
        // come back to the main thread once it is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = findMusicFiles(rootDirectory);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each file becomes a NamePath in scan order; the adapter is told once all
                        // of them have been added.
                        for (int i = 0; i < files.size(); i++){
                            NamePath namePath = new NamePath();
                            namePath.setName(files.get(i).getName());
                            namePath.setPath(files.get(i).getAbsolutePath());
                            musicFiles.add(namePath);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FileAdapter(getContext(), musicFiles);
        recyclerView.setAdapter(adapter);

        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This function is used for extracting mp3 file in memory, whatever the case of the
     * extension. It use the recursive algorithm to traverse from root directory to sub
     * directories.
     * @param rootDirectory: root of memory.
     * @return: List of mp3 files.
     */
    private List<File> findMusicFiles(File rootDirectory) {
        // Depth-first walk: files inside a subdirectory appear at the point where that directory
        // is found among its siblings.
        ArrayList<File> musicFiles = new ArrayList<>();
        File[] children = rootDirectory.listFiles();
        // Unreadable directories return null and are skipped.
        if (children == null) {
            return musicFiles;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                musicFiles.addAll(findMusicFiles(file));
            } else if (file.getName().toLowerCase().endsWith(".mp3")) {
                musicFiles.add(file);
            }
        }
        return musicFiles;
    }
}
