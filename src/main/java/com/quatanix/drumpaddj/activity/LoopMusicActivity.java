package com.quatanix.drumpaddj.activity;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.adapter.PadAdapter;
import com.quatanix.drumpaddj.model.IntValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The 32-step loop: one PadAdapter row for each of the first pads of the current pack, every row
 * stepping at the tempo shown in bpmText.
 */
public class LoopMusicActivity extends AppCompatActivity {

    /**
     * Tempo in BPM, read by PadAdapter before every step; the buttons keep it an int between
     * MIN_BPM and MAX_BPM.
     */
    public static TextView bpmText;

    static final int DEFAULT_BPM = 100, MIN_BPM = 40, MAX_BPM = 240, BPM_STEP = 5;
    /**
     * Idle drawable of each row's active button, one row per entry: pads 1..5 of the pack, in the
     * main screen's pad colours. The active drawable (row empty) is the step pad's off drawable.
     */
    private static final int[] ROW_COLORS = {R.drawable.pad_bg_1, R.drawable.pad_bg_2, R.drawable.pad_bg_3,
            R.drawable.pad_bg_4, R.drawable.pad_bg_5};

    SoundPool soundPool;
    List<PadAdapter> adapters;
    private List<RecyclerView> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loop_music);

        // Set before any row view holder exists, since each holder's first step reads it.
        bpmText = findViewById(R.id.bpmText);
        bpmText.setText(String.valueOf(DEFAULT_BPM));

        soundPool = PitchAdjustActivity.newSoundPool();

        SharedPreferences prefs = getSharedPreferences("DrumPadRate", MODE_PRIVATE);
        int pack = prefs.getInt("soundpackage", 0);
        LinearLayout rowList = findViewById(R.id.loopRows);
        adapters = new ArrayList<>();
        rows = new ArrayList<>();
        for (int i = 0; i < ROW_COLORS.length; i++) {
            View track = getLayoutInflater().inflate(R.layout.item_loop_track, rowList, false);
            ImageButton activeButton = track.findViewById(R.id.loopActiveButton);
            // PadAdapter casts this tag to int on bind and on every step.
            activeButton.setBackgroundResource(ROW_COLORS[i]);
            activeButton.setTag(ROW_COLORS[i]);
            // One item: the row of 32 steps, resting on the step pad's off drawable.
            List<IntValue> items = new ArrayList<>();
            items.add(new IntValue(R.drawable.loop_pad_off));
            adapters.add(new PadAdapter(this, items, soundPool,
                    soundPool.load(this, PitchAdjustActivity.padSample(this, pack, i + 1), 1),
                    activeButton, ROW_COLORS[i], R.drawable.loop_pad_off,
                    prefs.getFloat(PitchAdjustActivity.rateKey(i), 1f)));
            RecyclerView row = track.findViewById(R.id.loopRecycler);
            row.setLayoutManager(new LinearLayoutManager(this));
            rows.add(row);
            rowList.addView(track);
        }

        findViewById(R.id.bpmMinusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTempo(-BPM_STEP);
            }
        });
        findViewById(R.id.bpmPlusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTempo(BPM_STEP);
            }
        });
        findViewById(R.id.loopBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The steps take the new tempo from the next step on.
     */
    private void changeTempo(int change) {
        int bpm = Integer.parseInt(bpmText.getText().toString()) + change;
        if (bpm >= MIN_BPM && bpm <= MAX_BPM) {
            bpmText.setText(String.valueOf(bpm));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A row starts stepping when its view holder is made, so setting the adapters here starts
        // every row, and again after onPause stopped them (the rows come back empty).
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setAdapter(adapters.get(i));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (PadAdapter adapter : adapters) {
            adapter.cancelSteps();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        MainActivity.onReturnToMain();
    }
}
