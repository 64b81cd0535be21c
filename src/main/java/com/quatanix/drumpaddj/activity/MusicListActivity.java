package com.quatanix.drumpaddj.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.adapter.TabPagerAdapter;
import com.quatanix.drumpaddj.playback.MusicFileFragment;
import com.quatanix.drumpaddj.playback.PitchListFragment;

/**
 * Picks the background music: one tab lists the .mp3 files on storage, the other the two bundled
 * sounds. A tap on an entry is handled by FileAdapter/PitchAdapter, which start MediaServices,
 * dismiss MainActivity's loading dialog and close this screen.
 */
public class MusicListActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        overridePendingTransition(R.anim.slide_in_up, 0);

        tabLayout = findViewById(R.id.tab_music);
        viewPager = findViewById(R.id.pager_music);

        adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MusicFileFragment(), getString(R.string.music_tab_files));
        adapter.addFragment(new PitchListFragment(), getString(R.string.music_tab_sounds));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // Leaving without a choice must also take down the "Loading music" dialog Main showed.
        MainActivity.progressDialog.dismiss();
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }
}
