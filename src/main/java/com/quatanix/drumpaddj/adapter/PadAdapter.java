/*
 * Runs a step sequencer shown as a RecyclerView list whose rows each hold 32 toggle pads. A pad's
 * on or off state lives in its Integer view tag, which fillPads resets to off at every bind and
 * the click listeners attached by onBindViewHolder flip. Each view holder's constructor starts a
 * looping chain of 32 runnables on the shared handler that walks a cursor image along its row and
 * plays the one shared SoundPool sound at pads that are on. An external activeButton, tagged
 * idleResource or activeResource, gates that playback, and cancelSteps stops every chain at once.
 */
package com.quatanix.drumpaddj.adapter;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.activity.LoopMusicActivity;
import com.quatanix.drumpaddj.model.IntValue;

import java.util.List;

/**
 * Holds the state every row shares: one SoundPool sound, one playback rate, one handler and one
 * activeButton gate. Rows differ only in the drawable their list element supplies and in the tags
 * of their own 32 pads. Changing a shared field here therefore affects every row at once,
 * including chains that are already running.
 */
public class PadAdapter extends RecyclerView.Adapter<PadAdapter.PadViewHolder>{

    /**
     * Passed as the rate argument of every SoundPool.play call in playSound. The 1.0f initializer
     * is replaced by the constructor's rate argument before any holder exists, so no sound is ever
     * played at the initial value.
     */
    float playbackRate = 1.0f;
    /**
     * Multiplier in stepDelay, which returns tempo * 100 / bpm milliseconds. With the initial 200,
     * a bpm of 100 gives 20000 / 100 = 200 ms per step. Nothing in this class writes it after
     * initialization, so a change made from outside rescales the next delay of every row's chain.
     */
    int tempo = 200;

    Context context;
    /**
     * One element per row. getItemCount returns the list's size, and fillPads uses the element's
     * getValue() as the background drawable of all 32 pads in that row. The constructor keeps the
     * caller's list object itself, so replaceItems and any outside change act on the same list the
     * adapter reads.
     */
    List<IntValue> pads;
    /**
     * Every pad of every row plays through this one pool with the single soundId below. Rows can't
     * be given different sounds through this class.
     */
    SoundPool soundPool;
    int soundId;
    /**
     * Acts as a playback gate for all rows. Its tag is cast to int and compared with idleResource
     * to decide whether steps make sound. The caller must therefore give it an Integer tag before
     * the first click or step: the constructor doesn't set one, and casting a null tag to int
     * throws NullPointerException.
     */
    ImageButton activeButton;
    /**
     * The two drawable resources activeButton alternates between. Each is also stored as the
     * button's tag, and the gate checks compare against that tag rather than the displayed
     * background, which flashAndPlay changes briefly without touching the tag.
     */
    int idleResource,
            activeResource;

    /**
     * Only stores references; nothing is inflated or scheduled here. Step chains start later, one
     * per view holder, when RecyclerView calls onCreateViewHolder. By that time the bpm text must
     * parse as an int and activeButton must carry its Integer tag.
     */
    public PadAdapter(Context context, List<IntValue> list, SoundPool soundPool, int id, ImageButton btn,
                      int idle, int active, float rate) {
        this.context = context;
        pads = list;
        this.soundPool = soundPool;
        soundId = id;
        activeButton = btn;
        idleResource = idle;
        activeResource = active;
        playbackRate = rate;
    }

    @Override
    public PadAdapter.PadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates a fresh row with attachToRoot false, because RecyclerView adds the returned
        // view to the list itself. The layout must contain ImageButtons with ids pad1 through
        // pad32, which the holder constructor looks up.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loop_pad_row, parent, false);

        // Constructing the holder also calls startSteps, so every row created here begins its own
        // looping step chain, even one not yet bound. Its first step is posted one stepDelay after
        // this call.
        return new PadViewHolder(itemView);
    }

    /**
     * Rebuilds a row's state from scratch on each bind. Order matters: fillPads writes the Integer
     * tags that checkAllActive and every listener cast to int. Calling either of them before
     * fillPads on a freshly inflated row would throw on a null tag. Any on-state the recycled
     * views held for a previous position is discarded here.
     */
    @Override
    public void onBindViewHolder(final PadViewHolder holder, final int position) {

        // Resets all 32 pads of this row to the position's drawable with an off tag, whatever they
        // showed before. Example: a row whose pads 3 and 7 were on loses both when it is scrolled
        // away and rebound, because toggles are held only in view tags and never written to the
        // list.
        fillPads(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                holder.pad31, holder.pad32, position);

        // Right after fillPads every tag is loop_pad_off, so this call always passes all 32 checks
        // and sets activeButton to activeResource, both its background and its tag. Binding any
        // row therefore silences the steps of every row until some pad is switched on again.
        checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                holder.pad31, holder.pad32, activeButton, activeResource);

        // Each listener replaces any listener that an earlier bind set on the same button. It
        // captures holder, not position, so it keeps acting on the same views whatever row they
        // currently show.
        holder.pad1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag, not the background, is the pad's state. Any tag other than loop_pad_on
                // goes to the else branch, and fillPads always sets loop_pad_off, so the first
                // click on a freshly bound pad switches it on.
                if ((int) holder.pad1.getTag() == R.drawable.loop_pad_on) {
                    holder.pad1.setBackgroundResource(R.drawable.loop_pad_off);
                    // The tag must be written before checkAllActive reads it below. With the old
                    // loop_pad_on tag this pad would still count as on, and switching the row's
                    // last pad off would never move activeButton to activeResource.
                    holder.pad1.setTag(R.drawable.loop_pad_off);
                    // Only this row's 32 pads are passed, so pads switched on in other rows are
                    // ignored. Example: row 0 has pad5 on and row 1 has pad2 on. Switching row 1's
                    // pad2 off finds row 1 all off and sets activeButton to activeResource. Row
                    // 0's pad5 then goes silent too, because flashAndPlay needs the idle tag.
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    // The on branch never calls checkAllActive, because at least one pad of this
                    // row is now on and the check could not pass.
                    holder.pad1.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad1.setTag(R.drawable.loop_pad_on);
                    // Sets activeButton back to idle so that flashAndPlay lets every row play
                    // again. The comparison skips redundant resource loads when the button is
                    // already idle. The cast still needs the button's tag to be an Integer.
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                       activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Same toggle as pad1, for the second step. Trace with pad2 the only pad on in its row and
        // activeButton idle: the click sees loop_pad_on, sets pad2 off, and checkAllActive finds
        // all 32 tags off, so activeButton becomes activeResource. A second click turns pad2 on,
        // finds the tag differing from idleResource and resets activeButton to idle.
        holder.pad2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad2.getTag() == R.drawable.loop_pad_on) {
                    holder.pad2.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad2.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad2.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad2.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad3. Step3 reads pad3's tag when it runs, so a click between two passes of the
        // cursor decides the next pass. Switched on while the cursor shows on pad2, pad3 sounds
        // one delay later.
        holder.pad3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad3.getTag() == R.drawable.loop_pad_on) {
                    holder.pad3.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad3.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad3.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad3.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad4. Switching it off while the cursor is on it doesn't cut a sound already
        // started: SoundPool.play was issued when step4 ran, and this listener never touches the
        // pool.
        holder.pad4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad4.getTag() == R.drawable.loop_pad_on) {
                    holder.pad4.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad4.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad4.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad4.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad5. Click listeners run on the main thread. Steps run on the looper of the
        // thread that constructed the adapter, because handler was made with the no-argument
        // Handler constructor. When both are the main thread, a click and a step can't interleave
        // in the middle of a method.
        holder.pad5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad5.getTag() == R.drawable.loop_pad_on) {
                    holder.pad5.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad5.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad5.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad5.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad6. The cursor that the steps draw is the button's image, separate from the
        // background this listener swaps. Clicking a pad under the cursor changes its on or off
        // look without removing the cursor.
        holder.pad6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad6.getTag() == R.drawable.loop_pad_on) {
                    holder.pad6.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad6.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad6.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad6.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad7. Example with activeButton at activeResource and no pad on: switching pad7
        // on shows loop_pad_on and resets activeButton to idle. The next time step7 runs, both
        // conditions in flashAndPlay hold and the sound plays.
        holder.pad7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad7.getTag() == R.drawable.loop_pad_on) {
                    holder.pad7.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad7.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad7.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad7.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad8. Repeated clicks alternate strictly between the two branches, because each
        // branch writes the tag the other branch tests for. After any click, the pad's background
        // and tag name the same drawable.
        holder.pad8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad8.getTag() == R.drawable.loop_pad_on) {
                    holder.pad8.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad8.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad8.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad8.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad9. Only the clicked pad and, at most, activeButton change. The other 31 pads
        // of the row keep their tags, which checkAllActive only reads.
        holder.pad9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad9.getTag() == R.drawable.loop_pad_on) {
                    holder.pad9.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad9.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad9.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad9.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad10. If activeButton's tag is neither idleResource nor activeResource,
        // switching a pad on still forces it to idleResource, since the test is a plain inequality
        // with idleResource.
        holder.pad10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad10.getTag() == R.drawable.loop_pad_on) {
                    holder.pad10.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad10.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad10.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad10.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad11. With pads 11 and 12 on, switching pad11 off runs checkAllActive, which
        // meets pad12's loop_pad_on tag and leaves activeButton unchanged. Only switching pad12
        // off as well lets activeButton reach activeResource.
        holder.pad11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad11.getTag() == R.drawable.loop_pad_on) {
                    holder.pad11.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad11.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad11.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad11.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad12 by the same body as every other listener. A change to the toggle rules has
        // to be made in all 32 listeners, since each repeats the logic with its own pad field.
        holder.pad12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad12.getTag() == R.drawable.loop_pad_on) {
                    holder.pad12.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad12.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad12.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad12.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad13. The holder fields used here are the same ImageButtons whose tags step13
        // reads. This listener and the step chain of the same holder share state only through
        // those tags.
        holder.pad13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad13.getTag() == R.drawable.loop_pad_on) {
                    holder.pad13.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad13.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad13.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad13.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad14. Nothing in the pads list is written, so getItemCount and the list stay
        // the same however many pads are toggled.
        holder.pad14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad14.getTag() == R.drawable.loop_pad_on) {
                    holder.pad14.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad14.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad14.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad14.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad15. Example at a bpm of 120: the cursor reaches pad15 14 × 166 = 2324 ms
        // after pad1. Switching pad15 on any time before then makes it sound on that same pass.
        holder.pad15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad15.getTag() == R.drawable.loop_pad_on) {
                    holder.pad15.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad15.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad15.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad15.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad16. checkAllActive takes its 34 arguments in fixed order. Swapping two pad
        // arguments would not change its result, since every pad must be off, but the last two
        // arguments must stay activeButton and activeResource.
        holder.pad16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad16.getTag() == R.drawable.loop_pad_on) {
                    holder.pad16.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad16.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad16.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad16.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad17. The activeButton passed to checkAllActive is the adapter's field. Inside
        // that method the parameter of the same name shadows the field, so both refer to the same
        // button here.
        holder.pad17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad17.getTag() == R.drawable.loop_pad_on) {
                    holder.pad17.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad17.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad17.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad17.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad18. The else branch also takes any tag other than the two pad drawables, and
        // one click then forces the pad to loop_pad_on.
        holder.pad18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad18.getTag() == R.drawable.loop_pad_on) {
                    holder.pad18.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad18.setTag(R.drawable.loop_pad_off);
                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad18.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad18.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad19. A click during a flash leaves the flash alone: the on branch touches
        // activeButton only when its tag isn't idleResource, and the flash never changes the tag.
        holder.pad19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad19.getTag() == R.drawable.loop_pad_on) {
                    holder.pad19.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad19.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad19.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad19.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad20. Example at 120 bpm: the cursor reaches pad20 19 × 166 = 3154 ms after
        // pad1. A switch-on before then still sounds on the current pass; a later one first sounds
        // on the next pass.
        holder.pad20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad20.getTag() == R.drawable.loop_pad_on) {
                    holder.pad20.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad20.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad20.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad20.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        holder.pad21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad21.getTag() == R.drawable.loop_pad_on) {
                    holder.pad21.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad21.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad21.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad21.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad22. Nothing here posts to the handler or plays the pool. A click only changes
        // what later steps decide, so its effect on sound always waits for the cursor.
        holder.pad22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad22.getTag() == R.drawable.loop_pad_on) {
                    holder.pad22.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad22.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad22.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad22.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        holder.pad23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad23.getTag() == R.drawable.loop_pad_on) {
                    holder.pad23.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad23.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad23.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad23.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad24 by the same body as pad1, with the field names changed. Every pad
        // reference inside it must name pad24 for the toggle to reach the clicked button.
        holder.pad24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad24.getTag() == R.drawable.loop_pad_on) {
                    holder.pad24.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad24.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad24.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad24.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        holder.pad25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad25.getTag() == R.drawable.loop_pad_on) {
                    holder.pad25.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad25.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad25.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad25.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        holder.pad26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad26.getTag() == R.drawable.loop_pad_on) {
                    holder.pad26.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad26.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad26.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad26.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        holder.pad27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad27.getTag() == R.drawable.loop_pad_on) {
                    holder.pad27.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad27.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad27.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad27.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        holder.pad28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad28.getTag() == R.drawable.loop_pad_on) {
                    holder.pad28.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad28.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad28.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad28.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        holder.pad29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad29.getTag() == R.drawable.loop_pad_on) {
                    holder.pad29.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad29.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad29.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad29.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        holder.pad30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad30.getTag() == R.drawable.loop_pad_on) {
                    holder.pad30.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad30.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad30.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad30.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        holder.pad31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad31.getTag() == R.drawable.loop_pad_on) {
                    holder.pad31.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad31.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad31.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad31.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
        // Toggles pad32, whose step is the one that posts step1 again. Toggling it decides only
        // whether that last step sounds; the looping itself goes on either way.
        holder.pad32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.pad32.getTag() == R.drawable.loop_pad_on) {
                    holder.pad32.setBackgroundResource(R.drawable.loop_pad_off);
                    holder.pad32.setTag(R.drawable.loop_pad_off);

                    checkAllActive(holder.pad1, holder.pad2, holder.pad3, holder.pad4, holder.pad5, holder.pad6,
                            holder.pad7, holder.pad8, holder.pad9, holder.pad10, holder.pad11, holder.pad12,
                            holder.pad13, holder.pad14, holder.pad15, holder.pad16, holder.pad17, holder.pad18,
                            holder.pad19, holder.pad20, holder.pad21, holder.pad22, holder.pad23, holder.pad24,
                            holder.pad25, holder.pad26, holder.pad27, holder.pad28, holder.pad29, holder.pad30,
                            holder.pad31, holder.pad32, activeButton, activeResource);
                } else {
                    holder.pad32.setBackgroundResource(R.drawable.loop_pad_on);
                    holder.pad32.setTag(R.drawable.loop_pad_on);
                    if((int) activeButton.getTag() != idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                        activeButton.setTag(idleResource);
                    }
                }
            }
        });
    }

    /**
     * One row per list element. With an empty list RecyclerView has no rows to bind.
     */
    @Override
    public int getItemCount() {
        return pads.size();
    }

    /**
     * Non-static inner class, so each holder reaches the adapter's handler, soundPool, soundId and
     * flashAndPlay directly. Each instance also owns its own 32 step runnables.
     */
    public class PadViewHolder extends RecyclerView.ViewHolder {

        /**
         * Assigned only in the constructor in this class. The listeners capture the holder, and
         * the step runnables capture these same buttons as startSteps parameters, so both always
         * act on the same views.
         */
        ImageButton pad1,
                pad2,
                pad3,
                pad4,
                pad5,
                pad6,
                pad7,
                pad8,
                pad9,
                pad10,
                pad11,
                pad12,
                pad13,
                pad14,
                pad15,
                pad16,
                pad17,
                pad18,
                pad19,
                pad20,
                pad21,
                pad22,
                pad23,
                pad24,
                pad25,
                pad26,
                pad27,
                pad28,
                pad29,
                pad30,
                pad31,
                pad32;

        /**
         * Looks up the 32 pads once per holder and then starts the chain. Each cast assumes the id
         * names an ImageButton in item_loop_pad_row, and findViewById returns null for an id
         * missing from the inflated row.
         */
        public PadViewHolder(View itemView) {
            super(itemView);

            pad1 = (ImageButton) itemView.findViewById(R.id.pad1);
            pad2 = (ImageButton) itemView.findViewById(R.id.pad2);
            pad3 = (ImageButton) itemView.findViewById(R.id.pad3);
            pad4 = (ImageButton) itemView.findViewById(R.id.pad4);
            pad5 = (ImageButton) itemView.findViewById(R.id.pad5);
            pad6 = (ImageButton) itemView.findViewById(R.id.pad6);
            pad7 = (ImageButton) itemView.findViewById(R.id.pad7);
            pad8 = (ImageButton) itemView.findViewById(R.id.pad8);
            pad9 = (ImageButton) itemView.findViewById(R.id.pad9);
            pad10 = (ImageButton) itemView.findViewById(R.id.pad10);
            pad11 = (ImageButton) itemView.findViewById(R.id.pad11);
            pad12 = (ImageButton) itemView.findViewById(R.id.pad12);
            pad13 = (ImageButton) itemView.findViewById(R.id.pad13);
            pad14 = (ImageButton) itemView.findViewById(R.id.pad14);
            pad15 = (ImageButton) itemView.findViewById(R.id.pad15);
            pad16 = (ImageButton) itemView.findViewById(R.id.pad16);
            pad17 = (ImageButton) itemView.findViewById(R.id.pad17);
            pad18 = (ImageButton) itemView.findViewById(R.id.pad18);
            pad19 = (ImageButton) itemView.findViewById(R.id.pad19);
            pad20 = (ImageButton) itemView.findViewById(R.id.pad20);
            pad21 = (ImageButton) itemView.findViewById(R.id.pad21);
            pad22 = (ImageButton) itemView.findViewById(R.id.pad22);
            pad23 = (ImageButton) itemView.findViewById(R.id.pad23);
            pad24 = (ImageButton) itemView.findViewById(R.id.pad24);
            pad25 = (ImageButton) itemView.findViewById(R.id.pad25);
            pad26 = (ImageButton) itemView.findViewById(R.id.pad26);
            pad27 = (ImageButton) itemView.findViewById(R.id.pad27);
            pad28 = (ImageButton) itemView.findViewById(R.id.pad28);
            pad29 = (ImageButton) itemView.findViewById(R.id.pad29);
            pad30 = (ImageButton) itemView.findViewById(R.id.pad30);
            pad31 = (ImageButton) itemView.findViewById(R.id.pad31);
            pad32 = (ImageButton) itemView.findViewById(R.id.pad32);

            // Starts the row's chain in the constructor, before onBindViewHolder has tagged the
            // pads. It relies on the first step firing one stepDelay later, after the first bind.
            // If step1 ran before any bind, casting pad1's null tag to int would throw.
            startSteps(pad1, pad2, pad3, pad4, pad5, pad6, pad7, pad8, pad9, pad10, pad11, pad12,
                    pad13, pad14, pad15, pad16, pad17, pad18, pad19, pad20, pad21, pad22, pad23,
                    pad24, pad25, pad26, pad27, pad28, pad29, pad30, pad31, pad32);
        }

        // Chains one runnable per pad; each highlights its pad, plays it if enabled and schedules the next,
        // the last one looping back to the first.
        public void startSteps(final ImageButton pad1,
                               final ImageButton pad2,
                               final ImageButton pad3,
                               final ImageButton pad4,
                               final ImageButton pad5,
                               final ImageButton pad6,
                               final ImageButton pad7,
                               final ImageButton pad8,
                               final ImageButton pad9,
                               final ImageButton pad10,
                               final ImageButton pad11,
                               final ImageButton pad12,
                               final ImageButton pad13,
                               final ImageButton pad14,
                               final ImageButton pad15,
                               final ImageButton pad16,
                               final ImageButton pad17,
                               final ImageButton pad18,
                               final ImageButton pad19,
                               final ImageButton pad20,
                               final ImageButton pad21,
                               final ImageButton pad22,
                               final ImageButton pad23,
                               final ImageButton pad24,
                               final ImageButton pad25,
                               final ImageButton pad26,
                               final ImageButton pad27,
                               final ImageButton pad28,
                               final ImageButton pad29,
                               final ImageButton pad30,
                               final ImageButton pad31,
                               final ImageButton pad32) {
            // The step fields belong to this holder, so each row's chain moves its own pads; all
            // chains post on the adapter's one handler.
            step1 = new Runnable() {
                @Override
                public void run() {
                    // Step1's predecessor is step32, so it clears pad32's cursor. On the very
                    // first run pad32 has no cursor yet, and setting a transparent image leaves it
                    // looking the same.
                    pad32.setImageResource(android.R.color.transparent);
                    // The cursor is set as the foreground image, leaving the background, and so
                    // the on or off look, unchanged.
                    pad1.setImageResource(R.drawable.loop_step_cursor);
                    // The tag is read when the step runs, not when the chain is built, so a pad
                    // switched on mid-loop sounds on its next pass. An untagged pad here throws
                    // NullPointerException from the cast, which is why the row must be bound
                    // before this first step fires.
                    flashAndPlay((int) pad1.getTag(), soundPool, soundId);
                    // The delay is read again on every step, so a new value in
                    // LoopMusicActivity.bpmText takes effect on the next step without a restart.
                    // Its text must parse as an int; anything else throws NumberFormatException
                    // from inside the runnable.
                    handler.postDelayed(step2, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // Same shape as step1, one pad along: clear pad1's cursor, mark pad2, play if on,
            // schedule step3. At 120 bpm it runs 166 ms after step1, since 20000 / 120 truncates
            // to 166.
            step2 = new Runnable() {
                @Override
                public void run() {
                    pad1.setImageResource(android.R.color.transparent);
                    pad2.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad2.getTag(), soundPool, soundId);
                    handler.postDelayed(step3, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // At 100 bpm each step takes 20000 / 100 = 200 ms, so step3 starts 400 ms after step1
            // while the bpm text stays unchanged.
            step3 = new Runnable() {
                @Override
                public void run() {
                    pad2.setImageResource(android.R.color.transparent);
                    pad3.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad3.getTag(), soundPool, soundId);
                    handler.postDelayed(step4, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // A bpm change made while step3 waits doesn't shorten that wait. The new value is
            // first used when step4 computes the delay before step5.
            step4 = new Runnable() {
                @Override
                public void run() {
                    pad3.setImageResource(android.R.color.transparent);
                    pad4.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad4.getTag(), soundPool, soundId);
                    handler.postDelayed(step5, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // Clearing the previous pad before marking this one keeps a single cursor visible in
            // the row once the chain has passed pad1.
            step5 = new Runnable() {
                @Override
                public void run() {
                    pad4.setImageResource(android.R.color.transparent);
                    pad5.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad5.getTag(), soundPool, soundId);
                    handler.postDelayed(step6, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // At 60 bpm each delay is 20000 / 60 = 333 ms after truncation, so step6 begins 5 ×
            // 333 = 1665 ms after step1.
            step6 = new Runnable() {
                @Override
                public void run() {
                    pad5.setImageResource(android.R.color.transparent);
                    pad6.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad6.getTag(), soundPool, soundId);
                    handler.postDelayed(step7, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // Each step makes at most one SoundPool.play call, so one row plays at most 32 sounds
            // per pass.
            step7 = new Runnable() {
                @Override
                public void run() {
                    pad6.setImageResource(android.R.color.transparent);
                    pad7.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad7.getTag(), soundPool, soundId);
                    handler.postDelayed(step8, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // At 120 bpm step8 begins 7 × 166 = 1162 ms into the pass.
            step8 = new Runnable() {
                @Override
                public void run() {
                    pad7.setImageResource(android.R.color.transparent);
                    pad8.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad8.getTag(), soundPool, soundId);
                    handler.postDelayed(step9, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // If the bpm text is empty here, Integer.parseInt throws NumberFormatException before
            // step10 is posted. No later step of this row follows, and the cursor stays drawn on
            // pad9.
            step9 = new Runnable() {
                @Override
                public void run() {
                    pad8.setImageResource(android.R.color.transparent);
                    pad9.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad9.getTag(), soundPool, soundId);
                    handler.postDelayed(step10, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // At 200 bpm the delay is 20000 / 200 = 100 ms, the same 100 ms that flashAndPlay
            // waits before resetting activeButton. A flash therefore ends about when the next step
            // begins.
            step10 = new Runnable() {
                @Override
                public void run() {
                    pad9.setImageResource(android.R.color.transparent);
                    pad10.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad10.getTag(), soundPool, soundId);
                    handler.postDelayed(step11, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // At 240 bpm the truncated delay is 83 ms, shorter than the 100 ms flash. A following
            // step can run while an earlier flash reset is still pending, and each reset checks
            // the tag again when it fires.
            step11 = new Runnable() {
                @Override
                public void run() {
                    pad10.setImageResource(android.R.color.transparent);
                    pad11.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad11.getTag(), soundPool, soundId);
                    handler.postDelayed(step12, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // Step12 starts 11 delays after step1. At 80 bpm that is 11 × 250 = 2750 ms.
            step12 = new Runnable() {
                @Override
                public void run() {
                    pad11.setImageResource(android.R.color.transparent);
                    pad12.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad12.getTag(), soundPool, soundId);
                    handler.postDelayed(step13, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // With activeButton at activeResource the step still moves the cursor and schedules
            // step14; only the sound and the flash are skipped. The loop therefore keeps its
            // position while silenced.
            step13 = new Runnable() {
                @Override
                public void run() {
                    pad12.setImageResource(android.R.color.transparent);
                    pad13.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad13.getTag(), soundPool, soundId);
                    handler.postDelayed(step14, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // Each step calls stepDelay anew, so a change to the tempo field also takes effect
            // here, on the following delay.
            step14 = new Runnable() {
                @Override
                public void run() {
                    pad13.setImageResource(android.R.color.transparent);
                    pad14.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad14.getTag(), soundPool, soundId);
                    handler.postDelayed(step15, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            step15 = new Runnable() {
                @Override
                public void run() {
                    pad14.setImageResource(android.R.color.transparent);
                    pad15.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad15.getTag(), soundPool, soundId);
                    handler.postDelayed(step16, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // Step16 closes the first half of the row. At 120 bpm it starts 15 × 166 = 2490 ms
            // after step1, within a pass of 32 × 166 = 5312 ms.
            step16 = new Runnable() {
                @Override
                public void run() {
                    pad15.setImageResource(android.R.color.transparent);
                    pad16.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad16.getTag(), soundPool, soundId);
                    handler.postDelayed(step17, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // The chain never moves into another row, since each holder's runnables capture only
            // that holder's own pads.
            step17 = new Runnable() {
                @Override
                public void run() {
                    pad16.setImageResource(android.R.color.transparent);
                    pad17.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad17.getTag(), soundPool, soundId);
                    handler.postDelayed(step18, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            step18 = new Runnable() {
                @Override
                public void run() {
                    pad17.setImageResource(android.R.color.transparent);
                    pad18.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad18.getTag(), soundPool, soundId);
                    handler.postDelayed(step19, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // At 90 bpm each delay is 20000 / 90 = 222 ms, so step19 begins 18 × 222 = 3996 ms
            // into the pass.
            step19 = new Runnable() {
                @Override
                public void run() {
                    pad18.setImageResource(android.R.color.transparent);
                    pad19.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad19.getTag(), soundPool, soundId);
                    handler.postDelayed(step20, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // Rows created at different times post their step1 at different moments, so step20 of
            // one row need not coincide with step20 of another. Nothing here aligns the chains of
            // different rows.
            step20 = new Runnable() {
                @Override
                public void run() {
                    pad19.setImageResource(android.R.color.transparent);
                    pad20.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad20.getTag(), soundPool, soundId);
                    handler.postDelayed(step21, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            step21 = new Runnable() {
                @Override
                public void run() {
                    pad20.setImageResource(android.R.color.transparent);
                    pad21.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad21.getTag(), soundPool, soundId);
                    handler.postDelayed(step22, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // A bpm text of 20001 or more makes 20000 / bpm truncate to 0. Step23 is then posted
            // with no wait, and the chain advances as fast as the looper runs it.
            step22 = new Runnable() {
                @Override
                public void run() {
                    pad21.setImageResource(android.R.color.transparent);
                    pad22.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad22.getTag(), soundPool, soundId);
                    handler.postDelayed(step23, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            step23 = new Runnable() {
                @Override
                public void run() {
                    pad22.setImageResource(android.R.color.transparent);
                    pad23.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad23.getTag(), soundPool, soundId);
                    handler.postDelayed(step24, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // At 150 bpm the delay is 20000 / 150 = 133 ms, so step24 starts 23 × 133 = 3059 ms
            // after step1.
            step24 = new Runnable() {
                @Override
                public void run() {
                    pad23.setImageResource(android.R.color.transparent);
                    pad24.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad24.getTag(), soundPool, soundId);
                    handler.postDelayed(step25, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            step25 = new Runnable() {
                @Override
                public void run() {
                    pad24.setImageResource(android.R.color.transparent);
                    pad25.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad25.getTag(), soundPool, soundId);
                    handler.postDelayed(step26, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // If cancelSteps runs while step26 is pending, the cursor stays drawn on pad25,
            // because pad25's cursor is cleared only inside this runnable.
            step26 = new Runnable() {
                @Override
                public void run() {
                    pad25.setImageResource(android.R.color.transparent);
                    pad26.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad26.getTag(), soundPool, soundId);
                    handler.postDelayed(step27, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            step27 = new Runnable() {
                @Override
                public void run() {
                    pad26.setImageResource(android.R.color.transparent);
                    pad27.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad27.getTag(), soundPool, soundId);
                    handler.postDelayed(step28, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // A bpm text of 0 makes stepDelay divide by zero and throw ArithmeticException, so
            // step29 is never posted from here.
            step28 = new Runnable() {
                @Override
                public void run() {
                    pad27.setImageResource(android.R.color.transparent);
                    pad28.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad28.getTag(), soundPool, soundId);
                    handler.postDelayed(step29, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            step29 = new Runnable() {
                @Override
                public void run() {
                    pad28.setImageResource(android.R.color.transparent);
                    pad29.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad29.getTag(), soundPool, soundId);
                    handler.postDelayed(step30, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // At 120 bpm step30 starts 29 × 166 = 4814 ms after step1.
            step30 = new Runnable() {
                @Override
                public void run() {
                    pad29.setImageResource(android.R.color.transparent);
                    pad30.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad30.getTag(), soundPool, soundId);
                    handler.postDelayed(step31, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            step31 = new Runnable() {
                @Override
                public void run() {
                    pad30.setImageResource(android.R.color.transparent);
                    pad31.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad31.getTag(), soundPool, soundId);
                    handler.postDelayed(step32, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // The row's last step, starting at 120 bpm 31 × 166 = 5146 ms into the pass.
            step32 = new Runnable() {
                @Override
                public void run() {
                    pad31.setImageResource(android.R.color.transparent);
                    pad32.setImageResource(R.drawable.loop_step_cursor);
                    flashAndPlay((int) pad32.getTag(), soundPool, soundId);
                    // Posting step1 instead of building a new chain closes the loop. The same 32
                    // runnables run again, with step1 clearing pad32's cursor one delay later. A
                    // full pass at 120 bpm takes 32 × 166 = 5312 ms.
                    handler.postDelayed(step1, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
                }
            };
            // Starts the chain one delay after startSteps rather than at once. The bpm text is
            // parsed here, during holder construction, so it must already hold an int when
            // onCreateViewHolder runs, or the holder can't be built.
            handler.postDelayed(step1, stepDelay(Integer.parseInt(LoopMusicActivity.bpmText.getText().toString())));
        }

        /**
         * The steps are fields rather than locals because step32 has to refer back to step1, a
         * cycle that local variables captured by anonymous classes can't express. Each runnable
         * reads the next field only when it runs, and all 32 are assigned before step1 is first
         * posted.
         */
        Runnable step1;
        Runnable step2;
        Runnable step3;
        Runnable step4;
        Runnable step5;
        Runnable step6;
        Runnable step7;
        Runnable step8;
        Runnable step9;
        Runnable step10;
        Runnable step11;
        Runnable step12;
        Runnable step13;
        Runnable step14;
        Runnable step15;
        Runnable step16;
        Runnable step17;
        Runnable step18;
        Runnable step19;
        Runnable step20;
        Runnable step21;
        Runnable step22;
        Runnable step23;
        Runnable step24;
        Runnable step25;
        Runnable step26;
        Runnable step27;
        Runnable step28;
        Runnable step29;
        Runnable step30;
        Runnable step31;
        Runnable step32;
    }

    /**
     * Shared by the step chains of every holder, so cancelSteps stops them all.
     */
    Handler handler = new Handler();

    /**
     * Plays one sample through the given pool. flashAndPlay passes the adapter's own soundPool and
     * soundId, so every step that sounds uses the shared sound.
     */
    public void playSound(SoundPool sp, int id) {
        // Full volume on both channels, priority 0 and loop 0, so the sample plays once per call.
        // playbackRate is read at each call, so a changed value affects only later steps.
        sp.play(id, 1, 1, 0, 0, playbackRate);
    }

    // Plays the sound for a switched-on pad while the active button is idle, and briefly flashes that button.
    public void flashAndPlay(int resource, SoundPool sp, int id) {

        // Both conditions are checked fresh on every step: resource is the pad's current tag, and
        // activeButton's tag must equal idleResource. While activeButton sits at activeResource,
        // every row's steps move the cursor in silence. The check uses the adapter's activeButton
        // field.
        if (resource == R.drawable.loop_pad_on && (int)activeButton.getTag() == idleResource) {
            playSound(sp, id);
            // Only the background changes to the flash colour. The tag stays idleResource, so
            // later gate checks and the reset below still see the button as idle during the flash.
            activeButton.setBackgroundResource(R.color.loop_play_flash);

            // Each call makes its own Handler. The reset is therefore unaffected by cancelSteps,
            // and it restores idleResource 100 ms later even if the chain has stopped, unless the
            // button was made active meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The reset is skipped if a pad click or checkAllActive changed the tag within
                    // those 100 ms, so it never overwrites the background of a button that has
                    // been switched to activeResource.
                    if ((int) activeButton.getTag() == idleResource) {
                        activeButton.setBackgroundResource(idleResource);
                    }
                }
            }, 100);
        }
    }

    /**
     * Within this class, startSteps is called only from the holder constructor. After cancelSteps,
     * a row's chain resumes only if startSteps is called on that holder again or a new holder is
     * created.
     */
    public void cancelSteps() {
        // A null token removes every pending callback and message on this handler. That stops the
        // step chain of every row, but not flash resets that were posted on their own separate
        // handlers.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns a bpm value into the wait between two steps, in milliseconds, for handler.postDelayed.
     * With tempo 200 the result is 20000 / bpm, so 120 gives 166 ms and 100 gives 200 ms. A bpm of
     * 0 throws ArithmeticException, and a negative bpm gives a negative delay.
     */
    public long stepDelay(int tempoBPM) {
        int defaultQuarterNote = 100;
        // The product tempo * defaultQuarterNote is computed as an int and then cast, so the
        // division is long integer division and truncates: 20000 / 120 = 166, not 166.67. The int
        // product would overflow only for a tempo above about 21 million.
        return (long) (tempo * defaultQuarterNote)/tempoBPM;
    }

    // Switches the active button to activeResource once every pad is back in its default state.
    public void checkAllActive(ImageButton pad1,
                               ImageButton pad2,
                               ImageButton pad3,
                               ImageButton pad4,
                               ImageButton pad5,
                               ImageButton pad6,
                               ImageButton pad7,
                               ImageButton pad8,
                               ImageButton pad9,
                               ImageButton pad10,
                               ImageButton pad11,
                               ImageButton pad12,
                               ImageButton pad13,
                               ImageButton pad14,
                               ImageButton pad15,
                               ImageButton pad16,
                               ImageButton pad17,
                               ImageButton pad18,
                               ImageButton pad19,
                               ImageButton pad20,
                               ImageButton pad21,
                               ImageButton pad22,
                               ImageButton pad23,
                               ImageButton pad24,
                               ImageButton pad25,
                               ImageButton pad26,
                               ImageButton pad27,
                               ImageButton pad28,
                               ImageButton pad29,
                               ImageButton pad30,
                               ImageButton pad31,
                               ImageButton pad32,
                               ImageButton activeButton,
                               int activeResource) {

        // All 32 tags are read before any is tested, so every pad of the row must already carry an
        // Integer tag. A single untagged pad throws NullPointerException here, even when an
        // earlier pad is on and the answer is already decided.
        int pad1Tag = (int) pad1.getTag();
        int pad2Tag = (int) pad2.getTag();
        int pad3Tag = (int) pad3.getTag();
        int pad4Tag = (int) pad4.getTag();
        int pad5Tag = (int) pad5.getTag();
        int pad6Tag = (int) pad6.getTag();
        int pad7Tag = (int) pad7.getTag();
        int pad8Tag = (int) pad8.getTag();
        int pad9Tag = (int) pad9.getTag();
        int pad10Tag = (int) pad10.getTag();
        int pad11Tag = (int) pad11.getTag();
        int pad12Tag = (int) pad12.getTag();
        int pad13Tag = (int) pad13.getTag();
        int pad14Tag = (int) pad14.getTag();
        int pad15Tag = (int) pad15.getTag();
        int pad16Tag = (int) pad16.getTag();
        int pad17Tag = (int) pad17.getTag();
        int pad18Tag = (int) pad18.getTag();
        int pad19Tag = (int) pad19.getTag();
        int pad20Tag = (int) pad20.getTag();
        int pad21Tag = (int) pad21.getTag();
        int pad22Tag = (int) pad22.getTag();
        int pad23Tag = (int) pad23.getTag();
        int pad24Tag = (int) pad24.getTag();
        int pad25Tag = (int) pad25.getTag();
        int pad26Tag = (int) pad26.getTag();
        int pad27Tag = (int) pad27.getTag();
        int pad28Tag = (int) pad28.getTag();
        int pad29Tag = (int) pad29.getTag();
        int pad30Tag = (int) pad30.getTag();
        int pad31Tag = (int) pad31.getTag();
        int pad32Tag = (int) pad32.getTag();

         // The 32 nested tests amount to one condition: every tag equals loop_pad_off. The first
         // pad in any other state ends the method with no change. In particular this method never
         // sets activeButton to idle; only the listeners' on branch does that.
         if (pad1Tag == R.drawable.loop_pad_off) {
            if (pad2Tag == R.drawable.loop_pad_off) {
                if (pad3Tag == R.drawable.loop_pad_off) {
                    if (pad4Tag == R.drawable.loop_pad_off) {
                        if (pad5Tag == R.drawable.loop_pad_off) {
                            if (pad6Tag == R.drawable.loop_pad_off) {
                                if (pad7Tag == R.drawable.loop_pad_off) {
                                    if (pad8Tag == R.drawable.loop_pad_off) {
                                        if (pad9Tag == R.drawable.loop_pad_off) {
                                            if (pad10Tag == R.drawable.loop_pad_off) {
                                                if (pad11Tag == R.drawable.loop_pad_off) {
                                                    if (pad12Tag == R.drawable.loop_pad_off) {
                                                        if (pad13Tag == R.drawable.loop_pad_off) {
                                                            if (pad14Tag == R.drawable.loop_pad_off) {
                                                                if (pad15Tag == R.drawable.loop_pad_off) {
                                                                    if (pad16Tag == R.drawable.loop_pad_off) {
                                                                        if (pad17Tag == R.drawable.loop_pad_off) {
                                                                            if (pad18Tag == R.drawable.loop_pad_off) {
                                                                                if (pad19Tag == R.drawable.loop_pad_off) {
                                                                                    if (pad20Tag == R.drawable.loop_pad_off) {
                                                                                        if (pad21Tag == R.drawable.loop_pad_off) {
                                                                                            if (pad22Tag == R.drawable.loop_pad_off) {
                                                                                                if (pad23Tag == R.drawable.loop_pad_off) {
                                                                                                    if (pad24Tag == R.drawable.loop_pad_off) {
                                                                                                        if (pad25Tag == R.drawable.loop_pad_off) {
                                                                                                            if (pad26Tag == R.drawable.loop_pad_off) {
                                                                                                                if (pad27Tag == R.drawable.loop_pad_off) {
                                                                                                                    if (pad28Tag == R.drawable.loop_pad_off) {
                                                                                                                        if (pad29Tag == R.drawable.loop_pad_off) {
                                                                                                                            if (pad30Tag == R.drawable.loop_pad_off) {
                                                                                                                                if (pad31Tag == R.drawable.loop_pad_off) {
                                                                                                                                    if (pad32Tag == R.drawable.loop_pad_off) {
                                                                                                                                        // Both background and tag change, because
                                                                                                                                        // flashAndPlay and the listeners test the tag.
                                                                                                                                        // Provided activeResource differs from idleResource,
                                                                                                                                        // steps in every row then stay silent until a pad
                                                                                                                                        // somewhere is switched on.
                                                                                                                                        activeButton.setBackgroundResource(activeResource);
                                                                                                                                        activeButton.setTag(activeResource);
                                                                                                            }}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}
    }

    /**
     * Binds one row: every pad gets the same background, taken from the list element at position,
     * and the off tag. This is where pads receive their first tag, so every tag cast elsewhere
     * depends on it having run for the row.
     */
    public void fillPads(ImageButton pad1,
                         ImageButton pad2,
                         ImageButton pad3,
                         ImageButton pad4,
                         ImageButton pad5,
                         ImageButton pad6,
                         ImageButton pad7,
                         ImageButton pad8,
                         ImageButton pad9,
                         ImageButton pad10,
                         ImageButton pad11,
                         ImageButton pad12,
                         ImageButton pad13,
                         ImageButton pad14,
                         ImageButton pad15,
                         ImageButton pad16,
                         ImageButton pad17,
                         ImageButton pad18,
                         ImageButton pad19,
                         ImageButton pad20,
                         ImageButton pad21,
                         ImageButton pad22,
                         ImageButton pad23,
                         ImageButton pad24,
                         ImageButton pad25,
                         ImageButton pad26,
                         ImageButton pad27,
                         ImageButton pad28,
                         ImageButton pad29,
                         ImageButton pad30,
                         ImageButton pad31,
                         ImageButton pad32,
                         int position) {

        // Reads pads.get(position) once per pad, 32 lookups of the same element. position must lie
        // within the list, or get throws IndexOutOfBoundsException. The tag is set to loop_pad_off
        // whatever drawable the element's getValue() supplies, so after binding the tag alone
        // marks every pad as off.
        pad1.setBackgroundResource(pads.get(position).getValue());
        pad1.setTag(R.drawable.loop_pad_off);

        pad2.setBackgroundResource(pads.get(position).getValue());
        pad2.setTag(R.drawable.loop_pad_off);

        pad3.setBackgroundResource(pads.get(position).getValue());
        pad3.setTag(R.drawable.loop_pad_off);

        pad4.setBackgroundResource(pads.get(position).getValue());
        pad4.setTag(R.drawable.loop_pad_off);

        pad5.setBackgroundResource(pads.get(position).getValue());
        pad5.setTag(R.drawable.loop_pad_off);

        pad6.setBackgroundResource(pads.get(position).getValue());
        pad6.setTag(R.drawable.loop_pad_off);

        pad7.setBackgroundResource(pads.get(position).getValue());
        pad7.setTag(R.drawable.loop_pad_off);

        pad8.setBackgroundResource(pads.get(position).getValue());
        pad8.setTag(R.drawable.loop_pad_off);

        pad9.setBackgroundResource(pads.get(position).getValue());
        pad9.setTag(R.drawable.loop_pad_off);

        pad10.setBackgroundResource(pads.get(position).getValue());
        pad10.setTag(R.drawable.loop_pad_off);

        pad11.setBackgroundResource(pads.get(position).getValue());
        pad11.setTag(R.drawable.loop_pad_off);

        pad12.setBackgroundResource(pads.get(position).getValue());
        pad12.setTag(R.drawable.loop_pad_off);

        pad13.setBackgroundResource(pads.get(position).getValue());
        pad13.setTag(R.drawable.loop_pad_off);

        pad14.setBackgroundResource(pads.get(position).getValue());
        pad14.setTag(R.drawable.loop_pad_off);

        pad15.setBackgroundResource(pads.get(position).getValue());
        pad15.setTag(R.drawable.loop_pad_off);

        pad16.setBackgroundResource(pads.get(position).getValue());
        pad16.setTag(R.drawable.loop_pad_off);

        pad17.setBackgroundResource(pads.get(position).getValue());
        pad17.setTag(R.drawable.loop_pad_off);

        pad18.setBackgroundResource(pads.get(position).getValue());
        pad18.setTag(R.drawable.loop_pad_off);

        pad19.setBackgroundResource(pads.get(position).getValue());
        pad19.setTag(R.drawable.loop_pad_off);

        pad20.setBackgroundResource(pads.get(position).getValue());
        pad20.setTag(R.drawable.loop_pad_off);

        pad21.setBackgroundResource(pads.get(position).getValue());
        pad21.setTag(R.drawable.loop_pad_off);

        pad22.setBackgroundResource(pads.get(position).getValue());
        pad22.setTag(R.drawable.loop_pad_off);

        pad23.setBackgroundResource(pads.get(position).getValue());
        pad23.setTag(R.drawable.loop_pad_off);

        pad24.setBackgroundResource(pads.get(position).getValue());
        pad24.setTag(R.drawable.loop_pad_off);

        pad25.setBackgroundResource(pads.get(position).getValue());
        pad25.setTag(R.drawable.loop_pad_off);

        pad26.setBackgroundResource(pads.get(position).getValue());
        pad26.setTag(R.drawable.loop_pad_off);

        pad27.setBackgroundResource(pads.get(position).getValue());
        pad27.setTag(R.drawable.loop_pad_off);

        pad28.setBackgroundResource(pads.get(position).getValue());
        pad28.setTag(R.drawable.loop_pad_off);

        pad29.setBackgroundResource(pads.get(position).getValue());
        pad29.setTag(R.drawable.loop_pad_off);

        pad30.setBackgroundResource(pads.get(position).getValue());
        pad30.setTag(R.drawable.loop_pad_off);

        pad31.setBackgroundResource(pads.get(position).getValue());
        pad31.setTag(R.drawable.loop_pad_off);

        pad32.setBackgroundResource(pads.get(position).getValue());
        pad32.setTag(R.drawable.loop_pad_off);
    }

    /**
     * Empties the list and refills it in place, so the list passed to the constructor is the one
     * that changes. If items is that same list, clear() empties it before the copy and the
     * result is empty.
     */
    public void replaceItems(List<IntValue> items) {
        pads.clear();
        pads.addAll(items);
        // notifyDataSetChanged makes RecyclerView rebind the rows it shows. Each bind runs
        // fillPads and checkAllActive, so every shown pad returns to off and activeButton ends at
        // activeResource. If the new list needs more rows, any holders created for them start step
        // chains of their own.
        this.notifyDataSetChanged();
    }
}
