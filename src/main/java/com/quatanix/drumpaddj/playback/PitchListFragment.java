/*
 * Shows a fixed vertical list of two pitch presets. Each time the view is built, onCreateView
 * inflates the layout and attaches a linear layout manager. It then builds a new list of two
 * NamedIndex entries, each pairing a label with a raw sound resource id, and hands that list to
 * PitchAdapter.
 */
package com.quatanix.drumpaddj.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.adapter.PitchAdapter;
import com.quatanix.drumpaddj.model.NamedIndex;

import java.util.ArrayList;
import java.util.List;

public class PitchListFragment extends Fragment {
    RecyclerView recyclerView;
    List<NamedIndex> pitchList;
    PitchAdapter adapter;

    /**
     * Empty public constructor, which the framework uses when it recreates the fragment.
     */
    public PitchListFragment(){}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_pitch, container, false);
        recyclerView = view.findViewById(R.id.recyclerPitch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The list is built anew on each view creation, so coming back to the fragment does not
        // duplicate the two entries.
        pitchList = new ArrayList<>();
        NamedIndex default1 = new NamedIndex("Default 1", R.raw.kick_a_c1);
        NamedIndex default2 = new NamedIndex("Default 2", R.raw.container_x1);
        pitchList.add(default1);
        pitchList.add(default2);

        adapter = new PitchAdapter(getContext(), pitchList);
        recyclerView.setAdapter(adapter);

        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
