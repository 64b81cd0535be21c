/*
 * Lets the user set a playback rate for each of 24 pads and keeps the rates both as preferences
 * and as named presets through PitchDao. onCreate loads every pad's sample into its own SoundPool,
 * reads each rate rounded to tenths and builds a row whose minus and plus buttons call
 * changePitch. Every change, and every preset load, goes through saveRates, which rewrites all 24
 * texts and preference keys. The preset label is then refreshed by looking up the name that
 * matches the current rates. Presets hold rates as tenths offsets, converted by toStored and
 * toRate.
 */
package com.quatanix.drumpaddj.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.database.PitchDao;
import com.quatanix.drumpaddj.model.PitchRow;

import java.util.ArrayList;

/**
 * Raises or lowers the playback rate of each of the 24 pads and keeps them in the "DrumPadRate"
 * preferences, which the main screen reloads on resume; saves, overwrites and loads named sets of
 * them in tbl_pitch.
 */
public class PitchAdjustActivity extends AppCompatActivity {

    /**
     * Sample name prefix of each pack, in MainActivity.loadSoundPack's order.
     */
    private static final String[] PACK_SAMPLES = {"trap", "neon", "edm"};

    SoundPool soundPool;
    /**
     * Index i holds the SoundPool id of pad i + 1, used by changePitch to preview that pad.
     */
    private int[] sampleIds = new int[24];
    /**
     * Rate of pads 1..24, in tenths from 0.5 to 2.0 (SoundPool's range); 1.0 is normal speed.
     */
    float[] rates = new float[24];
    /**
     * The value text of each pad row, rewritten from rates by saveRates.
     */
    private TextView[] rateTexts = new TextView[24];
    /**
     * Same preferences file that LoopMusicActivity reads the pack and rate keys from.
     */
    private SharedPreferences prefs;
    /**
     * Opened in onCreate; every preset read and write goes through it.
     */
    private PitchDao pitchDao;
    private TextView presetText;
    private EditText presetNameEdit;
    /**
     * Holds the names of all tbl_pitch rows; showPresetNames refills it.
     */
    private ArrayAdapter<String> presetAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pitch_adjust);

        prefs = getSharedPreferences("DrumPadRate", MODE_PRIVATE);
        pitchDao = new PitchDao(this);
        // Must be open before showPresetNames and the preset lookup at the end of onCreate.
        pitchDao.open();

        soundPool = newSoundPool();

        // Selects the PACK_SAMPLES prefix; 0 when nothing is stored.
        int pack = prefs.getInt("soundpackage", 0);
        LinearLayout padList = findViewById(R.id.pitchPads);
        for (int i = 0; i < 24; i++) {
            // A final copy of i for the two click listeners to capture.
            final int pad = i;
            // Pad numbers are 1-based, so index 0 loads pad 1.
            sampleIds[i] = soundPool.load(this, padSample(this, pack, i + 1), 1);
            // Rounded to tenths, the steps of the buttons and of the stored text.
            rates[i] = toRate(toStored(prefs.getFloat(rateKey(i), 1f)));
            View row = getLayoutInflater().inflate(R.layout.item_pitch_pad, padList, false);
            ((TextView) row.findViewById(R.id.pitchPadName)).setText(getString(R.string.pitch_pad_name, i + 1));
            rateTexts[i] = row.findViewById(R.id.pitchValue);
            // A stored 1.2999 shows as 1.3: round(12.999) = 13, stored as "3", and (3 + 10) / 10 =
            // 1.3.
            rateTexts[i].setText(String.valueOf(rates[i]));
            row.findViewById(R.id.pitchMinusButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePitch(pad, -1);
                }
            });
            row.findViewById(R.id.pitchPlusButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePitch(pad, 1);
                }
            });
            // Rows are added in pad order, so pad 1 is at the top.
            padList.addView(row);
        }

        presetText = findViewById(R.id.presetText);
        presetNameEdit = findViewById(R.id.presetNameEdit);
        // Starts empty; showPresetNames fills it on the next line.
        presetAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView presetList = findViewById(R.id.presetList);
        presetList.setAdapter(presetAdapter);
        showPresetNames();
        // Passes the current 24 rates as a row with an empty name; the name the DAO returns is
        // both shown and written to "preset".
        showPreset(pitchDao.findPitchNameByValues(toPitchRow("")));

        presetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list text is the preset name, used as the lookup key.
                loadPreset(presetAdapter.getItem(position));
            }
        });
        findViewById(R.id.savePresetButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name made only of spaces counts as empty and is rejected by
                // savePreset.
                savePreset(presetNameEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.updatePresetButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same trimmed name; updatePreset writes only when a row already has it.
                updatePreset(presetNameEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.pitchBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** A pool with the main screen's settings. */
    static SoundPool newSoundPool() {
        // Uses the Builder on API 21 and up and the older constructor below that; both allow six
        // streams at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new SoundPool.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .setMaxStreams(6)
                    .build();
        }
        return new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Raw sample of pad 1..24 of a pack, named as MainActivity.loadSoundPack loads them: pad n of
     * pack 0 is trap_pad_0n/trap_pad_nn, of pack 1 neon_pad_.., of pack 2 edm_pad_...
     */
    static int padSample(Context context, int pack, int pad) {
        // getIdentifier finds the raw resource by name at run time; pack 1, pad 7 gives
        // "neon_pad_07" and pad 12 gives "neon_pad_12".
        return context.getResources().getIdentifier(PACK_SAMPLES[pack] + (pad < 10 ? "_pad_0" : "_pad_") + pad,
                "raw", context.getPackageName());
    }

    /**
     * Preference key of pad index 0..23: rate_a1..rate_a12, then rate_b1..rate_b12.
     */
    static String rateKey(int pad) {
        // Pad 0 gives rate_a1, 11 gives rate_a12, 12 gives rate_b1 and 23 gives rate_b12.
        return pad < 12 ? "rate_a" + (pad + 1) : "rate_b" + (pad - 11);
    }

    /**
     * A pitch is stored in tbl_pitch as the offset from normal speed in tenths: "0" is rate 1.0
     * (the seeded 'Default' row), "5" is 1.5, "-3" is 0.7.
     */
    static String toStored(float rate) {
        // Rounding absorbs float error; 1.25 gives round(12.5) = 13, stored as "3".
        return String.valueOf(Math.round(rate * 10) - 10);
    }

    static float toRate(String stored) {
        // "-5" gives 5 / 10f = 0.5; text that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        return (Integer.parseInt(stored) + 10) / 10f;
    }

    /**
     * Moves one pad by step tenths within 0.5..2.0 and plays it at the new rate.
     */
    private void changePitch(int pad, int step) {
        // Works in integer tenths, so repeated taps do not pile up float error; 1.0 with step 1
        // gives 11, then 1.1.
        int tenths = Math.round(rates[pad] * 10) + step;
        // At a limit the tap does nothing: no save, no sound and no label change; 2.0 plus one
        // gives 21, which is above 20.
        if (tenths < 5 || tenths > 20) {
            return;
        }
        rates[pad] = tenths / 10f;
        // Saves first so the preferences and the preset label below agree with the new rate.
        saveRates();
        // Full volume on both channels, priority 0 and no loop, at the new rate as a preview.
        soundPool.play(sampleIds[pad], 1, 1, 0, 0, rates[pad]);
        // After a change, the label shows whichever preset name the DAO finds for the new values.
        showPreset(pitchDao.findPitchNameByValues(toPitchRow("")));
    }

    /**
     * Shows the rates and commits them, so the main screen's next onResume plays with them.
     */
    private void saveRates() {
        SharedPreferences.Editor editor = prefs.edit();
        // All 24 are rewritten even when only one pad changed, which lets loadPreset reuse this
        // method.
        for (int i = 0; i < 24; i++) {
            rateTexts[i].setText(String.valueOf(rates[i]));
            editor.putFloat(rateKey(i), rates[i]);
        }
        // commit writes synchronously instead of in the background as apply does.
        editor.commit();
    }

    /**
     * Shows the preset in use and stores it as "preset", which the main screen keeps with each
     * recording.
     */
    private void showPreset(String name) {
        presetText.setText(getString(R.string.pitch_preset_current, name));
        prefs.edit().putString("preset", name).commit();
    }

    private void showPresetNames() {
        // Cleared and refilled so the list matches the table after an insert.
        presetAdapter.clear();
        for (PitchRow row : pitchDao.getAllPitches()) {
            presetAdapter.add(row.getName());
        }
    }

    private void savePreset(String name) {
        // The checks run in order (empty, taken, limit), and the row is inserted only when all
        // pass.
        if (name.length() == 0) {
            Toast.makeText(this, R.string.pitch_preset_empty, Toast.LENGTH_SHORT).show();
        } else if (!pitchDao.isPitchNameAvailable(name)) {
            Toast.makeText(this, R.string.pitch_preset_taken, Toast.LENGTH_SHORT).show();
        } else if (pitchDao.isPitchLimitReached()) {
            Toast.makeText(this, R.string.pitch_preset_limit, Toast.LENGTH_SHORT).show();
        } else {
            // Stores the current rates under the new name, then refreshes the list and shows the
            // name as current.
            pitchDao.insertPitch(toPitchRow(name));
            showPresetNames();
            showPreset(name);
            Toast.makeText(this, R.string.pitch_preset_saved, Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePreset(String name) {
        // An available name means no row has it, so there is nothing to overwrite.
        if (pitchDao.isPitchNameAvailable(name)) {
            Toast.makeText(this, R.string.pitch_preset_missing, Toast.LENGTH_SHORT).show();
        } else {
            // Overwrites that row's values with the current rates; the list is not refreshed
            // because no name changed.
            pitchDao.updatePitch(toPitchRow(name));
            showPreset(name);
            Toast.makeText(this, R.string.pitch_preset_updated, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPreset(String name) {
        PitchRow row = pitchDao.getPitchByName(name);
        // A1..A12 then B1..B12 map to indexes 0..23, the same order as rateKey and toPitchRow.
        rates[0] = toRate(row.getPitchA1());
        rates[1] = toRate(row.getPitchA2());
        rates[2] = toRate(row.getPitchA3());
        rates[3] = toRate(row.getPitchA4());
        rates[4] = toRate(row.getPitchA5());
        rates[5] = toRate(row.getPitchA6());
        rates[6] = toRate(row.getPitchA7());
        rates[7] = toRate(row.getPitchA8());
        rates[8] = toRate(row.getPitchA9());
        rates[9] = toRate(row.getPitchA10());
        rates[10] = toRate(row.getPitchA11());
        rates[11] = toRate(row.getPitchA12());
        rates[12] = toRate(row.getPitchB1());
        rates[13] = toRate(row.getPitchB2());
        rates[14] = toRate(row.getPitchB3());
        rates[15] = toRate(row.getPitchB4());
        rates[16] = toRate(row.getPitchB5());
        rates[17] = toRate(row.getPitchB6());
        rates[18] = toRate(row.getPitchB7());
        rates[19] = toRate(row.getPitchB8());
        rates[20] = toRate(row.getPitchB9());
        rates[21] = toRate(row.getPitchB10());
        rates[22] = toRate(row.getPitchB11());
        rates[23] = toRate(row.getPitchB12());
        // Writes the loaded rates to the texts and preferences. Filling the name field means the
        // update button overwrites this preset next.
        saveRates();
        presetNameEdit.setText(name);
        showPreset(name);
    }

    private PitchRow toPitchRow(String name) {
        // The reverse of loadPreset's mapping, with each rate turned into its stored tenths
        // offset.
        PitchRow row = new PitchRow();
        row.setName(name);
        row.setPitchA1(toStored(rates[0]));
        row.setPitchA2(toStored(rates[1]));
        row.setPitchA3(toStored(rates[2]));
        row.setPitchA4(toStored(rates[3]));
        row.setPitchA5(toStored(rates[4]));
        row.setPitchA6(toStored(rates[5]));
        row.setPitchA7(toStored(rates[6]));
        row.setPitchA8(toStored(rates[7]));
        row.setPitchA9(toStored(rates[8]));
        row.setPitchA10(toStored(rates[9]));
        row.setPitchA11(toStored(rates[10]));
        row.setPitchA12(toStored(rates[11]));
        row.setPitchB1(toStored(rates[12]));
        row.setPitchB2(toStored(rates[13]));
        row.setPitchB3(toStored(rates[14]));
        row.setPitchB4(toStored(rates[15]));
        row.setPitchB5(toStored(rates[16]));
        row.setPitchB6(toStored(rates[17]));
        row.setPitchB7(toStored(rates[18]));
        row.setPitchB8(toStored(rates[19]));
        row.setPitchB9(toStored(rates[20]));
        row.setPitchB10(toStored(rates[21]));
        row.setPitchB11(toStored(rates[22]));
        row.setPitchB12(toStored(rates[23]));
        return row;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the samples loaded in onCreate.
        soundPool.release();
    }

    @Override
    public void onBackPressed() {
        // Slides this screen out to the right as it closes.
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }
}
