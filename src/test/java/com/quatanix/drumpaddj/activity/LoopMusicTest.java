package com.quatanix.drumpaddj.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoopMusicTest {
    @Test
    public void explore() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        MainActivity main = Run.main();
        main.findViewById(R.id.iv_loop).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        long t0 = SystemClock.uptimeMillis();
        ActivityController<LoopMusicActivity> c = Robolectric.buildActivity(LoopMusicActivity.class, intent).setup();
        Run.idle();
        LoopMusicActivity loop = c.get();
        System.out.println("after setup " + (SystemClock.uptimeMillis() - t0));
        ViewGroup rows = loop.findViewById(R.id.loopRows);
        RecyclerView rv = rows.getChildAt(0).findViewById(R.id.loopRecycler);
        System.out.println("children " + rv.getChildCount());
        ViewGroup item = (ViewGroup) rv.getChildAt(0);
        int[] ids = {R.id.pad1, R.id.pad2, R.id.pad3, R.id.pad4};
        for (int id : ids) item.findViewById(id).performClick();
        ShadowSoundPool pool = shadowOf(loop.soundPool);
        int n = 0;
        long last = SystemClock.uptimeMillis();
        for (int ms = 0; ms < 2500; ms++) {
            if (ms == 735) {
                android.os.Message m = org.robolectric.util.ReflectionHelpers.getField(android.os.Looper.getMainLooper().getQueue(), "mMessages");
                while (m != null) { System.out.println("msg when=" + (m.getWhen() - t0) + " " + m.getCallback() + " " + m.getTarget() + " what=" + m.what); m = org.robolectric.util.ReflectionHelpers.getField(m, "next"); }
            }
            Run.advance(1);
            long now = SystemClock.uptimeMillis();
            if (now - last != 1) System.out.println("jump " + (last - t0) + " -> " + (now - t0) + " ms=" + ms);
            last = now;
            int k = pool.getResourcePlaybacks(R.raw.trap_pad_01).size();
            if (k != n) { System.out.println("play at " + (SystemClock.uptimeMillis() - t0) + " ms=" + ms); n = k; }
        }
    }
}
