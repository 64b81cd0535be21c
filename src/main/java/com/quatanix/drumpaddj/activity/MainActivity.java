package com.quatanix.drumpaddj.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a.a.a.a.i;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.MediaServices;
import com.quatanix.drumpaddj.activity.adapter.SampleAdapter;
import com.quatanix.drumpaddj.activity.adapter.SampleItem;
import com.quatanix.drumpaddj.activity.tutorial.TutorialActivity;
import com.quatanix.drumpaddj.activity.vip.VipActivity;
import com.quatanix.drumpaddj.database.PitchDao;
import com.quatanix.drumpaddj.database.SoundPackageDao;
import com.quatanix.drumpaddj.model.KeyValue;
import com.quatanix.drumpaddj.model.SoundRecord;
import com.quatanix.drumpaddj.util.AdHelper;
import com.quatanix.drumpaddj.util.AppHelper;
import com.quatanix.drumpaddj.util.Settings;
import com.quatanix.drumpaddj.util.UpdateChecker;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click, touch and navigation listener, so all 24 pads and the gift button
 * share one onTouch dispatcher keyed by view id. It also implements c_2.b_2 and passes itself to
 * c_2.a in onCreate, so the overrides a, b and l_ near the end of the class belong to that
 * interface.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnClickListener,
        View.OnTouchListener, com.a.a.a.a.c_2.b_2,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code sent with every permission request and checked in onRequestPermissionsResult;
     * results that carry any other code are ignored there.
     */
    final int permissionRequestCode = 1000;

    /**
     * Public and static, so it is reachable without an instance of this activity; only the music
     * button creates and shows it, just after starting MusicListActivity, and nothing in this
     * class dismisses it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Static interstitial holders read by the static showInterstitial, which tries this AdMob ad
     * first and the Facebook ad below only when this one is missing or not loaded.
     */
    public static InterstitialAd interstitialAd;
    public static com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Limits the AdMob-failure path to scheduling one delayed Facebook reload;
     * loadFacebookInterstitial sets it back to false each time it builds a new Facebook ad.
     */
    public static boolean facebookAdRetried;
    /**
     * True from the start of onCreate until onDestroy; public and static, so it can be read
     * without an instance.
     */
    public static boolean activityAlive;
    /**
     * Set by SplashActivity before it starts this screen.
     */
    public static boolean openedFromSplash;
    private AudioAttributes audioAttributes;
    /**
     * Background drawable ids a chase restores after flashing, indexed by a pad's position in its
     * half: padColorSetB[k] goes with pad 13 + k and padColorSetA[k] with pad 1 + k.
     */
    private int[] padColorSetB;
    private int[] padColorSetA;
    /**
     * Drawables a chase applies while a pad is lit; every chaseFromPad method draws one index per
     * touch.
     */
    private int[] flashColors;
    /**
     * Single generator shared by all chaseFromPad methods for both the pattern index (0..7) and
     * the colour index.
     */
    private Random padRandom;
    private int previousPack = 0;
    ConsentForm consentForm;
    /**
     * Opened in onCreate; supplies the pack count, the record shown in the pack preview dialogs,
     * and stores each pack's unlock flag.
     */
    private SoundPackageDao packRepository;
    /**
     * Index of the active sound pack, 0-based. loadSoundPack always re-reads it from the
     * "soundpackage" preference; the pack buttons move it with wrap-around while their dialog
     * previews a pack and move it back if the dialog is closed without choosing.
     */
    private int currentPack;
    private String[] packNames;
    private String packNamesCsv;
    private TextView packTitleText;
    /**
     * Opened in onCreate; every path that stops a recording stores its KeyValue through
     * insertPreset on this object.
     */
    private PitchDao pitchDao;
    /**
     * Gate for playPadSound: false until the first onLoadComplete arrives, then true; nothing in
     * this class sets it back to false.
     */
    private boolean soundsLoaded;
    private ViewFlipper padFlipper;
    /**
     * Records which of padFlipper's two children is showing, so the flip button knows whether to
     * call showNext or showPrevious and which animation pair to use.
     */
    private boolean padsFlipped = false;
    private SoundPool soundPool;
    TextView exitCancelText;
    /**
     * Sample ids returned by soundPool.load for the current pack; slots 1..12 belong to pads 1..12
     * and slots 13..24 to pads 13..24, and onTouch passes them to playPadSound.
     */
    private int soundSlot1, soundSlot2, soundSlot3, soundSlot4, soundSlot5, soundSlot6, soundSlot7, soundSlot8, soundSlot9, soundSlot10, soundSlot11, soundSlot12, soundSlot13,
            soundSlot14, soundSlot15, soundSlot16, soundSlot17, soundSlot18, soundSlot19, soundSlot20, soundSlot21, soundSlot22, soundSlot23, soundSlot24;
    /**
     * Non-cancelable dialog shown while a pack loads; closed by the multiple-of-24 check in
     * onLoadComplete or by the 10-second timer in loadSoundPack, whichever comes first.
     */
    private ProgressDialog soundLoadingDialog;
    private ImageView padFlipButton;
    private ImageView musicServiceButton;
    private ImageButton previousPackButton;
    private ImageButton nextPackButton;
    /**
     * Handle to the "DrumPadRate" preference file; it must be assigned before loadPreferences, the
     * unlock loop or loadSoundPack run, since all three read it.
     */
    private SharedPreferences prefs;
    LinearLayout moreGamesLayout;
    TextView vipLinkText;
    private TextView recordStatusText;
    private TextView recordTimerText;
    private ImageView recordButton;
    private ImageButton drumPad1, drumPad2, drumPad3, drumPad4, drumPad5, drumPad6, drumPad7, drumPad8, drumPad9, drumPad10, drumPad11, drumPad12, drumPad13, drumPad14, drumPad15,
            drumPad16, drumPad17, drumPad18, drumPad19, drumPad20, drumPad21, drumPad22, drumPad23, drumPad24;
    /**
     * Playback rate per pad passed to SoundPool.play, where 1.0 is normal speed; rateA1..rateA12
     * serve pads 1..12 and rateB1..rateB12 pads 13..24, stored under rate_a1..rate_a12 and
     * rate_b1..rate_b12.
     */
    private float rateA1, rateA2, rateA3, rateA4, rateA5, rateA6, rateA7, rateA8, rateA9, rateA10, rateA11, rateA12, rateB1, rateB2, rateB3, rateB4, rateB5, rateB6, rateB7, rateB8,
            rateB9, rateB10, rateB11, rateB12;
    /**
     * Toggled by the record button; the loop button and the drawer items reset it when they stop
     * a recording, and onResume tests recordState instead.
     */
    private boolean recording = false;
    /**
     * Elapsed recording time shown beside the record button, carried at 60: 59 seconds plus one
     * tick becomes 0 seconds and one more minute.
     */
    private int recordSeconds = 0, recordMinutes = 0, recordHours = 0;
    /**
     * A new Timer is made for each recording and ticks every second; whichever path stops the
     * recording cancels it.
     */
    private Timer recordTimer;
    private MediaRecorder recorder;
    /**
     * Full output path built from recordDir (the "Music" folder) and recordStamp.
     */
    private String recordPath;
    private File recordDir;
    /**
     * Value stored with every finished recording's KeyValue; loadPreferences reloads it from the
     * "preset" key with "default" as fallback.
     */
    private String presetName = "default";
    /**
     * Formatted start time of the current recording; used as the file name prefix and again as the
     * key stored when the recording stops.
     */
    private String recordStamp;
    private KeyValue currentRecording;
    private int lastPackIndex = 0;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View navHeader;
    private ImageButton drawerCloseButton;
    private ImageView drawerButton;
    /**
     * Shown while a pad is held and while a pack preview dialog is open; hidden on finger-up or
     * when that dialog closes or hides.
     */
    private LinearLayout dimOverlay;
    private ImageView loopButton;
    /**
     * Pack count read once in onCreate; the upper bound for the wrap-around of currentPack in both
     * pack buttons.
     */
    private int packCount;
    /**
     * Used for the random placement of floatingPanel at start-up and again every five minutes.
     */
    private Random positionRandom;
    LinearLayout floatingPanel;
    /**
     * Created in onCreate with this activity as the c_2.b_2 listener; onDestroy and
     * onActivityResult also call into it.
     */
    private com.a.a.a.a.c_2 iabHelper;
    private ImageButton giftButton;
    /**
     * Main-thread handler that carries the five-minute gift loop started by scheduleGiftAnimation.
     */
    private Handler uiHandler;
    /**
     * Seven-second window in which the gift button is visible; scheduleGiftAnimation restarts it
     * and accepting the gift dialog cancels it.
     */
    CountDownTimer giftTimer;
    ImageView vipIcon;
    LinearLayout gemsRewardLayout;
    TextView gemsCountText;
    /**
     * Offset between floatingPanel's position and the raw touch point, captured on ACTION_DOWN so
     * ACTION_MOVE keeps the panel at the same spot relative to the finger.
     */
    float dragOffsetX;
    float dragOffsetY;
    RewardedVideoAd rewardedVideoAd;
    /**
     * Shown only when loadRewardedAd runs with autoShow; closed when the ad loads, on a Unity
     * error, or by the 15-second fallback.
     */
    ProgressDialog rewardAdDialog;
    RecyclerView moreGamesRecycler;
    SampleAdapter moreGamesAdapter;
    ArrayList<SampleItem> moreGamesItems;
    ImageView starIcon1;
    ImageView starIcon2;
    ImageView starIcon3;
    ImageView starIcon4;
    ImageView starIcon5;
    TextView moreAppsText;
    TextView exitButton;
    LinearLayout exitLayout;
    /**
     * 259200 seconds is 3 days (3 × 86400); a pack that is neither covered by a subscription nor
     * purchased is locked again once its stored unlock time is older than this.
     */
    private int packExpirySeconds = 259200;
    /**
     * Set only by the b() callback; startPurchase shows a toast instead of buying until then.
     */
    private boolean purchaseReady = false;
    BroadcastReceiver exitReceiver;
    /**
     * 1 while a recording is running, 0 otherwise; the loop button, the two drawer items and
     * onResume read it.
     */
    private int recordState = 0;
    int giftPending = 0;
    boolean unityAdAvailable = true;

    /**
     * Builds the whole screen in a fixed order: window flags before the layout, prefs before
     * loadPreferences, pack unlock flags before loadSoundPack, and pad lookups before
     * setPadListeners attaches their listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why the window
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Marked before any step that might fail; onDestroy clears it.
        activityAlive = true;

        // Starts the asynchronous consent lookup; interstitials and banners are only requested
        // once its callback has chosen a consent mode.
        requestConsent();

        // Billing setup errors are only printed; onDestroy checks iabHelper for null before using
        // it.
        try {
            iabHelper = com.a.a.a.a.c_2.a(this, getString(2131689474), MainActivity.this);
            iabHelper.c();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Singleton rewarded ad; its listener is attached later in loadRewardedAd, so a gems
        // dialog can only show it after a load that went through that method.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        packNamesCsv = getString(R.string.sound_package_names);
        // Splits on commas without trimming, so "a, b" yields "a" and " b".
        packNames = packNamesCsv.split(",");

        // Twelve entries each, one per pad position in a half; a chase puts a pad back to its
        // entry after flashing it.
        padColorSetA = new int[]{R.drawable.pad_bg_1, R.drawable.pad_bg_2, R.drawable.pad_bg_3, R.drawable.pad_bg_4, R.drawable.pad_bg_5, R.drawable.pad_bg_3,
                R.drawable.pad_bg_2, R.drawable.pad_bg_3, R.drawable.pad_bg_3, R.drawable.pad_bg_5, R.drawable.pad_bg_3, R.drawable.pad_bg_4};

        padColorSetB = new int[]{R.drawable.pad_bg_1, R.drawable.pad_bg_2, R.drawable.pad_bg_3, R.drawable.pad_bg_4, R.drawable.pad_bg_5, R.drawable.pad_bg_3,
                R.drawable.pad_bg_2, R.drawable.pad_bg_3, R.drawable.pad_bg_3, R.drawable.pad_bg_5, R.drawable.pad_bg_3, R.drawable.pad_bg_4};

        // Five flash drawables; each chaseFromPad method draws its index with
        // nextInt(flashColors.length), which yields 0..4 for this array.
        flashColors = new int[]{R.drawable.pad_flash_1, R.drawable.pad_flash_2, R.drawable.pad_flash_3, R.drawable.pad_flash_4, R.drawable.pad_flash_5};
        padRandom = new Random();
        // Both DAOs must be open before the pack count is read, before the unlock loop and before
        // any recording is stopped and stored.
        pitchDao = new PitchDao(this);
        pitchDao.open();
        packRepository = new SoundPackageDao(this);
        packRepository.open();
        packCount = packRepository.getSoundPackageCount();

        // Start at 1.0 (normal speed); loadPreferences overwrites all 24 with stored values a few
        // steps later.
        rateA1 = 1.0f;
        rateA2 = 1.0f;
        rateA3 = 1.0f;
        rateA4 = 1.0f;
        rateA5 = 1.0f;
        rateA6 = 1.0f;
        rateA7 = 1.0f;
        rateA8 = 1.0f;
        rateA9 = 1.0f;
        rateA10 = 1.0f;
        rateA11 = 1.0f;
        rateA12 = 1.0f;
        rateB1 = 1.0f;
        rateB2 = 1.0f;
        rateB3 = 1.0f;
        rateB4 = 1.0f;
        rateB5 = 1.0f;
        rateB6 = 1.0f;
        rateB7 = 1.0f;
        rateB8 = 1.0f;
        rateB9 = 1.0f;
        rateB10 = 1.0f;
        rateB11 = 1.0f;
        rateB12 = 1.0f;

        // Lookups must run after setContentView; drawerCloseButton, vipIcon and the gem views are
        // searched in navHeader, not in the activity layout.
        padFlipButton = (ImageView) findViewById(R.id.iv_switch_pads);
        padFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        recordButton = (ImageView) findViewById(R.id.iv_record);
        drawerButton = (ImageView) findViewById(R.id.iv_menu);
        recordStatusText = (TextView) findViewById(R.id.tv_record_status);
        recordTimerText = (TextView) findViewById(R.id.tv_record_time);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header 0 of the navigation view, the one that holds the close button, the VIP icon and
        // the gem counter.
        navHeader = navigationView.getHeaderView(0);
        drawerCloseButton = (ImageButton) navHeader.findViewById(R.id.ib_close_drawer);
        dimOverlay = (LinearLayout) findViewById(R.id.layout_dim);
        loopButton = (ImageView) findViewById(R.id.iv_loop);
        musicServiceButton = (ImageView) findViewById(R.id.iv_music);
        previousPackButton = (ImageButton) findViewById(R.id.ib_prev_pack);
        nextPackButton = (ImageButton) findViewById(R.id.ib_next_pack);
        packTitleText = (TextView) findViewById(R.id.tv_pack_name);
        giftButton = (ImageButton) findViewById(R.id.ib_gift);
        floatingPanel = (LinearLayout) findViewById(R.id.layout_floating);
        vipIcon = (ImageView) navHeader.findViewById(R.id.iv_vip);

        gemsRewardLayout = (LinearLayout) navHeader.findViewById(R.id.layout_gems);
        gemsCountText = (TextView) navHeader.findViewById(R.id.tv_gems);

        // Lets the user watch an ad for gems: a loaded AdMob rewarded ad is shown first, then a
        // ready Unity ad, and otherwise a load starts with autoShow so the ad appears as soon as
        // it arrives.
        gemsRewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setIcon(R.drawable.ic_dialog_logo);
                builder.setTitle("Get free gems!!!");
                builder.setMessage("Would you like to see video ads to get more free gems?");
                builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exceptions from either ad SDK are caught so the dialog still closes.
                        try {
                            if (MainActivity.this.rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                                MainActivity.this.rewardedVideoAd.show();
                            } else {
                                if (UnityAds.isInitialized() && UnityAds.isReady()){
                                    UnityAds.show(MainActivity.this, getString(R.string.unity_placement_id));
                                }else{
                                    // autoShow true also raises rewardAdDialog and arms the
                                    // 15-second fallback inside loadRewardedAd.
                                    MainActivity.this.loadRewardedAd(true);
                                }

                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // Raises the navigation view to the top of the z-order so its items get touches before
        // views that would otherwise be drawn over it.
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(this);

        drawerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        prefs = getSharedPreferences("DrumPadRate", MODE_PRIVATE);

        // The gift button gets only its touch listener here: onTouch routes its id to
        // dragFloatingPanel, and its click listener is set by giftTimer on each tick.
        giftButton.setOnTouchListener(this);

        // Toggles recording when all four permissions are held: starting is immediate, stopping
        // asks for confirmation, and without permissions a press only triggers the permission
        // request.
        recordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasPermissions()) {
                    // Flips on every permitted press; true starts a new recording and false opens
                    // the stop dialog.
                    recording = !recording;
                    if (recording) {
                        recordState = 1;
                        // Counters restart at zero for each new recording.
                        recordSeconds = recordMinutes = recordHours = 0;
                        recordButton.setImageResource(R.drawable.ic_record_active);
                        recordStatusText.setText("Recording:");
                        recordTimerText.setVisibility(View.VISIBLE);
                        recordTimerText.setText("00 : 00 : 00");
                        // First tick after 1000 ms, then every 1000 ms, so the display shows 00 :
                        // 00 : 01 one second in.
                        recordTimer = new Timer();
                        recordTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The TimerTask runs on the Timer's own thread, so the counter
                                // update and setText are posted to the view's UI thread.
                                recordTimerText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recordSeconds++;
                                        // Seconds carry into minutes at 60 and minutes into hours
                                        // at 60; for example 00 : 00 : 59 plus one tick shows 00 :
                                        // 01 : 00.
                                        if (recordSeconds == 60) {
                                            recordSeconds = 0;
                                            recordMinutes++;
                                        }
                                        if (recordMinutes == 60) {
                                            recordMinutes = 0;
                                            recordHours++;
                                        }
                                        // Each field gets a leading zero when it is at most 9:
                                        // hours 1, minutes 5, seconds 12 give 01 : 05 : 12; hours
                                        // above 99 simply print more digits.
                                        recordTimerText.setText("" + (recordHours > 9 ? recordHours : "0" + recordHours) + " : " + (recordMinutes > 9 ? recordMinutes : "0" + recordMinutes) + " : " + (recordSeconds > 9 ? recordSeconds : "0" + recordSeconds));
                                    }
                                });
                            }
                        }, 1000, 1000);

                        // Start time of the recording, formatted below into the file stamp.
                        Date date = new Date();
                        // Check Status State Of External Storage
                        if (Environment.getExternalStorageState() == null) {
                            // Create New File On Internal Storage
                            recordDir = new File(Environment.getDataDirectory().getAbsolutePath());
                            // If Dir Is Not Exist Then Make New Dir
                            if (!recordDir.exists())
                                recordDir.mkdir();
                        } else if (Environment.getExternalStorageState() != null) {
                            // Create New File On sd card, in its Music folder
                            recordDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music");
                            // If Dir Is Not Exist Then Make New Dir
                            if (!recordDir.exists()) {
                                recordDir.mkdir();
                            }
                        }

                        // The pattern puts year, then day, then month, a dash, hour, minute and
                        // three S digits (milliseconds); the result is both the file prefix and
                        // later the stored preset key.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyddMM-HHmmSSS");
                        recordStamp = simpleDateFormat.format(date);
                        // recordDir is the folder the record list reads.
                        recordPath = recordDir.getAbsolutePath() + "/" + recordStamp + "-record.mp3";
                        // MediaRecorder needs source, output format, encoder and output file set
                        // in this order before prepare and start; an exception at any step is
                        // printed, and the screen goes back to no record.
                        boolean started = false;
                        try {
                            // MediaRecorder instance
                            recorder = new MediaRecorder();
                            // Set source type as MIC
                            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            // Set output format as MPEG-4
                            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            // Define setRecordingFile target
                            recorder.setOutputFile(recordPath);
                            try {
                                // Prepare recorder
                                recorder.prepare();
                                // Start recorder
                                recorder.start();
                                started = true;
                                Toast.makeText(MainActivity.this, "recording", Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!started) {
                            recordState = 0;
                            recording = false;
                            recordTimer.cancel();
                            recordStatusText.setText("No record now");
                            recordTimerText.setVisibility(View.GONE);
                            recordButton.setImageResource(R.drawable.ic_record);
                            if (recorder != null) {
                                recorder.release();
                            }
                            Toast.makeText(MainActivity.this, "record failed", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Stopping asks first; confirming cancels the timer, stops and releases
                        // the recorder, and stores a KeyValue whose key is recordStamp +
                        // "-record.mp3" and whose value is presetName.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setIcon(R.drawable.ic_dialog_logo);
                        builder.setTitle("Do you want to stop record?");
                        builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Same stop-and-save sequence as the loop button and both
                                    // drawer items; a change to how recordings are saved must be
                                    // repeated in all four places.
                                    recordState = 0;
                                    recordTimer.cancel();
                                    recordStatusText.setText("No record now");
                                    recordTimerText.setVisibility(View.GONE);
                                    recordButton.setImageResource(R.drawable.ic_record);
                                    // stop recording
                                    if (recorder != null) {
                                        recorder.stop();
                                    }
                                    recorder.release();
                                    Toast.makeText(MainActivity.this, "record success", Toast.LENGTH_SHORT).show();
                                    currentRecording = new KeyValue();
                                    currentRecording.setKey(recordStamp + "-record.mp3");
                                    currentRecording.setValue(presetName);
                                    // Registers the file just written, for example
                                    // "<stamp>-record.mp3" paired with the current preset name.
                                    pitchDao.insertPreset(currentRecording);
                                } catch (Exception e) {
                                    // stop throws when nothing was recorded; the recorder is
                                    // still let go
                                    e.printStackTrace();
                                    if (recorder != null) {
                                        recorder.release();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The recording goes on, so the next press asks again.
                                recording = true;
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else {
                    requestPermissions();
                }
            }
        });

        // Pads are found by fixed ids, and onTouch's case labels repeat these exact ids; adding or
        // renumbering a pad means changing both places together.
        drumPad1 = (ImageButton) findViewById(R.id.drum_pad_a1);
        drumPad2 = (ImageButton) findViewById(R.id.drum_pad_a2);
        drumPad3 = (ImageButton) findViewById(R.id.drum_pad_a3);
        drumPad4 = (ImageButton) findViewById(R.id.drum_pad_a4);
        drumPad5 = (ImageButton) findViewById(R.id.drum_pad_a5);
        drumPad6 = (ImageButton) findViewById(R.id.drum_pad_a6);
        drumPad7 = (ImageButton) findViewById(R.id.drum_pad_a7);
        drumPad8 = (ImageButton) findViewById(R.id.drum_pad_a8);
        drumPad9 = (ImageButton) findViewById(R.id.drum_pad_a9);
        drumPad10 = (ImageButton) findViewById(R.id.drum_pad_a10);
        drumPad11 = (ImageButton) findViewById(R.id.drum_pad_a11);
        drumPad12 = (ImageButton) findViewById(R.id.drum_pad_a12);
        drumPad13 = (ImageButton) findViewById(R.id.drum_pad_b1);
        drumPad14 = (ImageButton) findViewById(R.id.drum_pad_b2);
        drumPad15 = (ImageButton) findViewById(R.id.drum_pad_b3);
        drumPad16 = (ImageButton) findViewById(R.id.drum_pad_b4);
        drumPad17 = (ImageButton) findViewById(R.id.drum_pad_b5);
        drumPad18 = (ImageButton) findViewById(R.id.drum_pad_b6);
        drumPad19 = (ImageButton) findViewById(R.id.drum_pad_b7);
        drumPad20 = (ImageButton) findViewById(R.id.drum_pad_b8);
        drumPad21 = (ImageButton) findViewById(R.id.drum_pad_b9);
        drumPad22 = (ImageButton) findViewById(R.id.drum_pad_b10);
        drumPad23 = (ImageButton) findViewById(R.id.drum_pad_b11);
        drumPad24 = (ImageButton) findViewById(R.id.drum_pad_b12);

        // Lollipop and later use the builder with game usage and sonification content; older
        // devices use the plain constructor on the music stream. Both allow at most six sounds to
        // play at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(6)
                    .build();
        } else {
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
        // Runs once per finished load, whatever the pack.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {

                // Each pack issues 24 loads, so a sample id that is a multiple of 24, such as 24
                // or 48, is taken as the end of a pack's load and closes the dialog; status is not
                // checked.
                if (sampleId % 24 == 0) {
                    try {
                        if (soundLoadingDialog != null && soundLoadingDialog.isShowing()) {
                            soundLoadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Set on every completion, whether status reports success or not; playPadSound
                // plays nothing until this is true.
                soundsLoaded = true;
            }
        });

        // Restores pad rates and the preset before the pads and pack are set up; prefs was
        // assigned above, so this read is valid.
        if (getIntent() != null) {
            loadPreferences();
        }

        // Re-evaluates every pack from index 1 on at each start: a subscription unlocks all, a
        // purchase unlocks and stamps the time, and anything else is relocked once its stamp is
        // older than packExpirySeconds. Pack 0 is never touched.
        for (int i = 1; i < packRepository.getSoundPackageCount(); i++) {
            if (Settings.isSubscription(this)) {
                packRepository.updateUnlock(i, "yes");
            } else if (Settings.isPurchased(this, i)) {
                packRepository.updateUnlock(i, "yes");

                // remember when the pack was unlocked
                SharedPreferences.Editor editor = prefs.edit();
                // currentPack has not been loaded yet at this point, so it still holds 0 and
                // "soundpackage" is written as 0 whenever this branch runs; loadSoundPack then
                // reads that value.
                editor.putInt("soundpackage", currentPack);
                // Seconds since the epoch cast to int, stored per pack under "timecurrent" + index
                // and rewritten on every start while the purchase holds.
                editor.putInt("timecurrent" + i, (int) (System.currentTimeMillis() / 1000));
                editor.commit();
            } else {
                // A missing stamp defaults to now, giving a difference of 0, so a pack that was
                // never stamped is not relocked. Example: stamp t and now t + 259201 gives 259201
                // > 259200, so the pack locks.
                if ((int) (System.currentTimeMillis() / 1000) - prefs.getInt("timecurrent" + i, (int) (System.currentTimeMillis() / 1000)) > packExpirySeconds) {
                    packRepository.updateUnlock(i, "no");

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("soundpackage", currentPack);
                    editor.commit();
                }
            }
        }

        // Loads whichever pack "soundpackage" now names and shows the loading dialog.
        loadSoundPack();

        // Must run after the pad lookups above, since it attaches listeners to every pad field.
        setPadListeners();

        // Alternates direction: the first press shows the next child with one animation pair, the
        // second returns with the mirrored pair, and so on.
        padFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                padsFlipped = !padsFlipped;
                if (padsFlipped) {
                    padFlipButton.setImageResource(R.drawable.ic_switch_b);
                    padFlipper.setInAnimation(MainActivity.this, R.anim.activity_slide_in_right);
                    padFlipper.setOutAnimation(MainActivity.this, R.anim.activity_slide_out_left);
                    padFlipper.showNext();
                } else {
                    padFlipButton.setImageResource(R.drawable.ic_switch_a);
                    padFlipper.setInAnimation(MainActivity.this, R.anim.activity_slide_in_left);
                    padFlipper.setOutAnimation(MainActivity.this, R.anim.activity_slide_out_right);
                    padFlipper.showPrevious();
                }
            }
        });

        // Stops and saves an active recording with the shared stop sequence, then opens
        // LoopMusicActivity with the slide transition.
        loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordState == 1) {
                    // reset variables
                    recordState = 0;
                    recording = false;
                    recordTimer.cancel();
                    recordStatusText.setText("No record now");
                    recordTimerText.setVisibility(View.GONE);
                    recordButton.setImageResource(R.drawable.ic_record);
                    // stop recording; stop throws when nothing was recorded, and then nothing
                    // is saved
                    try {
                        recorder.stop();
                        recorder.release();
                        Toast.makeText(MainActivity.this, "record success", Toast.LENGTH_SHORT).show();
                        currentRecording = new KeyValue();
                        currentRecording.setKey(recordStamp + "-record.mp3");
                        currentRecording.setValue(presetName);
                        pitchDao.insertPreset(currentRecording);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        recorder.release();
                    }
                }
                Intent intent = new Intent(MainActivity.this, LoopMusicActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
            }
        });

        // Toggles on whether MediaServices is running: when it is not, opens MusicListActivity and
        // shows the static progressDialog; when it is, resets the icon and stops the service.
        musicServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermissions()) {
                    if (!isServiceRunning(MediaServices.class)) {
                        Intent intent = new Intent(MainActivity.this, MusicListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);

                        // show waiting screen
                        try {
                            // Stored in the static field rather than a local, so it stays
                            // reachable from outside this instance after the next activity covers
                            // it.
                            progressDialog = new ProgressDialog(MainActivity.this);
                            progressDialog.setIcon(R.drawable.ic_dialog_logo);
                            progressDialog.setTitle(R.string.loading_title);
                            progressDialog.setMessage("Loading music.......");
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        musicServiceButton.setImageResource(R.drawable.ic_music_off);
                        Intent stopIntent = new Intent(MainActivity.this, MediaServices.class);
                        stopService(stopIntent);
                    }
                } else {
                    requestPermissions();
                }
            }
        });

        vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(MainActivity.this, VipActivity.class);
                    intent.putExtra("id", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Initial icon mirrors the service state at creation; onResume repeats the same check.
        if (isServiceRunning(MediaServices.class)) {
            musicServiceButton.setImageResource(R.drawable.ic_music_on);
        } else {
            musicServiceButton.setImageResource(R.drawable.ic_music_off);
        }

        // Previews the next pack in a dialog: currentPack advances with wrap-around (with 3 packs,
        // 2 goes to 0), and closing the dialog without choosing steps it back.
        nextPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPack = currentPack;

                if (currentPack == packCount - 1) {
                    currentPack = 0;
                } else {
                    currentPack++;
                }

                dimOverlay.setVisibility(View.VISIBLE);
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.dialog_sound_package);

                final TextView packTitle = (TextView) dialog.findViewById(R.id.tv_pack_title);
                final TextView packDescription = (TextView) dialog.findViewById(R.id.tv_pack_description);
                final ImageView packLockIcon = (ImageView) dialog.findViewById(R.id.iv_pack_lock);
                packLockIcon.setVisibility(View.GONE);
                final Button actionButton = (Button) dialog.findViewById(R.id.btn_pack_action);
                final ImageButton dialogCloseButton = (ImageButton) dialog.findViewById(R.id.ib_close_dialog);

                // getSoundPackage is called with the already-advanced index; the record's path
                // field fills the description text.
                SoundRecord currentPackage = packRepository.getSoundPackage(currentPack);

                packTitle.setText(currentPackage.getName());
                packDescription.setText(currentPackage.getPath());
                actionButton.setText("GET");

                // Dismissing fires the OnDismissListener below, which undoes the index step made
                // when the dialog opened.
                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimOverlay.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });

                // pack locking is switched off
                boolean packLocked = false;
                packTitle.getText().toString().contains("Package 3");

                if (packLocked && !Settings.isSubscription(MainActivity.this)) {
                    actionButton.setText(getString(R.string.pack_locked_label));
                    packLockIcon.setVisibility(View.VISIBLE);
                }

                // When the button shows the locked label it opens VipActivity; otherwise it stores
                // currentPack as "soundpackage" and reloads the pack, which re-reads that same
                // key.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionButton.getText().toString().equals(getString(R.string.pack_locked_label))) {
                            try {
                                Intent intent = new Intent(MainActivity.this, VipActivity.class);
                                intent.putExtra("id", true);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // store
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("soundpackage", currentPack);
                            editor.commit();

                            loadSoundPack();
                        }
                        dimOverlay.setVisibility(View.GONE);
                        // The dismiss listener is taken off first, so it does not run and the
                        // chosen index is kept.
                        dialog.setOnDismissListener(null);
                        dialog.dismiss();
                    }
                });
                // Runs on the close button or a back or outside cancel; steps currentPack back one
                // with wrap-around (0 returns to packCount - 1), the inverse of the step above.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (currentPack == 0) {
                            currentPack = packCount - 1;
                        } else {
                            currentPack--;
                        }
                        dimOverlay.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Mirror of the next button: steps back, where 0 wraps to packCount - 1, and its dismiss
        // listener steps forward again.
        previousPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPack = currentPack;

                if (currentPack == 0) {
                    currentPack = packCount - 1;
                } else {
                    currentPack--;
                }

                dimOverlay.setVisibility(View.VISIBLE);
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.dialog_sound_package);
                // Only this preview dialog gets a transparent window background; the next-pack
                // dialog keeps its default one.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final TextView packTitle = (TextView) dialog.findViewById(R.id.tv_pack_title);
                final TextView packDescription = (TextView) dialog.findViewById(R.id.tv_pack_description);
                final ImageView packLockIcon = (ImageView) dialog.findViewById(R.id.iv_pack_lock);
                packLockIcon.setVisibility(View.GONE);
                final Button actionButton = (Button) dialog.findViewById(R.id.btn_pack_action);
                final ImageButton dialogCloseButton = (ImageButton) dialog.findViewById(R.id.ib_close_dialog);

                SoundRecord currentPackage = packRepository.getSoundPackage(currentPack);

                packTitle.setText(currentPackage.getName());
                packDescription.setText(currentPackage.getPath());
                actionButton.setText("GET");

                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimOverlay.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });

                // pack locking is switched off
                boolean packLocked = false;
                packTitle.getText().toString().contains("Package 3");

                if (packLocked && !Settings.isSubscription(MainActivity.this)) {
                    actionButton.setText(getString(R.string.pack_locked_label));
                    packLockIcon.setVisibility(View.VISIBLE);
                }

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionButton.getText().toString().equals(getString(R.string.pack_locked_label))) {
                            try {
                                Intent intent = new Intent(MainActivity.this, VipActivity.class);
                                intent.putExtra("id", true);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // store
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("soundpackage", currentPack);
                            editor.commit();

                            // Same key write before reload as the next button, so loadSoundPack
                            // reads the pack that was just chosen.
                            loadSoundPack();
                        }
                        dimOverlay.setVisibility(View.GONE);
                        dialog.setOnDismissListener(null);
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Inverse of the backward step: packCount - 1 wraps to 0.
                        if (currentPack == packCount - 1) {
                            currentPack = 0;
                        } else {
                            currentPack++;
                        }
                        dimOverlay.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Places the panel in the upper-left quarter of the screen: nextInt(width) / 2 spans 0 to
        // just under width / 2, for example 0..539.5 for a 1080-pixel width, and the same for
        // height.
        positionRandom = new Random();
        try {
            floatingPanel.setX(positionRandom.nextInt(getWindowManager().getDefaultDisplay().getWidth()) / 2.0f);
            floatingPanel.setY(positionRandom.nextInt(getWindowManager().getDefaultDisplay().getHeight()) / 2.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        giftButton.setVisibility(View.VISIBLE);
        // Shows the gift button for seven seconds with a tick each second; every tick reinstalls
        // the same click listener and restarts the animation, and onFinish hides the button.
        giftTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                giftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setIcon(R.drawable.ic_dialog_logo);
                        builder.setTitle("Get free gems!!!");
                        builder.setMessage("Would you like to see video ads to get more free gems?");
                        // Same ad order as the gems row in the drawer: loaded AdMob ad, then ready
                        // Unity ad, then a load with autoShow.
                        builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                giftPending = 1;
                                try {
                                    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                                        MainActivity.this.rewardedVideoAd.show();
                                    } else {
                                        if (UnityAds.isInitialized() && UnityAds.isReady()){
                                            UnityAds.show(MainActivity.this, getString(R.string.unity_placement_id));
                                        }else{
                                            loadRewardedAd(true);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                // Accepting hides the button and cancels the countdown so onFinish
                                // does not run afterwards.
                                giftButton.setVisibility(View.GONE);
                                giftTimer.cancel();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
                giftButton.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.view_animation_shake));
            }

            @Override
            public void onFinish() {
                giftButton.setVisibility(View.GONE);
            }
        }.start();

        // scheduleGiftAnimation reopens the gift window every five minutes on this handler.
        uiHandler = new Handler();
        scheduleGiftAnimation(uiHandler);

        setupExitDialog();

        setupVipButton();

        setupMoreGamesList();

        setupRateViews();

        // Daily bonus: when the stored open date differs from today's, showGemsDialog adds 3 gems;
        // today's date is then stored, so a second start on the same day gives nothing.
        if(!Settings.getDateOpenApp(this).equals(AppHelper.getCurrentDate(this))){

            showGemsDialog(false);
        }
        Settings.setDateOpenApp(this, AppHelper.getCurrentDate(this));

        // First-run tutorial; TutorialActivity opens on top while this screen stays underneath.
        if (Settings.isOpenFirst(this)) {
            startActivity(new Intent(this, TutorialActivity.class));
        }
    }

    /**
     * Loads the AdMob rewarded ad with a listener that grants gems on reward and falls back to
     * Unity Ads when the load fails. With autoShow it also shows a blocking progress dialog and
     * arms a 15-second timeout that gives up or switches to a ready Unity ad. Without network only
     * a toast appears.
     */
    private void loadRewardedAd(boolean autoShow) {

        try {
            if (AppHelper.isNetworkAvailable(this)) {
                // The listener is replaced on every call, so the autoShow value of the most recent
                // call decides whether a later load shows the ad.
                this.rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // Shows only when the caller asked for it; a load without autoShow leaves
                        // the ad for the next press of a gems button.
                        if (autoShow) {
                            if (MainActivity.this.rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                                MainActivity.this.rewardedVideoAd.show();
                            }
                            try {
                                if (MainActivity.this.rewardAdDialog != null && rewardAdDialog.isShowing()) {
                                    rewardAdDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        try {
                            // Grants the reward: showGemsDialog adds 3 gems and updates the drawer
                            // counter.
                            showGemsDialog(true);

                            Toast.makeText(MainActivity.this, getString(R.string.reward_success), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        try {
                            Log.d("myLog", "gg load fail");

                            // A ready Unity ad takes over immediately; otherwise Unity is
                            // initialised, and since onUnityAdsReady only logs, a later press is
                            // needed to show it.
                            if (UnityAds.isInitialized() && UnityAds.isReady()) {
                                UnityAds.show(MainActivity.this, getString(R.string.unity_placement_id));
                                return;
                            }
                            UnityAds.initialize(MainActivity.this, getString(R.string.unity_game_id), new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String placementId) {
                                    try {
                                        Log.d("myLog", "unity ready");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onUnityAdsStart(String placementId) {
                                    try {
                                        unityAdAvailable = false;
                                        Log.d("myLog", "unity start");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                    try {
                                        Log.d("myLog", "unity finish");
                                        try {
                                            showGemsDialog(true);
                                            Toast.makeText(MainActivity.this, getString(R.string.reward_success), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                    try {
                                        Log.d("myLog", "unity err");
                                        // Errors are only shown to the user when they were waiting
                                        // on the progress dialog.
                                        if (autoShow) {
                                            if (rewardAdDialog != null && rewardAdDialog.isShowing()) {
                                                rewardAdDialog.dismiss();
                                            }

                                            Toast.makeText(MainActivity.this, getString(R.string.reward_ad_unavailable), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onRewardedVideoCompleted() {

                    }
                });

                // Non-personalised extras are added unless the stored consent is PERSONALIZED, and
                // only for requests from the EEA or an unknown location; everywhere else a plain
                // request is built.
                AdRequest adRequest = null;

                if (!ConsentInformation.getInstance(this).getConsentStatus().toString().equals(ConsentStatus.PERSONALIZED.toString())
                        && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, AdHelper.getNonPersonalizedExtras())
                            .build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }

                this.rewardedVideoAd.loadAd(getString(R.string.admob_rewarded_id), adRequest);

                // The progress dialog and the timeout exist only when the caller wants the ad
                // shown right away.
                if (autoShow) {
                    try {
                        this.rewardAdDialog = new ProgressDialog(this);
                        this.rewardAdDialog.setIcon(R.drawable.ic_reward_video);
                        this.rewardAdDialog.setTitle(R.string.reward_loading_title);
                        this.rewardAdDialog.setMessage(getString(R.string.reward_loading_message));
                        // Not cancelable, so only the load callback, a Unity error or the timeout
                        // below can close it.
                        this.rewardAdDialog.setCancelable(false);
                        this.rewardAdDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Fallback after 15000 ms: an ad that has still not loaded is destroyed, and
                    // if the dialog is still up, a ready Unity ad is shown instead or a failure
                    // toast appears.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // destroy runs only when the load has not finished, so a loaded ad
                                // that was not yet shown survives.
                                if (rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {
                                    rewardedVideoAd.destroy(MainActivity.this);
                                }

                                if (rewardAdDialog != null && rewardAdDialog.isShowing()) {
                                    rewardAdDialog.dismiss();

                                    if (UnityAds.isInitialized() && UnityAds.isReady()) {
                                        UnityAds.show(MainActivity.this, getString(R.string.unity_placement_id));
                                        return;
                                    }
                                    Toast.makeText(MainActivity.this, R.string.reward_ad_unavailable, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 15000);
                }
            } else {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the horizontal recycler from a JSON array held in Settings.getConfigMoreGame; the
     * literal "false" means no list, in which case the container is hidden and a banner loads
     * instead.
     */
    private void setupMoreGamesList() {
        moreGamesLayout = (LinearLayout) findViewById(R.id.layout_more_games);
        moreAppsText = (TextView) findViewById(R.id.tv_more_apps);
        moreGamesRecycler = (RecyclerView) findViewById(R.id.recycler_more_games);
        // use a linear layout manager
        moreGamesRecycler.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        moreGamesRecycler.setLayoutManager(horizontalLayoutManager);
        moreGamesRecycler.setNestedScrollingEnabled(false);
        // specify an adapter
        if (!Settings.getConfigMoreGame(this).equals("false")) {
            try {
                moreGamesItems = new ArrayList<>();
                // Every element needs name, pathImage, packageName, stateInstall and isLive; a
                // missing key or bad JSON throws, the catch prints it, no adapter is set and
                // moreGamesLayout stays visible.
                JSONArray jsonArray = new JSONArray(Settings.getConfigMoreGame(this));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objItem = jsonArray.getJSONObject(i);
                    SampleItem item = new SampleItem();
                    // Item ids are the array positions 0..n-1.
                    item.setId(i);
                    item.setTitle(objItem.getString("name"));
                    item.setImageUrl(objItem.getString("pathImage"));
                    item.setLink(objItem.getString("packageName"));
                    item.setSubtitle(objItem.getString("stateInstall"));
                    item.setAvailable(objItem.getBoolean("isLive"));
                    moreGamesItems.add(item);
                }

                // An empty array hides the container instead of showing an empty list; the native
                // ad loads only beside a filled list.
                if (moreGamesItems != null && moreGamesItems.size() > 0) {
                    moreGamesAdapter = new SampleAdapter(moreGamesItems, this, false);
                    moreGamesRecycler.setAdapter(moreGamesAdapter);
                    AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.layout_native_ad), this, true);
                } else {
                    moreGamesLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            moreGamesLayout.setVisibility(View.GONE);
            AdHelper.loadBannerAd((LinearLayout) findViewById(R.id.layout_banner_main), this, true);
        }

        moreAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openMoreApps(MainActivity.this, getString(R.string.more_apps_developer));
            }
        });
    }

    AlertDialog gemsDialog;
    TextView gemsDialogTitle;
    TextView gemsDialogMessage;
    Button gemsClaimButton;

    /**
     * Adds 3 gems to the stored total, shows the new total in the drawer header, and pops a dialog
     * confirming the grant; both the daily bonus and the ad rewards call it.
     */
    private void showGemsDialog(boolean isAds) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View gemsDialogLayout = layoutInflater.inflate(R.layout.dialog_gems_reward, null);
            gemsDialogTitle = gemsDialogLayout.findViewById(R.id.tv_gems_title);
            gemsDialogMessage = gemsDialogLayout.findViewById(R.id.tv_gems_message);
            TextView gemsDialogLabel = gemsDialogLayout.findViewById(R.id.tv_gems_label);
            gemsClaimButton = gemsDialogLayout.findViewById(R.id.btn_claim);

            // Read, add, write: a stored total of 10 becomes 13.
            Settings.setGems(this, Settings.getGems(this) + 3);

            // The format argument 3 must match the amount added above.
            gemsDialogTitle.setText(getString(R.string.gems_reward_title, 3));
            gemsCountText.setText("" + Settings.getGems(this));

            // Claim only closes the dialog; the gems were added before it appeared, so closing it
            // any other way keeps them too.
            gemsClaimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        gemsDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setView(gemsDialogLayout);
            // Kept in the field so the claim listener, created before the dialog exists, can
            // dismiss it.
            gemsDialog = builder.create();
            gemsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    CardView rateCard;

    /**
     * Binds the five rating icons and hides the whole card once a stored rating is 4 or 5.
     */
    private void setupRateViews() {
        rateCard = (CardView) findViewById(R.id.card_rate);
        starIcon1 = (ImageView) findViewById(R.id.iv_star_1);
        starIcon2 = (ImageView) findViewById(R.id.iv_star_2);
        starIcon3 = (ImageView) findViewById(R.id.iv_star_3);
        starIcon4 = (ImageView) findViewById(R.id.iv_star_4);
        starIcon5 = (ImageView) findViewById(R.id.iv_star_5);

        if (Settings.getAppRate(this) == 4 || Settings.getAppRate(this) == 5) {
            rateCard.setVisibility(View.GONE);
        }

        setStarClickListeners();
    }

    /**
     * Blocks further taps for the second between a rating tap and its delayed navigation, so a
     * double tap does not open two screens.
     */
    boolean rateClickEnabled = true;

    /**
     * Each icon stores its rating 1..5 and redraws the icons at once, then after 1000 ms opens the
     * feedback screen for 1 to 3 or the store page for 4 and 5, and re-enables taps.
     */
    private void setStarClickListeners() {
        starIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateClickEnabled) {
                    rateClickEnabled = false;
                    Settings.setAppRate(MainActivity.this, 1);
                    updateStarIcons();
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppHelper.openFeedback(MainActivity.this);
                                rateClickEnabled = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        starIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateClickEnabled) {
                    rateClickEnabled = false;
                    Settings.setAppRate(MainActivity.this, 2);
                    updateStarIcons();
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppHelper.openFeedback(MainActivity.this);
                                rateClickEnabled = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        starIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateClickEnabled) {
                    rateClickEnabled = false;
                    Settings.setAppRate(MainActivity.this, 3);
                    updateStarIcons();
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppHelper.openFeedback(MainActivity.this);
                                rateClickEnabled = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        starIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateClickEnabled) {
                    rateClickEnabled = false;
                    Settings.setAppRate(MainActivity.this, 4);
                    updateStarIcons();
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Ratings 4 and 5 lead to the store page for this app's own
                                // package name.
                                AppHelper.openAppInStore(MainActivity.this, getPackageName());
                                rateClickEnabled = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        starIcon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateClickEnabled) {
                    rateClickEnabled = false;
                    Settings.setAppRate(MainActivity.this, 5);
                    updateStarIcons();
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppHelper.openAppInStore(MainActivity.this, getPackageName());
                                rateClickEnabled = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Gives icons 1..N one image and N+1..5 the other, where N is the stored rating; rating 3 sets
     * icons 1-3 to the first image and 4-5 to the second. Values outside 0..5 leave the icons
     * untouched.
     */
    private void updateStarIcons() {
        if (Settings.getAppRate(MainActivity.this) == 0) {
            starIcon1.setImageResource(R.drawable.ic_star_outline);
            starIcon2.setImageResource(R.drawable.ic_star_outline);
            starIcon3.setImageResource(R.drawable.ic_star_outline);
            starIcon4.setImageResource(R.drawable.ic_star_outline);
            starIcon5.setImageResource(R.drawable.ic_star_outline);
        } else if (Settings.getAppRate(MainActivity.this) == 1) {
            starIcon1.setImageResource(R.drawable.ic_star_filled);
            starIcon2.setImageResource(R.drawable.ic_star_outline);
            starIcon3.setImageResource(R.drawable.ic_star_outline);
            starIcon4.setImageResource(R.drawable.ic_star_outline);
            starIcon5.setImageResource(R.drawable.ic_star_outline);
        } else if (Settings.getAppRate(MainActivity.this) == 2) {
            starIcon1.setImageResource(R.drawable.ic_star_filled);
            starIcon2.setImageResource(R.drawable.ic_star_filled);
            starIcon3.setImageResource(R.drawable.ic_star_outline);
            starIcon4.setImageResource(R.drawable.ic_star_outline);
            starIcon5.setImageResource(R.drawable.ic_star_outline);
        } else if (Settings.getAppRate(MainActivity.this) == 3) {
            starIcon1.setImageResource(R.drawable.ic_star_filled);
            starIcon2.setImageResource(R.drawable.ic_star_filled);
            starIcon3.setImageResource(R.drawable.ic_star_filled);
            starIcon4.setImageResource(R.drawable.ic_star_outline);
            starIcon5.setImageResource(R.drawable.ic_star_outline);
        } else if (Settings.getAppRate(MainActivity.this) == 4) {
            starIcon1.setImageResource(R.drawable.ic_star_filled);
            starIcon2.setImageResource(R.drawable.ic_star_filled);
            starIcon3.setImageResource(R.drawable.ic_star_filled);
            starIcon4.setImageResource(R.drawable.ic_star_filled);
            starIcon5.setImageResource(R.drawable.ic_star_outline);
        } else if (Settings.getAppRate(MainActivity.this) == 5) {
            starIcon1.setImageResource(R.drawable.ic_star_filled);
            starIcon2.setImageResource(R.drawable.ic_star_filled);
            starIcon3.setImageResource(R.drawable.ic_star_filled);
            starIcon4.setImageResource(R.drawable.ic_star_filled);
            starIcon5.setImageResource(R.drawable.ic_star_filled);
        }
    }

    /**
     * The text link opens VipActivity with the same "id" extra as the VIP icon and the drawer
     * item.
     */
    private void setupVipButton() {
        vipLinkText = (TextView) findViewById(R.id.tv_vip);
        vipLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(MainActivity.this, VipActivity.class);
                    intent.putExtra("id", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Prepares the in-layout exit panel, its banner, the "exitFromRateApp" receiver and the
     * start-up update check; the panel starts hidden and onBackPressed reveals it.
     */
    private void setupExitDialog() {
        try {
            exitLayout = (LinearLayout) findViewById(R.id.layout_exit);
            exitButton = (TextView) findViewById(R.id.tv_exit);
            exitCancelText = (TextView) findViewById(R.id.tv_exit_cancel);
            exitLayout.setVisibility(View.GONE);

            // Tapping the panel background or the cancel text only hides it; the exit button is
            // the one that finishes the activity.
            exitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitLayout.setVisibility(View.GONE);
                }
            });

            exitCancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitLayout.setVisibility(View.GONE);
                }
            });

            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitLayout.setVisibility(View.GONE);
                    finish();
                }
            });

            AdHelper.loadBannerAd((LinearLayout) findViewById(R.id.layout_banner_exit), this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any broadcast with the "exitFromRateApp" action finishes this activity; registered here
        // and unregistered in onDestroy.
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter("exitFromRateApp");
        registerReceiver(exitReceiver, filter);

        try {
            // Start-up check passes false; the drawer item passes true.
            if (Settings.isCheckUpdate(this)) {
                new UpdateChecker(this, false).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the 24 pad rates and the preset name from prefs, defaulting each rate to 1.0 and the
     * preset to "default"; keys must match those the pitch menu item writes. Runs at start and on
     * every resume, so values saved while another screen was open take effect on return.
     */
    private void loadPreferences() {
        rateA1 = prefs.getFloat("rate_a1", 1f);
        rateA2 = prefs.getFloat("rate_a2", 1f);
        rateA3 = prefs.getFloat("rate_a3", 1f);
        rateA4 = prefs.getFloat("rate_a4", 1f);
        rateA5 = prefs.getFloat("rate_a5", 1f);
        rateA6 = prefs.getFloat("rate_a6", 1f);
        rateA7 = prefs.getFloat("rate_a7", 1f);
        rateA8 = prefs.getFloat("rate_a8", 1f);
        rateA9 = prefs.getFloat("rate_a9", 1f);
        rateA10 = prefs.getFloat("rate_a10", 1f);
        rateA11 = prefs.getFloat("rate_a11", 1f);
        rateA12 = prefs.getFloat("rate_a12", 1f);
        rateB1 = prefs.getFloat("rate_b1", 1f);
        rateB2 = prefs.getFloat("rate_b2", 1f);
        rateB3 = prefs.getFloat("rate_b3", 1f);
        rateB4 = prefs.getFloat("rate_b4", 1f);
        rateB5 = prefs.getFloat("rate_b5", 1f);
        rateB6 = prefs.getFloat("rate_b6", 1f);
        rateB7 = prefs.getFloat("rate_b7", 1f);
        rateB8 = prefs.getFloat("rate_b8", 1f);
        rateB9 = prefs.getFloat("rate_b9", 1f);
        rateB10 = prefs.getFloat("rate_b10", 1f);
        rateB11 = prefs.getFloat("rate_b11", 1f);
        rateB12 = prefs.getFloat("rate_b12", 1f);
        presetName = prefs.getString("preset", "default");
    }

    /**
     * Asks the consent SDK for the user's status; PERSONALIZED and NON_PERSONALIZED start ads
     * directly, and UNKNOWN shows the form only for EEA or unknown locations, otherwise defaulting
     * to personalised. A failed update starts no ads.
     */
    private void requestConsent() {
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{getString(R.string.admob_publisher_id)}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        // Users can continue to see personalized ads
                        applyPersonalizedConsent();
                        break;
                    case NON_PERSONALIZED:
                        // Users can't see personalized ads
                        applyNonPersonalizedConsent();
                        break;
                    case UNKNOWN:
                        // Ask for consent only where the request comes from the EEA or an unknown location
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                        } else {
                            applyPersonalizedConsent();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    /**
     * Creates a fresh Facebook interstitial with a listener and loads it: a dismissal reloads
     * Facebook, and an error hands off to setupAdmobInterstitial.
     */
    private void loadFacebookInterstitial() {
        try {
            // Re-arms the single Facebook retry allowed after an AdMob failure.
            facebookAdRetried = false;
            MainActivity.facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_interstitial_id));

            MainActivity.facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    MainActivity.this.requestFacebookAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        // Any Facebook error builds the AdMob interstitial, which in turn
                        // schedules one Facebook reload after its own load failure.
                        MainActivity.this.setupAdmobInterstitial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            requestFacebookAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the consent form with personalised, non-personalised and ad-free choices and shows it
     * once it loads; the close callback maps the choice to an ad mode or to startPurchase.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        if (consentForm != null) {
                            consentForm.show();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // The ad-free choice goes to startPurchase, which only buys once billing
                        // reported ready; this branch applies no ad mode.
                        if (userPrefersAdFree) {
                            try {
                                startPurchase();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    applyPersonalizedConsent();
                                    break;
                                case NON_PERSONALIZED:
                                    applyNonPersonalizedConsent();
                                    break;
                                // A status still unresolved after closing is treated as
                                // non-personalised.
                                case UNKNOWN:
                                    applyNonPersonalizedConsent();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error (unable to show consent form).
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // Loading is asynchronous; the form is shown from onConsentFormLoaded.
        consentForm.load();
    }

    /**
     * Stores PERSONALIZED, so later AdMob and rewarded requests skip the non-personalised extras,
     * then starts the interstitial chain and fills two containers with the same id, one found in
     * navHeader and one in the activity layout.
     */
    private void applyPersonalizedConsent(){
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        loadFacebookInterstitial();
        AdHelper.loadBannerAd((LinearLayout) navHeader.findViewById(R.id.layout_ad_view), this, true);
        AdHelper.loadAdView((LinearLayout) findViewById(R.id.layout_ad_view), this);
    }

    /**
     * Same steps with NON_PERSONALIZED stored, which makes requestAdmobAd and loadRewardedAd add
     * the non-personalised extras for EEA or unknown locations.
     */
    private void applyNonPersonalizedConsent() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        loadFacebookInterstitial();
        AdHelper.loadBannerAd((LinearLayout) navHeader.findViewById(R.id.layout_ad_view), this, true);
        AdHelper.loadAdView((LinearLayout) findViewById(R.id.layout_ad_view), this);
    }

    /**
     * Every 300000 ms (five minutes) moves floatingPanel to a new random spot in the upper-left
     * quarter, shows the gift button and restarts giftTimer; the runnable reposts itself until
     * onDestroy removes it.
     */
    private void scheduleGiftAnimation(Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    floatingPanel.setX(positionRandom.nextInt(getWindowManager().getDefaultDisplay().getWidth()) / 2.0f);
                    floatingPanel.setY(positionRandom.nextInt(getWindowManager().getDefaultDisplay().getHeight()) / 2.0f);
                    giftButton.setVisibility(View.VISIBLE);
                    giftTimer.start();
                    // The repost sits inside the try, so an exception earlier in the block ends
                    // the loop.
                    handler.postDelayed(this, 300000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300000);
    }

    /**
     * Registers this activity as both click and touch listener on all 24 pads; playback happens in
     * onTouch, and because onTouch returns false the click still reaches onClick.
     */
    private void setPadListeners() {
        drumPad1.setOnClickListener(this);
        drumPad2.setOnClickListener(this);
        drumPad3.setOnClickListener(this);
        drumPad4.setOnClickListener(this);
        drumPad5.setOnClickListener(this);
        drumPad6.setOnClickListener(this);
        drumPad7.setOnClickListener(this);
        drumPad8.setOnClickListener(this);
        drumPad9.setOnClickListener(this);
        drumPad10.setOnClickListener(this);
        drumPad11.setOnClickListener(this);
        drumPad12.setOnClickListener(this);

        drumPad1.setOnTouchListener(this);
        drumPad2.setOnTouchListener(this);
        drumPad3.setOnTouchListener(this);
        drumPad4.setOnTouchListener(this);
        drumPad5.setOnTouchListener(this);
        drumPad6.setOnTouchListener(this);
        drumPad7.setOnTouchListener(this);
        drumPad8.setOnTouchListener(this);
        drumPad9.setOnTouchListener(this);
        drumPad10.setOnTouchListener(this);
        drumPad11.setOnTouchListener(this);
        drumPad12.setOnTouchListener(this);

        drumPad13.setOnClickListener(this);
        drumPad14.setOnClickListener(this);
        drumPad15.setOnClickListener(this);
        drumPad16.setOnClickListener(this);
        drumPad17.setOnClickListener(this);
        drumPad18.setOnClickListener(this);
        drumPad19.setOnClickListener(this);
        drumPad20.setOnClickListener(this);
        drumPad21.setOnClickListener(this);
        drumPad22.setOnClickListener(this);
        drumPad23.setOnClickListener(this);
        drumPad24.setOnClickListener(this);

        drumPad13.setOnTouchListener(this);
        drumPad14.setOnTouchListener(this);
        drumPad15.setOnTouchListener(this);
        drumPad16.setOnTouchListener(this);
        drumPad17.setOnTouchListener(this);
        drumPad18.setOnTouchListener(this);
        drumPad19.setOnTouchListener(this);
        drumPad20.setOnTouchListener(this);
        drumPad21.setOnTouchListener(this);
        drumPad22.setOnTouchListener(this);
        drumPad23.setOnTouchListener(this);
        drumPad24.setOnTouchListener(this);
    }

    /**
     * Loads the 24 samples of the pack stored under "soundpackage" into soundPool and keeps their
     * ids in soundSlot1..24 behind a non-cancelable dialog. Loading is asynchronous:
     * onLoadComplete closes the dialog at a multiple-of-24 id, and a 10-second timer closes it in
     * any case.
     */
    private void loadSoundPack() {
        // Safety net of 10000 ms with no tick work, so the dialog cannot stay up if the
        // multiple-of-24 completion never arrives.
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    if (soundLoadingDialog != null && soundLoadingDialog.isShowing()) {
                        soundLoadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // currentPack is re-read here, so callers must write "soundpackage" before calling.
        currentPack = prefs.getInt("soundpackage", 0);

        try {
            // show loading dialog
            soundLoadingDialog = new ProgressDialog(this);
            soundLoadingDialog.setIcon(R.drawable.ic_dialog_logo);
            soundLoadingDialog.setTitle(R.string.loading_title);
            soundLoadingDialog.setMessage("Loading sound.......");
            soundLoadingDialog.setCancelable(false);
            soundLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only indices 0, 1 and 2 have samples; any other stored index loads nothing, keeps the
        // previous title and slot ids, and leaves closing the dialog to the timer.
        if (currentPack == 0) {
            packTitleText.setText("TRAP DRUM PAD");
            soundSlot1 = soundPool.load(this, R.raw.trap_pad_01, 1);
            soundSlot2 = soundPool.load(this, R.raw.trap_pad_02, 1);
            soundSlot3 = soundPool.load(this, R.raw.trap_pad_03, 1);
            soundSlot4 = soundPool.load(this, R.raw.trap_pad_04, 1);
            soundSlot5 = soundPool.load(this, R.raw.trap_pad_05, 1);
            soundSlot6 = soundPool.load(this, R.raw.trap_pad_06, 1);
            soundSlot7 = soundPool.load(this, R.raw.trap_pad_07, 1);
            soundSlot8 = soundPool.load(this, R.raw.trap_pad_08, 1);
            soundSlot9 = soundPool.load(this, R.raw.trap_pad_09, 1);
            soundSlot10 = soundPool.load(this, R.raw.trap_pad_10, 1);
            soundSlot11 = soundPool.load(this, R.raw.trap_pad_11, 1);
            soundSlot12 = soundPool.load(this, R.raw.trap_pad_12, 1);
            soundSlot13 = soundPool.load(this, R.raw.trap_pad_13, 1);
            soundSlot14 = soundPool.load(this, R.raw.trap_pad_14, 1);
            soundSlot15 = soundPool.load(this, R.raw.trap_pad_15, 1);
            soundSlot16 = soundPool.load(this, R.raw.trap_pad_16, 1);
            soundSlot17 = soundPool.load(this, R.raw.trap_pad_17, 1);
            soundSlot18 = soundPool.load(this, R.raw.trap_pad_18, 1);
            soundSlot19 = soundPool.load(this, R.raw.trap_pad_19, 1);
            soundSlot20 = soundPool.load(this, R.raw.trap_pad_20, 1);
            soundSlot21 = soundPool.load(this, R.raw.trap_pad_21, 1);
            soundSlot22 = soundPool.load(this, R.raw.trap_pad_22, 1);
            soundSlot23 = soundPool.load(this, R.raw.trap_pad_23, 1);
            soundSlot24 = soundPool.load(this, R.raw.trap_pad_24, 1);
        } else if (currentPack == 1) {
            // Packs 1 and 2 load the first twelve pads before the second twelve, each line pairing
            // one slot with one sample resource.
            packTitleText.setText("NEON HIP HOP");
            //Load the first set of pads
            soundSlot1 = soundPool.load(this, R.raw.neon_pad_01, 1);
            soundSlot2 = soundPool.load(this, R.raw.neon_pad_02, 1);
            soundSlot3 = soundPool.load(this, R.raw.neon_pad_03, 1);
            soundSlot4 = soundPool.load(this, R.raw.neon_pad_04, 1);
            soundSlot5 = soundPool.load(this, R.raw.neon_pad_05, 1);
            soundSlot6 = soundPool.load(this, R.raw.neon_pad_06, 1);
            soundSlot7 = soundPool.load(this, R.raw.neon_pad_07, 1);
            soundSlot8 = soundPool.load(this, R.raw.neon_pad_08, 1);
            soundSlot9 = soundPool.load(this, R.raw.neon_pad_09, 1);
            soundSlot10 = soundPool.load(this, R.raw.neon_pad_10, 1);
            soundSlot11 = soundPool.load(this, R.raw.neon_pad_11, 1);
            soundSlot12 = soundPool.load(this, R.raw.neon_pad_12, 1);
            //Load the second set of pads
            soundSlot13 = soundPool.load(this, R.raw.neon_pad_13, 1);
            soundSlot14 = soundPool.load(this, R.raw.neon_pad_14, 1);
            soundSlot15 = soundPool.load(this, R.raw.neon_pad_15, 1);
            soundSlot16 = soundPool.load(this, R.raw.neon_pad_16, 1);
            soundSlot17 = soundPool.load(this, R.raw.neon_pad_17, 1);
            soundSlot18 = soundPool.load(this, R.raw.neon_pad_18, 1);
            soundSlot19 = soundPool.load(this, R.raw.neon_pad_19, 1);
            soundSlot20 = soundPool.load(this, R.raw.neon_pad_20, 1);
            soundSlot21 = soundPool.load(this, R.raw.neon_pad_21, 1);
            soundSlot22 = soundPool.load(this, R.raw.neon_pad_22, 1);
            soundSlot23 = soundPool.load(this, R.raw.neon_pad_23, 1);
            soundSlot24 = soundPool.load(this, R.raw.neon_pad_24, 1);
        } else if (currentPack == 2) {
            packTitleText.setText("DJ EDM FIRE");
            //Load the first set of pads
            soundSlot1 = soundPool.load(this, R.raw.edm_pad_01, 1);
            soundSlot2 = soundPool.load(this, R.raw.edm_pad_02, 1);
            soundSlot3 = soundPool.load(this, R.raw.edm_pad_03, 1);
            soundSlot4 = soundPool.load(this, R.raw.edm_pad_04, 1);
            soundSlot5 = soundPool.load(this, R.raw.edm_pad_05, 1);
            soundSlot6 = soundPool.load(this, R.raw.edm_pad_06, 1);
            soundSlot7 = soundPool.load(this, R.raw.edm_pad_07, 1);
            soundSlot8 = soundPool.load(this, R.raw.edm_pad_08, 1);
            soundSlot9 = soundPool.load(this, R.raw.edm_pad_09, 1);
            soundSlot10 = soundPool.load(this, R.raw.edm_pad_10, 1);
            soundSlot11 = soundPool.load(this, R.raw.edm_pad_11, 1);
            soundSlot12 = soundPool.load(this, R.raw.edm_pad_12, 1);
            //Load the second set of pads
            soundSlot13 = soundPool.load(this, R.raw.edm_pad_13, 1);
            soundSlot14 = soundPool.load(this, R.raw.edm_pad_14, 1);
            soundSlot15 = soundPool.load(this, R.raw.edm_pad_15, 1);
            soundSlot16 = soundPool.load(this, R.raw.edm_pad_16, 1);
            soundSlot17 = soundPool.load(this, R.raw.edm_pad_17, 1);
            soundSlot18 = soundPool.load(this, R.raw.edm_pad_18, 1);
            soundSlot19 = soundPool.load(this, R.raw.edm_pad_19, 1);
            soundSlot20 = soundPool.load(this, R.raw.edm_pad_20, 1);
            soundSlot21 = soundPool.load(this, R.raw.edm_pad_21, 1);
            soundSlot22 = soundPool.load(this, R.raw.edm_pad_22, 1);
            soundSlot23 = soundPool.load(this, R.raw.edm_pad_23, 1);
            soundSlot24 = soundPool.load(this, R.raw.edm_pad_24, 1);
        }
    }

    /**
     * c_2.b_2 callback that does nothing in this activity.
     */
    @Override
    public void l_() {
    }

    /**
     * Asks for all four permissions hasPermissions requires in a single request tagged with
     * permissionRequestCode.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS},
                permissionRequestCode);
    }

    /**
     * Decides on grantResults[0] alone, which belongs to WRITE_EXTERNAL_STORAGE, the first
     * permission in the request; hasPermissions still demands all four before recording or opening
     * the music list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        //The grantResults[0] variable returns 0 or something else depending on whether permission is granted or denied
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                finishActivity(requestCode);
            }
        }
    }

    /**
     * Pad clicks arrive here because onTouch returns false; the switch has no cases, so sound and
     * flashes come only from onTouch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Plays a sample on finger-down once any sample has finished loading, and shows dimOverlay
     * while the finger is down; volumes use SoundPool's 0..1 range, and loop 0 plays once.
     */
    public void playPadSound(MotionEvent event, int slot, int leftVolume, int rightVolume, int priority, int loop, float rate) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dimOverlay.setVisibility(View.VISIBLE);
            if (soundsLoaded) {
                soundPool.play(slot, leftVolume, rightVolume, priority, loop, rate);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only ACTION_UP hides the overlay again.
            dimOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id: each pad id plays its soundSlot at its rate and runs the matching
     * chaseFromPad method, and the gift button id drags floatingPanel. Returning false leaves the
     * event to the view, so its click listener still fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.drum_pad_a1:
                playPadSound(event, soundSlot1, 1, 1, 0, 0, rateA1);
                chaseFromPad1(event);
                break;
            case R.id.drum_pad_a2:
                playPadSound(event, soundSlot2, 1, 1, 0, 0, rateA2);
                chaseFromPad2(event);
                break;
            case R.id.drum_pad_a3:
                playPadSound(event, soundSlot3, 1, 1, 0, 0, rateA3);
                chaseFromPad3(event);
                break;

            case R.id.drum_pad_a4:
                playPadSound(event, soundSlot4, 1, 1, 0, 0, rateA4);
                chaseFromPad4(event);
                break;
            case R.id.drum_pad_a5:
                // chase flash here
                playPadSound(event, soundSlot5, 1, 1, 0, 0, rateA5);
                chaseFromPad5(event);
                break;
            case R.id.drum_pad_a6:
                // chase flash here
                playPadSound(event, soundSlot6, 1, 1, 0, 0, rateA6);
                chaseFromPad6(event);
                break;
            case R.id.drum_pad_a7:
                // chase flash here
                playPadSound(event, soundSlot7, 1, 1, 0, 0, rateA7);
                chaseFromPad7(event);
                break;
            case R.id.drum_pad_a8:
                playPadSound(event, soundSlot8, 1, 1, 0, 0, rateA8);
                chaseFromPad8(event);
                break;
            case R.id.drum_pad_a9:
                playPadSound(event, soundSlot9, 1, 1, 0, 0, rateA9);
                chaseFromPad9(event);
                break;
            case R.id.drum_pad_a10:
                playPadSound(event, soundSlot10, 1, 1, 0, 0, rateA10);
                chaseFromPad10(event);
                break;
            case R.id.drum_pad_a11:
                playPadSound(event, soundSlot11, 1, 1, 0, 0, rateA11);
                chaseFromPad11(event);
                break;
            case R.id.drum_pad_a12:
                playPadSound(event, soundSlot12, 1, 1, 0, 0, rateA12);
                chaseFromPad12(event);
                break;
            case R.id.drum_pad_b1:
                // Pads 13..24 use the second rate set, rateB1..rateB12.
                playPadSound(event, soundSlot13, 1, 1, 0, 0, rateB1);
                chaseFromPad13(event);
                break;
            case R.id.drum_pad_b2:
                playPadSound(event, soundSlot14, 1, 1, 0, 0, rateB2);
                chaseFromPad14(event);
                break;
            case R.id.drum_pad_b3:
                playPadSound(event, soundSlot15, 1, 1, 0, 0, rateB3);
                chaseFromPad15(event);
                break;
            case R.id.drum_pad_b4:
                playPadSound(event, soundSlot16, 1, 1, 0, 0, rateB4);
                chaseFromPad16(event);
                break;
            case R.id.drum_pad_b5:
                playPadSound(event, soundSlot17, 1, 1, 0, 0, rateB5);
                chaseFromPad17(event);
                break;
            case R.id.drum_pad_b6:
                playPadSound(event, soundSlot18, 1, 1, 0, 0, rateB6);
                chaseFromPad18(event);
                break;
            case R.id.drum_pad_b7:
                playPadSound(event, soundSlot19, 1, 1, 0, 0, rateB7);
                chaseFromPad19(event);
                break;
            case R.id.drum_pad_b8:
                playPadSound(event, soundSlot20, 1, 1, 0, 0, rateB8);
                chaseFromPad20(event);
                break;
            case R.id.drum_pad_b9:
                playPadSound(event, soundSlot21, 1, 1, 0, 0, rateB9);
                chaseFromPad21(event);
                break;
            case R.id.drum_pad_b10:
                playPadSound(event, soundSlot22, 1, 1, 0, 0, rateB10);
                chaseFromPad22(event);
                break;
            case R.id.drum_pad_b11:
                playPadSound(event, soundSlot23, 1, 1, 0, 0, rateB11);
                chaseFromPad23(event);
                break;
            case R.id.drum_pad_b12:
                playPadSound(event, soundSlot24, 1, 1, 0, 0, rateB12);
                chaseFromPad24(event);
                break;
            // The gift button's id; dragging it moves the whole floating panel, and a tap still
            // opens the gift dialog through its click listener.
            case R.id.ib_gift:
                dragFloatingPanel(event);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Drags floatingPanel with the finger. Example: panel at x 100 and touch at raw x 150 gives an
     * offset of -50; moving to raw x 200 with a 120-pixel-wide panel animates x to 200 - 50 - 60 =
     * 90. The half-size term uses integer division.
     */
    private void dragFloatingPanel(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            dragOffsetX = floatingPanel.getX() - event.getRawX();
            dragOffsetY = floatingPanel.getY() - event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            floatingPanel.animate()
                    .x(event.getRawX() + dragOffsetX - floatingPanel.getWidth() / 2)
                    .y(event.getRawY() + dragOffsetY - floatingPanel.getHeight() / 2)
                    .setDuration(0)
                    .start();
        }
    }

    /**
     * Lights nine pads one after another with the flash drawable, each for 100 ms, and restores
     * each to its own background as the next lights. After the initial 100 ms delay pad 1 lights
     * at 100 ms and pad 9 is restored at 1000 ms. All steps run on a Handler bound to the calling
     * thread's looper.
     */
    public void chaseFlash9(final ImageButton drumPad1, final int drumPadc1, final ImageButton drumPad2, final int drumPadc2, final ImageButton drumPad3, final int drumPadc3,
                            final ImageButton drumPad4, final int drumPadc4, final ImageButton drumPad5, final int drumPadc5, final ImageButton drumPad6, final int drumPadc6,
                            final ImageButton drumPad7, final int drumPadc7, final ImageButton drumPad8, final int drumPadc8, final ImageButton drumPad9, final int drumPadc9,
                            final int flashColor) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drumPad1.setBackgroundResource(flashColor);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drumPad1.setBackgroundResource(drumPadc1);
                        drumPad2.setBackgroundResource(flashColor);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drumPad2.setBackgroundResource(drumPadc2);
                                drumPad3.setBackgroundResource(flashColor);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        drumPad3.setBackgroundResource(drumPadc3);
                                        drumPad4.setBackgroundResource(flashColor);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                drumPad4.setBackgroundResource(drumPadc4);
                                                drumPad5.setBackgroundResource(flashColor);
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        drumPad5.setBackgroundResource(drumPadc5);
                                                        drumPad6.setBackgroundResource(flashColor);
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                drumPad6.setBackgroundResource(drumPadc6);
                                                                drumPad7.setBackgroundResource(flashColor);
                                                                handler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        drumPad7.setBackgroundResource(drumPadc7);
                                                                        drumPad8.setBackgroundResource(flashColor);
                                                                        // Pad 8's foreground image is cleared here and not
                                                                        // set back by this method.
                                                                        drumPad8.setImageResource(android.R.color.transparent);
                                                                        handler.postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                drumPad8.setBackgroundResource(drumPadc8);
                                                                                drumPad9.setBackgroundResource(flashColor);
                                                                                handler.postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        drumPad9.setBackgroundResource(drumPadc9);
                                                                                    }
                                                                                }, 100);
                                                                            }
                                                                        }, 100);
                                                                    }
                                                                }, 100);
                                                            }
                                                        }, 100);
                                                    }
                                                }, 100);
                                            }
                                        }, 100);
                                    }
                                }, 100);
                            }
                        }, 100);
                    }
                }, 100);
            }
        }, 100);
    }

    /**
     * Lights pads in pairs, 1-2, 3-4, 5-6 and 7-8, then pad 9 alone, 100 ms apart starting
     * immediately; pad 9 is restored at 500 ms.
     */
    public void chaseFlashAlt9(final ImageButton drumPad1, final int drumPadc1, final ImageButton drumPad2, final int drumPadc2, final ImageButton drumPad3, final int drumPadc3,
                               final ImageButton drumPad4, final int drumPadc4, final ImageButton drumPad5, final int drumPadc5, final ImageButton drumPad6, final int drumPadc6,
                               final ImageButton drumPad7, final int drumPadc7, final ImageButton drumPad8, final int drumPadc8, final ImageButton drumPad9, final int drumPadc9,
                               final int flashColor) {
        final Handler handler = new Handler();
        drumPad1.setBackgroundResource(flashColor);
        drumPad2.setBackgroundResource(flashColor);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drumPad1.setBackgroundResource(drumPadc1);
                drumPad2.setBackgroundResource(drumPadc2);
                drumPad3.setBackgroundResource(flashColor);
                drumPad4.setBackgroundResource(flashColor);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drumPad3.setBackgroundResource(drumPadc3);
                        drumPad4.setBackgroundResource(drumPadc4);
                        drumPad5.setBackgroundResource(flashColor);
                        drumPad6.setBackgroundResource(flashColor);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drumPad5.setBackgroundResource(drumPadc5);
                                drumPad6.setBackgroundResource(drumPadc6);
                                drumPad7.setBackgroundResource(flashColor);
                                drumPad8.setBackgroundResource(flashColor);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        drumPad7.setBackgroundResource(drumPadc7);
                                        drumPad8.setBackgroundResource(drumPadc8);
                                        drumPad9.setBackgroundResource(flashColor);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                drumPad9.setBackgroundResource(drumPadc9);
                                            }
                                        }, 100);
                                    }
                                }, 100);
                            }
                        }, 100);
                    }
                }, 100);
            }
        }, 100);
    }

    /**
     * Lights three groups of four, pads 1-4 at once, then 5-8 after 100 ms, then 9-12 after 200
     * ms; the last group is restored at 300 ms.
     */
    public void chaseFlash12(final ImageButton drumPad1, final int drumPadc1, final ImageButton drumPad2, final int drumPadc2, final ImageButton drumPad3, final int drumPadc3,
                             final ImageButton drumPad4, final int drumPadc4, final ImageButton drumPad5, final int drumPadc5, final ImageButton drumPad6, final int drumPadc6,
                             final ImageButton drumPad7, final int drumPadc7, final ImageButton drumPad8, final int drumPadc8, final ImageButton drumPad9, final int drumPadc9,
                             final ImageButton drumPad10, final int drumPadc10, final ImageButton drumPad11, final int drumPadc11, final ImageButton drumPad12, final int drumPadc12,
                             final int flashColor) {
        final Handler handler = new Handler();
        drumPad1.setBackgroundResource(flashColor);
        drumPad2.setBackgroundResource(flashColor);
        drumPad3.setBackgroundResource(flashColor);
        drumPad4.setBackgroundResource(flashColor);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drumPad1.setBackgroundResource(drumPadc1);
                drumPad2.setBackgroundResource(drumPadc2);
                drumPad3.setBackgroundResource(drumPadc3);
                drumPad4.setBackgroundResource(drumPadc4);
                drumPad5.setBackgroundResource(flashColor);
                drumPad6.setBackgroundResource(flashColor);
                drumPad7.setBackgroundResource(flashColor);
                drumPad8.setBackgroundResource(flashColor);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drumPad5.setBackgroundResource(drumPadc5);
                        drumPad6.setBackgroundResource(drumPadc6);
                        drumPad7.setBackgroundResource(drumPadc7);
                        drumPad8.setBackgroundResource(drumPadc8);
                        drumPad9.setBackgroundResource(flashColor);
                        drumPad10.setBackgroundResource(flashColor);
                        drumPad11.setBackgroundResource(flashColor);
                        drumPad12.setBackgroundResource(flashColor);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drumPad9.setBackgroundResource(drumPadc9);
                                drumPad10.setBackgroundResource(drumPadc10);
                                drumPad11.setBackgroundResource(drumPadc11);
                                drumPad12.setBackgroundResource(drumPadc12);
                            }
                        }, 100);
                    }
                }, 100);
            }
        }, 100);
    }

    /**
     * Lights four groups of three, at 0, 100, 200 and 300 ms, each group restored as the next
     * lights; pads 10-12 are restored at 400 ms.
     */
    public void chaseFlashAlt12(final ImageButton drumPad1, final int drumPadc1, final ImageButton drumPad2, final int drumPadc2, final ImageButton drumPad3, final int drumPadc3,
                                final ImageButton drumPad4, final int drumPadc4, final ImageButton drumPad5, final int drumPadc5, final ImageButton drumPad6, final int drumPadc6,
                                final ImageButton drumPad7, final int drumPadc7, final ImageButton drumPad8, final int drumPadc8, final ImageButton drumPad9, final int drumPadc9,
                                final ImageButton drumPad10, final int drumPadc10, final ImageButton drumPad11, final int drumPadc11, final ImageButton drumPad12, final int drumPadc12,
                                final int flashColor) {
        final Handler handler = new Handler();
        drumPad1.setBackgroundResource(flashColor);
        drumPad2.setBackgroundResource(flashColor);
        drumPad3.setBackgroundResource(flashColor);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drumPad1.setBackgroundResource(drumPadc1);
                drumPad2.setBackgroundResource(drumPadc2);
                drumPad3.setBackgroundResource(drumPadc3);
                drumPad4.setBackgroundResource(flashColor);
                drumPad5.setBackgroundResource(flashColor);
                drumPad6.setBackgroundResource(flashColor);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drumPad4.setBackgroundResource(drumPadc4);
                        drumPad5.setBackgroundResource(drumPadc5);
                        drumPad6.setBackgroundResource(drumPadc6);
                        drumPad7.setBackgroundResource(flashColor);
                        drumPad8.setBackgroundResource(flashColor);
                        drumPad9.setBackgroundResource(flashColor);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drumPad7.setBackgroundResource(drumPadc7);
                                drumPad8.setBackgroundResource(drumPadc8);
                                drumPad9.setBackgroundResource(drumPadc9);
                                drumPad10.setBackgroundResource(flashColor);
                                drumPad11.setBackgroundResource(flashColor);
                                drumPad12.setBackgroundResource(flashColor);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        drumPad10.setBackgroundResource(drumPadc10);
                                        drumPad11.setBackgroundResource(drumPadc11);
                                        drumPad12.setBackgroundResource(drumPadc12);
                                    }
                                }, 100);
                            }
                        }, 100);
                    }
                }, 100);
            }
        }, 100);
    }

    /**
     * Both pads flash at once and are restored together 100 ms later.
     */
    public void chaseFlash2(final ImageButton drumPad1, final int drumPadc1, final ImageButton drumPad2, final int drumPadc2,
                            final int flashColor) {
        final Handler handler = new Handler();
        drumPad1.setBackgroundResource(flashColor);
        drumPad2.setBackgroundResource(flashColor);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drumPad1.setBackgroundResource(drumPadc1);
                drumPad2.setBackgroundResource(drumPadc2);
            }
        }, 100);
    }

    /**
     * All three pads flash at once and are restored together 100 ms later.
     */
    public void chaseFlash3(final ImageButton drumPad1, final int drumPadc1, final ImageButton drumPad2, final int drumPadc2, final ImageButton drumPad3, final int drumPadc3,
                            final int flashColor) {
        final Handler handler = new Handler();
        drumPad1.setBackgroundResource(flashColor);
        drumPad2.setBackgroundResource(flashColor);
        drumPad3.setBackgroundResource(flashColor);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drumPad1.setBackgroundResource(drumPadc1);
                drumPad2.setBackgroundResource(drumPadc2);
                drumPad3.setBackgroundResource(drumPadc3);
            }
        }, 100);
    }

    /**
     * Lights pad 1 alone, then pairs 2-3, 4-5 and 6-7 every 100 ms; pads 6 and 7 are restored at
     * 400 ms.
     */
    public void chaseFlash7(final ImageButton drumPad1, final int drumPadc1, final ImageButton drumPad2, final int drumPadc2, final ImageButton drumPad3, final int drumPadc3,
                            final ImageButton drumPad4, final int drumPadc4, final ImageButton drumPad5, final int drumPadc5, final ImageButton drumPad6, final int drumPadc6,
                            final ImageButton drumPad7, final int drumPadc7, final int flashColor) {
        final Handler handler = new Handler();
        drumPad1.setBackgroundResource(flashColor);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drumPad1.setBackgroundResource(drumPadc1);
                drumPad2.setBackgroundResource(flashColor);
                drumPad3.setBackgroundResource(flashColor);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drumPad2.setBackgroundResource(drumPadc2);
                        drumPad3.setBackgroundResource(drumPadc3);
                        drumPad4.setBackgroundResource(flashColor);
                        drumPad5.setBackgroundResource(flashColor);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drumPad4.setBackgroundResource(drumPadc4);
                                drumPad5.setBackgroundResource(drumPadc5);
                                drumPad6.setBackgroundResource(flashColor);
                                drumPad7.setBackgroundResource(flashColor);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        drumPad6.setBackgroundResource(drumPadc6);
                                        drumPad7.setBackgroundResource(drumPadc7);
                                    }
                                }, 100);
                            }
                        }, 100);
                    }
                }, 100);
            }
        }, 100);
    }

    /**
     * All four pads flash at once and are restored together 100 ms later.
     */
    public void chaseFlash4(final ImageButton drumPad1, final int drumPadc1, final ImageButton drumPad2, final int drumPadc2, final ImageButton drumPad3, final int drumPadc3,
                            final ImageButton drumPad4, final int drumPadc4, final int flashColor) {
        final Handler handler = new Handler();
        drumPad1.setBackgroundResource(flashColor);
        drumPad2.setBackgroundResource(flashColor);
        drumPad3.setBackgroundResource(flashColor);
        drumPad4.setBackgroundResource(flashColor);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drumPad1.setBackgroundResource(drumPadc1);
                drumPad2.setBackgroundResource(drumPadc2);
                drumPad3.setBackgroundResource(drumPadc3);
                drumPad4.setBackgroundResource(drumPadc4);
            }
        }, 100);
    }

    /**
     * Lights pads 1-4 at once, then 5-8 after 100 ms; the second group is restored at 200 ms.
     */
    public void chaseFlash8(final ImageButton drumPad1, final int drumPadc1, final ImageButton drumPad2, final int drumPadc2, final ImageButton drumPad3, final int drumPadc3,
                            final ImageButton drumPad4, final int drumPadc4, final ImageButton drumPad5, final int drumPadc5, final ImageButton drumPad6, final int drumPadc6,
                            final ImageButton drumPad7, final int drumPadc7, final ImageButton drumPad8, final int drumPadc8, final int flashColor) {
        final Handler handler = new Handler();
        drumPad1.setBackgroundResource(flashColor);
        drumPad2.setBackgroundResource(flashColor);
        drumPad3.setBackgroundResource(flashColor);
        drumPad4.setBackgroundResource(flashColor);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drumPad1.setBackgroundResource(drumPadc1);
                drumPad2.setBackgroundResource(drumPadc2);
                drumPad3.setBackgroundResource(drumPadc3);
                drumPad4.setBackgroundResource(drumPadc4);
                drumPad5.setBackgroundResource(flashColor);
                drumPad6.setBackgroundResource(flashColor);
                drumPad7.setBackgroundResource(flashColor);
                drumPad8.setBackgroundResource(flashColor);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drumPad5.setBackgroundResource(drumPadc5);
                        drumPad6.setBackgroundResource(drumPadc6);
                        drumPad7.setBackgroundResource(drumPadc7);
                        drumPad8.setBackgroundResource(drumPadc8);
                    }
                }, 100);
            }
        }, 100);
    }

    /**
     * Picks one of eight patterns at random for a touch on pad 10, only on ACTION_DOWN, and runs
     * it over pads 1..12 with padColorSetA as restore colours.
     */
    public void chaseFromPad10(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Pattern index 0..7, one value per branch below; the colour index comes from the same
            // generator.
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);
            if (flashStyle == 0) {
                // Style 0: pads 7, 4, 1, 2, 3, 6, 9, 12, 11 one at a time, ending about 1000 ms
                // after the touch; pads 5, 8 and 10 stay unlit.
                chaseFlash9(drumPad7, padColorSetA[6], drumPad4, padColorSetA[3],
                        drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad6, padColorSetA[5], drumPad9, padColorSetA[8],
                        drumPad12, padColorSetA[11], drumPad11, padColorSetA[10],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                // Style 1: groups (1,2,3), (4,5,6), (7,8,9), (10,11,12); every first-half method
                // uses this same call.
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                // Style 2: groups (1,4,7,10), (2,5,8,11), (3,6,9,12); this call is also shared by
                // every first-half method.
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad7, padColorSetA[6], drumPad11, padColorSetA[10], flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pairs (7,11), (4,12), (1,9), (2,6), then pad 3, finishing at 500 ms.
                chaseFlashAlt9(drumPad7, padColorSetA[6], drumPad11, padColorSetA[10], drumPad4,
                        padColorSetA[3], drumPad12, padColorSetA[11], drumPad1, padColorSetA[0],
                        drumPad9, padColorSetA[8], drumPad2, padColorSetA[1], drumPad6,
                        padColorSetA[5], drumPad3, padColorSetA[2], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad7, padColorSetA[6], drumPad5, padColorSetA[4], drumPad11,
                        padColorSetA[10], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad7, padColorSetA[6], drumPad4, padColorSetA[3], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad7, padColorSetA[6], drumPad8, padColorSetA[7],
                        drumPad11, padColorSetA[10], flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 1 on ACTION_DOWN over pads 1..12, restoring from padColorSetA.
     */
    public void chaseFromPad1(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                // Style 0: pads 2, 3, 6, 9, 12, 11, 10, 7, 4 in turn; pads 1, 5 and 8 stay unlit.
                chaseFlash9(drumPad2, padColorSetA[1], drumPad3, padColorSetA[2],
                        drumPad6, padColorSetA[5], drumPad9, padColorSetA[8], drumPad12,
                        padColorSetA[11], drumPad11, padColorSetA[10], drumPad10,
                        padColorSetA[9], drumPad7, padColorSetA[6], drumPad4, padColorSetA[3],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad2, padColorSetA[1], drumPad4, padColorSetA[3],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pairs (2,4), (3,7), (6,10), (9,11), then pad 12.
                chaseFlashAlt9(drumPad2, padColorSetA[1], drumPad4, padColorSetA[3], drumPad3,
                        padColorSetA[2], drumPad7, padColorSetA[6], drumPad6, padColorSetA[5],
                        drumPad10, padColorSetA[9], drumPad9, padColorSetA[8], drumPad11,
                        padColorSetA[10], drumPad12, padColorSetA[11], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                // Style 5 and style 7 flash the same three pads, 4, 2 and 5, in a different
                // argument order, so both look the same on screen.
                chaseFlash3(drumPad4, padColorSetA[3], drumPad2, padColorSetA[1], drumPad5,
                        padColorSetA[4], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad4, padColorSetA[3], drumPad7, padColorSetA[6],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad2, padColorSetA[1], drumPad4, padColorSetA[3], drumPad5,
                        padColorSetA[4], flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 3 on ACTION_DOWN over pads 1..12, restoring from padColorSetA.
     */
    public void chaseFromPad3(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                // Style 0: pads 6, 9, 12, 11, 10, 7, 4, 1, 2 in turn; pads 3, 5 and 8 stay unlit.
                chaseFlash9(drumPad6, padColorSetA[5], drumPad9, padColorSetA[8],
                        drumPad12, padColorSetA[11], drumPad11, padColorSetA[10], drumPad10,
                        padColorSetA[9], drumPad7, padColorSetA[6], drumPad4, padColorSetA[3],
                        drumPad1, padColorSetA[0], drumPad2, padColorSetA[1],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad2, padColorSetA[1], drumPad6, padColorSetA[5],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pairs (2,6), (1,9), (4,12), (7,11), then pad 10.
                chaseFlashAlt9(drumPad2, padColorSetA[1], drumPad6, padColorSetA[5], drumPad1,
                        padColorSetA[0], drumPad9, padColorSetA[8], drumPad4, padColorSetA[3],
                        drumPad12, padColorSetA[11], drumPad7, padColorSetA[6], drumPad11,
                        padColorSetA[10], drumPad10, padColorSetA[9], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad6, padColorSetA[5], drumPad2, padColorSetA[1], drumPad5,
                        padColorSetA[4], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad6, padColorSetA[5], drumPad9, padColorSetA[8],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad2, padColorSetA[1], drumPad6, padColorSetA[5], drumPad5,
                        padColorSetA[4], flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 2 on ACTION_DOWN over pads 1..12; here styles 0 and 1 are the two
     * group sweeps and style 2 a single-pad walk.
     */
    public void chaseFromPad2(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                // Style 2: pads 2, 5, 6, 9, 8, 7, 10, 11, 12; style 3 walks 3, 6, 9, 12, 11, 10,
                // 7, 4, 1.
                chaseFlash9(drumPad2, padColorSetA[1], drumPad5, padColorSetA[4], drumPad6,
                        padColorSetA[5], drumPad9, padColorSetA[8], drumPad8, padColorSetA[7],
                        drumPad7, padColorSetA[6], drumPad10, padColorSetA[9], drumPad11,
                        padColorSetA[10], drumPad12, padColorSetA[11], flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash9(drumPad3, padColorSetA[2], drumPad6, padColorSetA[5], drumPad9,
                        padColorSetA[8], drumPad12, padColorSetA[11], drumPad11, padColorSetA[10],
                        drumPad10, padColorSetA[9], drumPad7, padColorSetA[6], drumPad4,
                        padColorSetA[3], drumPad1, padColorSetA[0], flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash2(drumPad5, padColorSetA[4], drumPad8, padColorSetA[7],
                        flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad1, padColorSetA[0], drumPad3, padColorSetA[2], drumPad5,
                        padColorSetA[4], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                // Style 6: pairs (1,3), (4,6), (7,9), (10,12), then pad 11.
                chaseFlashAlt9(drumPad1, padColorSetA[0], drumPad3, padColorSetA[2], drumPad4,
                        padColorSetA[3], drumPad6, padColorSetA[5], drumPad7, padColorSetA[6],
                        drumPad9, padColorSetA[8], drumPad10, padColorSetA[9], drumPad12,
                        padColorSetA[11], drumPad11, padColorSetA[10], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad7, padColorSetA[6], drumPad5, padColorSetA[4], drumPad9,
                        padColorSetA[8], flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 4 on ACTION_DOWN over pads 1..12, restoring from padColorSetA.
     */
    public void chaseFromPad4(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                // Style 2: pads 1, 2, 3, 6, 9, 12, 11, 10, 7; style 3 starts at 4 and goes 5, 2,
                // 3, 6, 9, 12, 11, 10.
                chaseFlash9(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad6, padColorSetA[5], drumPad9, padColorSetA[8],
                        drumPad12, padColorSetA[11], drumPad11, padColorSetA[10], drumPad10,
                        padColorSetA[9], drumPad7, padColorSetA[6], flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash9(drumPad4, padColorSetA[3], drumPad5, padColorSetA[4], drumPad2,
                        padColorSetA[1], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11], drumPad11,
                        padColorSetA[10], drumPad10, padColorSetA[9], flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash3(drumPad1, padColorSetA[0], drumPad5, padColorSetA[4], drumPad7,
                        padColorSetA[6], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad5, padColorSetA[4], drumPad3, padColorSetA[2], drumPad9,
                        padColorSetA[8], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                // Style 6: pads 4, 5, 6, 9, 8, 7, 10, 11, 12.
                chaseFlash9(drumPad4, padColorSetA[3], drumPad5, padColorSetA[4], drumPad6,
                        padColorSetA[5], drumPad9, padColorSetA[8], drumPad8, padColorSetA[7],
                        drumPad7, padColorSetA[6], drumPad10, padColorSetA[9], drumPad11,
                        padColorSetA[10], drumPad12, padColorSetA[11], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash2(drumPad5, padColorSetA[4], drumPad6, padColorSetA[5],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 5 on ACTION_DOWN; it is the only first-half method besides pad 8 that
     * uses chaseFlash4, chaseFlash7 and chaseFlash8.
     */
    public void chaseFromPad5(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                // Style 0: pads 2, 4, 6, 8 together, then 1, 3, 7, 9 together after 100 ms; style
                // 6 runs the same two groups in the opposite order.
                chaseFlash8(drumPad2, padColorSetA[1], drumPad4, padColorSetA[3], drumPad6,
                        padColorSetA[5], drumPad8, padColorSetA[7], drumPad1, padColorSetA[0],
                        drumPad3, padColorSetA[2], drumPad7, padColorSetA[6], drumPad9,
                        padColorSetA[8], flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad8, padColorSetA[7], drumPad11, padColorSetA[10],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pads 5, 2, 3, 6, 9, 8, 7, 4, 1 in turn.
                chaseFlash9(drumPad5, padColorSetA[4], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad6, padColorSetA[5], drumPad9, padColorSetA[8],
                        drumPad8, padColorSetA[7], drumPad7, padColorSetA[6], drumPad4,
                        padColorSetA[3], drumPad1, padColorSetA[0], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                // Style 5: pads 2, 6, 4 and 8 flash together for 100 ms.
                chaseFlash4(drumPad2, padColorSetA[1], drumPad6, padColorSetA[5], drumPad4,
                        padColorSetA[3], drumPad8, padColorSetA[7], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash8(drumPad1, padColorSetA[0], drumPad3, padColorSetA[2], drumPad7,
                        padColorSetA[6], drumPad9, padColorSetA[8], drumPad2, padColorSetA[1],
                        drumPad4, padColorSetA[3], drumPad6, padColorSetA[5], drumPad8,
                        padColorSetA[7], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                // Style 7: pad 6, then pairs (3,9), (2,8), (1,7), finishing at 400 ms.
                chaseFlash7(drumPad6, padColorSetA[5], drumPad3, padColorSetA[2], drumPad9,
                        padColorSetA[8], drumPad2, padColorSetA[1], drumPad8, padColorSetA[7],
                        drumPad1, padColorSetA[0], drumPad7, padColorSetA[6],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 6 on ACTION_DOWN over pads 1..12, restoring from padColorSetA.
     */
    public void chaseFromPad6(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                // Style 2: pads 9, 12, 11, 10, 7, 4, 1, 2, 3; style 3: 6, 5, 2, 1, 4, 7, 10, 11,
                // 12.
                chaseFlash9(drumPad9, padColorSetA[8], drumPad12, padColorSetA[11], drumPad11,
                        padColorSetA[10], drumPad10, padColorSetA[9], drumPad7, padColorSetA[6],
                        drumPad4, padColorSetA[3], drumPad1, padColorSetA[0], drumPad2,
                        padColorSetA[1], drumPad3, padColorSetA[2], flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash9(drumPad6, padColorSetA[5], drumPad5, padColorSetA[4], drumPad2,
                        padColorSetA[1], drumPad1, padColorSetA[0], drumPad4, padColorSetA[3],
                        drumPad7, padColorSetA[6], drumPad10, padColorSetA[9], drumPad11,
                        padColorSetA[10], drumPad12, padColorSetA[11], flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash3(drumPad1, padColorSetA[0], drumPad5, padColorSetA[4], drumPad7,
                        padColorSetA[6], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad5, padColorSetA[4], drumPad3, padColorSetA[2], drumPad9,
                        padColorSetA[8], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                // Style 6: pads 6, 5, 4, 7, 8, 9, 12, 11, 10.
                chaseFlash9(drumPad6, padColorSetA[5], drumPad5, padColorSetA[4], drumPad4,
                        padColorSetA[3], drumPad7, padColorSetA[6], drumPad8, padColorSetA[7],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11], drumPad11,
                        padColorSetA[10], drumPad10, padColorSetA[9], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash2(drumPad5, padColorSetA[4], drumPad4, padColorSetA[3],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 7 on ACTION_DOWN over pads 1..12, restoring from padColorSetA.
     */
    public void chaseFromPad7(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash3(drumPad6, padColorSetA[5], drumPad8, padColorSetA[7], drumPad12,
                        padColorSetA[11], flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash3(drumPad4, padColorSetA[3], drumPad8, padColorSetA[7], drumPad10,
                        padColorSetA[9], flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pads 7, 8, 9, 6, 5, 4, 1, 2, 3; style 5: 4, 1, 2, 3, 6, 9, 12, 11, 10.
                chaseFlash9(drumPad7, padColorSetA[6], drumPad8, padColorSetA[7], drumPad9,
                        padColorSetA[8], drumPad6, padColorSetA[5], drumPad5, padColorSetA[4],
                        drumPad4, padColorSetA[3], drumPad1, padColorSetA[0], drumPad2,
                        padColorSetA[1], drumPad3, padColorSetA[2], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash9(drumPad4, padColorSetA[3], drumPad1, padColorSetA[0], drumPad2,
                        padColorSetA[1], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11], drumPad11,
                        padColorSetA[10], drumPad10, padColorSetA[9], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad4, padColorSetA[3], drumPad1, padColorSetA[0],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                // Style 7: pads 7, 10, 11, 8, 5, 4, 7, 8, 9, so pads 7 and 8 flash twice; each
                // step restores the previous pad, so the repeats end on the normal background.
                chaseFlash9(drumPad7, padColorSetA[6], drumPad10, padColorSetA[9], drumPad11,
                        padColorSetA[10], drumPad8, padColorSetA[7], drumPad5, padColorSetA[4],
                        drumPad4, padColorSetA[3], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 8 on ACTION_DOWN over pads 1..12, restoring from padColorSetA.
     */
    public void chaseFromPad8(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                // Style 0: pads 5, 7, 9, 11 together, then 4, 6, 10, 12 after 100 ms; style 6 uses
                // the same groups reversed.
                chaseFlash8(drumPad5, padColorSetA[4], drumPad7, padColorSetA[6], drumPad9,
                        padColorSetA[8], drumPad11, padColorSetA[10], drumPad4, padColorSetA[3],
                        drumPad6, padColorSetA[5], drumPad10, padColorSetA[9], drumPad12,
                        padColorSetA[11], flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad5, padColorSetA[4], drumPad2, padColorSetA[1],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pads 8, 5, 6, 9, 12, 11, 10, 7, 4.
                chaseFlash9(drumPad8, padColorSetA[7], drumPad5, padColorSetA[4], drumPad6,
                        padColorSetA[5], drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        drumPad11, padColorSetA[10], drumPad10, padColorSetA[9], drumPad7,
                        padColorSetA[6], drumPad4, padColorSetA[3], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash4(drumPad5, padColorSetA[4], drumPad9, padColorSetA[8], drumPad7,
                        padColorSetA[6], drumPad11, padColorSetA[10], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash8(drumPad4, padColorSetA[3], drumPad6, padColorSetA[5], drumPad10,
                        padColorSetA[9], drumPad12, padColorSetA[11], drumPad5, padColorSetA[4],
                        drumPad7, padColorSetA[6], drumPad9, padColorSetA[8], drumPad11,
                        padColorSetA[10], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                // Style 7: pad 9, then pairs (6,12), (5,11), (4,10).
                chaseFlash7(drumPad9, padColorSetA[8], drumPad6, padColorSetA[5], drumPad12,
                        padColorSetA[11], drumPad5, padColorSetA[4], drumPad11, padColorSetA[10],
                        drumPad4, padColorSetA[3], drumPad10, padColorSetA[9],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 9 on ACTION_DOWN over pads 1..12, restoring from padColorSetA.
     */
    public void chaseFromPad9(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash3(drumPad6, padColorSetA[5], drumPad8, padColorSetA[7], drumPad12,
                        padColorSetA[11], flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash3(drumPad4, padColorSetA[3], drumPad8, padColorSetA[7], drumPad10,
                        padColorSetA[9], flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pads 9, 8, 7, 4, 5, 6, 3, 2, 1; style 5: 12, 11, 10, 7, 4, 1, 2, 3, 6.
                chaseFlash9(drumPad9, padColorSetA[8], drumPad8, padColorSetA[7], drumPad7,
                        padColorSetA[6], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad3, padColorSetA[2], drumPad2,
                        padColorSetA[1], drumPad1, padColorSetA[0], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash9(drumPad12, padColorSetA[11], drumPad11, padColorSetA[10], drumPad10,
                        padColorSetA[9], drumPad7, padColorSetA[6], drumPad4, padColorSetA[3],
                        drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad6, padColorSetA[5], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad6, padColorSetA[5], drumPad3, padColorSetA[2],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                // Style 7: pads 9, 6, 5, 8, 11, 12, 9, 8, 7, so pads 9 and 8 each flash twice.
                chaseFlash9(drumPad9, padColorSetA[8], drumPad6, padColorSetA[5], drumPad5,
                        padColorSetA[4], drumPad8, padColorSetA[7], drumPad11, padColorSetA[10],
                        drumPad12, padColorSetA[11], drumPad9, padColorSetA[8], drumPad8,
                        padColorSetA[7], drumPad7, padColorSetA[6], flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 11 on ACTION_DOWN over pads 1..12, restoring from padColorSetA.
     */
    public void chaseFromPad11(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                // Style 2: pads 11, 8, 7, 4, 5, 6, 3, 2, 1; style 3: 10, 7, 4, 1, 2, 3, 6, 9, 12.
                chaseFlash9(drumPad11, padColorSetA[10], drumPad8, padColorSetA[7], drumPad7,
                        padColorSetA[6], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad3, padColorSetA[2], drumPad2,
                        padColorSetA[1], drumPad1, padColorSetA[0], flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash9(drumPad10, padColorSetA[9], drumPad7, padColorSetA[6], drumPad4,
                        padColorSetA[3], drumPad1, padColorSetA[0], drumPad2, padColorSetA[1],
                        drumPad3, padColorSetA[2], drumPad6, padColorSetA[5], drumPad9,
                        padColorSetA[8], drumPad12, padColorSetA[11], flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash2(drumPad5, padColorSetA[4], drumPad8, padColorSetA[7],
                        flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad10, padColorSetA[9], drumPad8, padColorSetA[7], drumPad12,
                        padColorSetA[11], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                // Style 6: pairs (10,12), (7,9), (4,6), (1,3), then pad 2.
                chaseFlashAlt9(drumPad10, padColorSetA[9], drumPad12, padColorSetA[11], drumPad7,
                        padColorSetA[6], drumPad9, padColorSetA[8], drumPad4, padColorSetA[3],
                        drumPad6, padColorSetA[5], drumPad1, padColorSetA[0], drumPad3,
                        padColorSetA[2], drumPad2, padColorSetA[1], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad4, padColorSetA[3], drumPad8, padColorSetA[7],
                        drumPad6, padColorSetA[5], flashColors[flashColor]);
            }
        }
    }

    /**
     * Random pattern for pad 12 on ACTION_DOWN over pads 1..12, restoring from padColorSetA.
     */
    public void chaseFromPad12(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                // Style 0: pads 11, 10, 7, 4, 1, 2, 3, 6, 9; pads 5, 8 and 12 stay unlit.
                chaseFlash9(drumPad11, padColorSetA[10], drumPad10, padColorSetA[9], drumPad7,
                        padColorSetA[6], drumPad4, padColorSetA[3], drumPad1, padColorSetA[0],
                        drumPad2, padColorSetA[1], drumPad3, padColorSetA[2], drumPad6,
                        padColorSetA[5], drumPad9, padColorSetA[8], flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad1, padColorSetA[0], drumPad2, padColorSetA[1], drumPad3,
                        padColorSetA[2], drumPad4, padColorSetA[3], drumPad5, padColorSetA[4],
                        drumPad6, padColorSetA[5], drumPad7, padColorSetA[6], drumPad8,
                        padColorSetA[7], drumPad9, padColorSetA[8], drumPad10, padColorSetA[9],
                        drumPad11, padColorSetA[10], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash12(drumPad1, padColorSetA[0], drumPad4, padColorSetA[3], drumPad7,
                        padColorSetA[6], drumPad10, padColorSetA[9], drumPad2, padColorSetA[1],
                        drumPad5, padColorSetA[4], drumPad8, padColorSetA[7], drumPad11,
                        padColorSetA[10], drumPad3, padColorSetA[2], drumPad6, padColorSetA[5],
                        drumPad9, padColorSetA[8], drumPad12, padColorSetA[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad9, padColorSetA[8], drumPad11, padColorSetA[10],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pairs (11,9), (10,6), (7,3), (4,2), then pad 1.
                chaseFlashAlt9(drumPad11, padColorSetA[10], drumPad9, padColorSetA[8],
                        drumPad10, padColorSetA[9], drumPad6, padColorSetA[5], drumPad7,
                        padColorSetA[6], drumPad3, padColorSetA[2], drumPad4, padColorSetA[3],
                        drumPad2, padColorSetA[1], drumPad1, padColorSetA[0],
                        flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad9, padColorSetA[8], drumPad5, padColorSetA[4], drumPad11,
                        padColorSetA[10], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad9, padColorSetA[8], drumPad6, padColorSetA[5],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad9, padColorSetA[8], drumPad11, padColorSetA[10], drumPad8,
                        padColorSetA[7], flashColors[flashColor]);
            }
        }
    }

    /**
     * Same eight patterns as chaseFromPad1 with 12 added to every pad number and padColorSetB as
     * restore colours; a change to one half should be mirrored in the other.
     */
    public void chaseFromPad13(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                // Style 0: pads 14, 15, 18, 21, 24, 23, 22, 19, 16, the pad-1 walk shifted by 12.
                chaseFlash9(drumPad14, padColorSetB[1], drumPad15, padColorSetB[2],
                        drumPad18, padColorSetB[5], drumPad21, padColorSetB[8], drumPad24,
                        padColorSetB[11], drumPad23, padColorSetB[10], drumPad22,
                        padColorSetB[9], drumPad19, padColorSetB[6], drumPad16, padColorSetB[3],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad14, padColorSetB[1], drumPad16, padColorSetB[3],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlashAlt9(drumPad14, padColorSetB[1], drumPad16, padColorSetB[3], drumPad15,
                        padColorSetB[2], drumPad19, padColorSetB[6], drumPad18, padColorSetB[5],
                        drumPad22, padColorSetB[9], drumPad21, padColorSetB[8], drumPad23,
                        padColorSetB[10], drumPad24, padColorSetB[11], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad16, padColorSetB[3], drumPad14, padColorSetB[1], drumPad17,
                        padColorSetB[4], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad16, padColorSetB[3], drumPad19, padColorSetB[6],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad14, padColorSetB[1], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad3 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad15(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                // Style 0: pads 18, 21, 24, 23, 22, 19, 16, 13, 14.
                chaseFlash9(drumPad18, padColorSetB[5], drumPad21, padColorSetB[8],
                        drumPad24, padColorSetB[11], drumPad23, padColorSetB[10], drumPad22,
                        padColorSetB[9], drumPad19, padColorSetB[6], drumPad16, padColorSetB[3],
                        drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad14, padColorSetB[1], drumPad18, padColorSetB[5],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlashAlt9(drumPad14, padColorSetB[1], drumPad18, padColorSetB[5], drumPad13,
                        padColorSetB[0], drumPad21, padColorSetB[8], drumPad16, padColorSetB[3],
                        drumPad24, padColorSetB[11], drumPad19, padColorSetB[6], drumPad23,
                        padColorSetB[10], drumPad22, padColorSetB[9], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad18, padColorSetB[5], drumPad14, padColorSetB[1], drumPad17,
                        padColorSetB[4], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad18, padColorSetB[5], drumPad21, padColorSetB[8],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad14, padColorSetB[1], drumPad18, padColorSetB[5], drumPad17,
                        padColorSetB[4], flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad2 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad14(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                // Style 2: pads 14, 17, 18, 21, 20, 19, 22, 23, 24; style 3: 15, 18, 21, 24, 23,
                // 22, 19, 16, 13.
                chaseFlash9(drumPad14, padColorSetB[1], drumPad17, padColorSetB[4],
                        drumPad18, padColorSetB[5], drumPad21, padColorSetB[8], drumPad20,
                        padColorSetB[7], drumPad19, padColorSetB[6], drumPad22, padColorSetB[9],
                        drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash9(drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11], drumPad23,
                        padColorSetB[10], drumPad22, padColorSetB[9], drumPad19, padColorSetB[6],
                        drumPad16, padColorSetB[3], drumPad13, padColorSetB[0],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash2(drumPad17, padColorSetB[4], drumPad20, padColorSetB[7],
                        flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad13, padColorSetB[0], drumPad15, padColorSetB[2], drumPad17,
                        padColorSetB[4], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlashAlt9(drumPad13, padColorSetB[0], drumPad15, padColorSetB[2], drumPad16,
                        padColorSetB[3], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad21, padColorSetB[8], drumPad22, padColorSetB[9], drumPad24,
                        padColorSetB[11], drumPad23, padColorSetB[10], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad19, padColorSetB[6], drumPad17, padColorSetB[4], drumPad21,
                        padColorSetB[8], flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad4 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad16(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash9(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad18, padColorSetB[5], drumPad21,
                        padColorSetB[8], drumPad24, padColorSetB[11], drumPad23, padColorSetB[10],
                        drumPad22, padColorSetB[9], drumPad19, padColorSetB[6],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash9(drumPad16, padColorSetB[3], drumPad17, padColorSetB[4],
                        drumPad14, padColorSetB[1], drumPad15, padColorSetB[2], drumPad18,
                        padColorSetB[5], drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        drumPad23, padColorSetB[10], drumPad22, padColorSetB[9],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash3(drumPad13, padColorSetB[0], drumPad17, padColorSetB[4], drumPad19,
                        padColorSetB[6], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad17, padColorSetB[4], drumPad15, padColorSetB[2], drumPad21,
                        padColorSetB[8], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                // Style 6: pads 16, 17, 18, 21, 20, 19, 22, 23, 24.
                chaseFlash9(drumPad16, padColorSetB[3], drumPad17, padColorSetB[4],
                        drumPad18, padColorSetB[5], drumPad21, padColorSetB[8], drumPad20,
                        padColorSetB[7], drumPad19, padColorSetB[6], drumPad22, padColorSetB[9],
                        drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash2(drumPad17, padColorSetB[4], drumPad18, padColorSetB[5],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad5 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad17(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                // Style 0: pads 14, 16, 18, 20 together, then 13, 15, 19, 21 after 100 ms.
                chaseFlash8(drumPad14, padColorSetB[1], drumPad16, padColorSetB[3],
                        drumPad18, padColorSetB[5], drumPad20, padColorSetB[7], drumPad13,
                        padColorSetB[0], drumPad15, padColorSetB[2], drumPad19, padColorSetB[6],
                        drumPad21, padColorSetB[8], flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad20, padColorSetB[7], drumPad23, padColorSetB[10],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash9(drumPad17, padColorSetB[4], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad18, padColorSetB[5], drumPad21,
                        padColorSetB[8], drumPad20, padColorSetB[7], drumPad19, padColorSetB[6],
                        drumPad16, padColorSetB[3], drumPad13, padColorSetB[0],
                        flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash4(drumPad14, padColorSetB[1], drumPad18, padColorSetB[5], drumPad16,
                        padColorSetB[3], drumPad20, padColorSetB[7], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash8(drumPad13, padColorSetB[0], drumPad15, padColorSetB[2],
                        drumPad19, padColorSetB[6], drumPad21, padColorSetB[8], drumPad14,
                        padColorSetB[1], drumPad16, padColorSetB[3], drumPad18, padColorSetB[5],
                        drumPad20, padColorSetB[7], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                // Style 7: pad 18, then pairs (15,21), (14,20), (13,19).
                chaseFlash7(drumPad18, padColorSetB[5], drumPad15, padColorSetB[2],
                        drumPad21, padColorSetB[8], drumPad14, padColorSetB[1], drumPad20,
                        padColorSetB[7], drumPad13, padColorSetB[0], drumPad19, padColorSetB[6],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad6 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad18(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash9(drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        drumPad23, padColorSetB[10], drumPad22, padColorSetB[9], drumPad19,
                        padColorSetB[6], drumPad16, padColorSetB[3], drumPad13, padColorSetB[0],
                        drumPad14, padColorSetB[1], drumPad15, padColorSetB[2],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash9(drumPad18, padColorSetB[5], drumPad17, padColorSetB[4],
                        drumPad14, padColorSetB[1], drumPad13, padColorSetB[0], drumPad16,
                        padColorSetB[3], drumPad19, padColorSetB[6], drumPad22, padColorSetB[9],
                        drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash3(drumPad13, padColorSetB[0], drumPad17, padColorSetB[4], drumPad19,
                        padColorSetB[6], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad17, padColorSetB[4], drumPad15, padColorSetB[2], drumPad21,
                        padColorSetB[8], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                // Style 6: pads 18, 17, 16, 19, 20, 21, 24, 23, 22.
                chaseFlash9(drumPad18, padColorSetB[5], drumPad17, padColorSetB[4],
                        drumPad16, padColorSetB[3], drumPad19, padColorSetB[6], drumPad20,
                        padColorSetB[7], drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        drumPad23, padColorSetB[10], drumPad22, padColorSetB[9],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash2(drumPad17, padColorSetB[4], drumPad16, padColorSetB[3],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad7 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad19(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash3(drumPad18, padColorSetB[5], drumPad20, padColorSetB[7], drumPad24,
                        padColorSetB[11], flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash3(drumPad16, padColorSetB[3], drumPad20, padColorSetB[7], drumPad22,
                        padColorSetB[9], flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash9(drumPad19, padColorSetB[6], drumPad20, padColorSetB[7],
                        drumPad21, padColorSetB[8], drumPad18, padColorSetB[5], drumPad17,
                        padColorSetB[4], drumPad16, padColorSetB[3], drumPad13, padColorSetB[0],
                        drumPad14, padColorSetB[1], drumPad15, padColorSetB[2],
                        flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash9(drumPad16, padColorSetB[3], drumPad13, padColorSetB[0],
                        drumPad14, padColorSetB[1], drumPad15, padColorSetB[2], drumPad18,
                        padColorSetB[5], drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        drumPad23, padColorSetB[10], drumPad22, padColorSetB[9],
                        flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad16, padColorSetB[3], drumPad13, padColorSetB[0],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                // Style 7: pads 19, 22, 23, 20, 17, 16, 19, 20, 21, so pads 19 and 20 flash twice.
                chaseFlash9(drumPad19, padColorSetB[6], drumPad22, padColorSetB[9],
                        drumPad23, padColorSetB[10], drumPad20, padColorSetB[7], drumPad17,
                        padColorSetB[4], drumPad16, padColorSetB[3], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad8 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad20(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash8(drumPad17, padColorSetB[4], drumPad19, padColorSetB[6],
                        drumPad21, padColorSetB[8], drumPad23, padColorSetB[10], drumPad16,
                        padColorSetB[3], drumPad18, padColorSetB[5], drumPad22, padColorSetB[9],
                        drumPad24, padColorSetB[11], flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad17, padColorSetB[4], drumPad14, padColorSetB[1],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash9(drumPad20, padColorSetB[7], drumPad17, padColorSetB[4],
                        drumPad18, padColorSetB[5], drumPad21, padColorSetB[8], drumPad24,
                        padColorSetB[11], drumPad23, padColorSetB[10], drumPad22, padColorSetB[9],
                        drumPad19, padColorSetB[6], drumPad16, padColorSetB[3],
                        flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash4(drumPad17, padColorSetB[4], drumPad21, padColorSetB[8], drumPad19,
                        padColorSetB[6], drumPad23, padColorSetB[10], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash8(drumPad16, padColorSetB[3], drumPad18, padColorSetB[5],
                        drumPad22, padColorSetB[9], drumPad24, padColorSetB[11], drumPad17,
                        padColorSetB[4], drumPad19, padColorSetB[6], drumPad21, padColorSetB[8],
                        drumPad23, padColorSetB[10], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                // Style 7: pad 21, then pairs (18,24), (17,23), (16,22).
                chaseFlash7(drumPad21, padColorSetB[8], drumPad18, padColorSetB[5],
                        drumPad24, padColorSetB[11], drumPad17, padColorSetB[4], drumPad23,
                        padColorSetB[10], drumPad16, padColorSetB[3], drumPad22, padColorSetB[9],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad9 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad21(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash3(drumPad18, padColorSetB[5], drumPad20, padColorSetB[7], drumPad24,
                        padColorSetB[11], flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash3(drumPad16, padColorSetB[3], drumPad20, padColorSetB[7], drumPad22,
                        padColorSetB[9], flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash9(drumPad21, padColorSetB[8], drumPad20, padColorSetB[7],
                        drumPad19, padColorSetB[6], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad15, padColorSetB[2],
                        drumPad14, padColorSetB[1], drumPad13, padColorSetB[0],
                        flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash9(drumPad24, padColorSetB[11], drumPad23, padColorSetB[10],
                        drumPad22, padColorSetB[9], drumPad19, padColorSetB[6], drumPad16,
                        padColorSetB[3], drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad18, padColorSetB[5], drumPad15, padColorSetB[2],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                // Style 7: pads 21, 18, 17, 20, 23, 24, 21, 20, 19, so pads 21 and 20 flash twice.
                chaseFlash9(drumPad21, padColorSetB[8], drumPad18, padColorSetB[5],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad24, padColorSetB[11], drumPad21, padColorSetB[8],
                        drumPad20, padColorSetB[7], drumPad19, padColorSetB[6],
                        flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad10 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad22(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash9(drumPad19, padColorSetB[6], drumPad16, padColorSetB[3],
                        drumPad13, padColorSetB[0], drumPad14, padColorSetB[1], drumPad15,
                        padColorSetB[2], drumPad18, padColorSetB[5], drumPad21, padColorSetB[8],
                        drumPad24, padColorSetB[11], drumPad23, padColorSetB[10],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad19, padColorSetB[6], drumPad23, padColorSetB[10],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pairs (19,23), (16,24), (13,21), (14,18), then pad 15.
                chaseFlashAlt9(drumPad19, padColorSetB[6], drumPad23, padColorSetB[10], drumPad16,
                        padColorSetB[3], drumPad24, padColorSetB[11], drumPad13, padColorSetB[0],
                        drumPad21, padColorSetB[8], drumPad14, padColorSetB[1], drumPad18,
                        padColorSetB[5], drumPad15, padColorSetB[2], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad19, padColorSetB[6], drumPad17, padColorSetB[4], drumPad23,
                        padColorSetB[10], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad19, padColorSetB[6], drumPad16, padColorSetB[3],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad19, padColorSetB[6], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad11 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad23(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash9(drumPad23, padColorSetB[10], drumPad20, padColorSetB[7],
                        drumPad19, padColorSetB[6], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad15, padColorSetB[2],
                        drumPad14, padColorSetB[1], drumPad13, padColorSetB[0],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash9(drumPad22, padColorSetB[9], drumPad19, padColorSetB[6],
                        drumPad16, padColorSetB[3], drumPad13, padColorSetB[0], drumPad14,
                        padColorSetB[1], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                chaseFlash2(drumPad17, padColorSetB[4], drumPad20, padColorSetB[7],
                        flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad22, padColorSetB[9], drumPad20, padColorSetB[7], drumPad24,
                        padColorSetB[11], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                // Style 6: pairs (22,24), (19,21), (16,18), (13,15), then pad 14.
                chaseFlashAlt9(drumPad22, padColorSetB[9], drumPad24, padColorSetB[11], drumPad19,
                        padColorSetB[6], drumPad21, padColorSetB[8], drumPad16, padColorSetB[3],
                        drumPad18, padColorSetB[5], drumPad13, padColorSetB[0], drumPad15,
                        padColorSetB[2], drumPad14, padColorSetB[1], flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad16, padColorSetB[3], drumPad20, padColorSetB[7], drumPad18,
                        padColorSetB[5], flashColors[flashColor]);
            }
        }
    }

    /**
     * Mirror of chaseFromPad12 on pads 13..24 with padColorSetB.
     */
    public void chaseFromPad24(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int flashStyle = padRandom.nextInt(8);
            int flashColor = padRandom.nextInt(flashColors.length);

            if (flashStyle == 0) {
                chaseFlash9(drumPad23, padColorSetB[10], drumPad22, padColorSetB[9],
                        drumPad19, padColorSetB[6], drumPad16, padColorSetB[3], drumPad13,
                        padColorSetB[0], drumPad14, padColorSetB[1], drumPad15, padColorSetB[2],
                        drumPad18, padColorSetB[5], drumPad21, padColorSetB[8],
                        flashColors[flashColor]);
            } else if (flashStyle == 1) {
                chaseFlashAlt12(drumPad13, padColorSetB[0], drumPad14, padColorSetB[1],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad17,
                        padColorSetB[4], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad20, padColorSetB[7], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad23, padColorSetB[10], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 2) {
                chaseFlash12(drumPad13, padColorSetB[0], drumPad16, padColorSetB[3], drumPad19,
                        padColorSetB[6], drumPad22, padColorSetB[9], drumPad14, padColorSetB[1],
                        drumPad17, padColorSetB[4], drumPad20, padColorSetB[7], drumPad23,
                        padColorSetB[10], drumPad15, padColorSetB[2], drumPad18, padColorSetB[5],
                        drumPad21, padColorSetB[8], drumPad24, padColorSetB[11],
                        flashColors[flashColor]);
            } else if (flashStyle == 3) {
                chaseFlash2(drumPad21, padColorSetB[8], drumPad23, padColorSetB[10],
                        flashColors[flashColor]);
            } else if (flashStyle == 4) {
                // Style 4: pairs (23,21), (22,18), (19,15), (16,14), then pad 13.
                chaseFlashAlt9(drumPad23, padColorSetB[10], drumPad21, padColorSetB[8], drumPad22,
                        padColorSetB[9], drumPad18, padColorSetB[5], drumPad19, padColorSetB[6],
                        drumPad15, padColorSetB[2], drumPad16, padColorSetB[3], drumPad14,
                        padColorSetB[1], drumPad13, padColorSetB[0], flashColors[flashColor]);
            } else if (flashStyle == 5) {
                chaseFlash3(drumPad21, padColorSetB[8], drumPad17, padColorSetB[4], drumPad23,
                        padColorSetB[10], flashColors[flashColor]);
            } else if (flashStyle == 6) {
                chaseFlash2(drumPad21, padColorSetB[8], drumPad18, padColorSetB[5],
                        flashColors[flashColor]);
            } else if (flashStyle == 7) {
                chaseFlash3(drumPad21, padColorSetB[8], drumPad23, padColorSetB[10], drumPad20,
                        padColorSetB[7], flashColors[flashColor]);
            }
        }
    }

    /**
     * Handles drawer items by menu id, then calls drawerLayout.closeDrawers() for every item and
     * returns true so the navigation view treats the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_share:
                AppHelper.shareApp(this);
                break;
            case R.id.nav_records:
                // Opening the record list requires all four permissions; an active recording is
                // stopped and saved first with the shared stop sequence.
                if (hasPermissions()) {
                    if (recordState == 1) {
                        recordState = 0;
                        recording = false;
                        recordTimer.cancel();
                        recordStatusText.setText("No record now");
                        recordTimerText.setVisibility(View.GONE);
                        recordButton.setImageResource(R.drawable.ic_record);
                        // stop throws when nothing was recorded, and then nothing is saved
                        try {
                            recorder.stop();
                            recorder.release();
                            Toast.makeText(this, "record success", Toast.LENGTH_SHORT).show();
                            currentRecording = new KeyValue();
                            currentRecording.setKey(recordStamp + "-record.mp3");
                            currentRecording.setValue(presetName);
                            pitchDao.insertPreset(currentRecording);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            recorder.release();
                        }
                    }
                    startActivity(new Intent(this, RecordListActivity.class));
                    overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                    // The break sits inside the permission check, so without permissions control
                    // continues to requestPermissions.
                    break;
                }
                requestPermissions();
                break;
            // Saves all 24 current rates under the keys loadPreferences reads, so the next
            // onResume starts from the same values; an active recording is stopped and saved
            // first.
            case R.id.nav_pitch:
                try {
                    if (recordState == 1) {
                        recordState = 0;
                        recording = false;
                        recordTimer.cancel();
                        recordStatusText.setText("No record now");
                        recordTimerText.setVisibility(View.GONE);
                        recordButton.setImageResource(R.drawable.ic_record);
                        // stop throws when nothing was recorded, and then nothing is saved
                        try {
                            recorder.stop();
                            recorder.release();
                            Toast.makeText(this, "record success", Toast.LENGTH_SHORT).show();
                            currentRecording = new KeyValue();
                            currentRecording.setKey(recordStamp + "-record.mp3");
                            currentRecording.setValue(presetName);
                            pitchDao.insertPreset(currentRecording);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            recorder.release();
                        }
                    }
                    Intent intent = new Intent(this, PitchAdjustActivity.class);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putFloat("rate_a1", rateA1);
                    editor.putFloat("rate_a2", rateA2);
                    editor.putFloat("rate_a3", rateA3);
                    editor.putFloat("rate_a4", rateA4);
                    editor.putFloat("rate_a5", rateA5);
                    editor.putFloat("rate_a6", rateA6);
                    editor.putFloat("rate_a7", rateA7);
                    editor.putFloat("rate_a8", rateA8);
                    editor.putFloat("rate_a9", rateA9);
                    editor.putFloat("rate_a10", rateA10);
                    editor.putFloat("rate_a11", rateA11);
                    editor.putFloat("rate_a12", rateA12);
                    editor.putFloat("rate_b1", rateB1);
                    editor.putFloat("rate_b2", rateB2);
                    editor.putFloat("rate_b3", rateB3);
                    editor.putFloat("rate_b4", rateB4);
                    editor.putFloat("rate_b5", rateB5);
                    editor.putFloat("rate_b6", rateB6);
                    editor.putFloat("rate_b7", rateB7);
                    editor.putFloat("rate_b8", rateB8);
                    editor.putFloat("rate_b9", rateB9);
                    editor.putFloat("rate_b10", rateB10);
                    editor.putFloat("rate_b11", rateB11);
                    editor.putFloat("rate_b12", rateB12);
                    // commit writes synchronously, so the values are stored before
                    // PitchAdjustActivity starts.
                    editor.commit();
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                    // The interstitial is requested right after starting PitchAdjustActivity.
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.nav_privacy:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.nav_rate: {
                // This entry passes close_app with 2, whereas onBackPressed passes isExit instead.
                Intent intent = new Intent(this, RateAppActivity.class);
                intent.putExtra("close_app", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                break;
            }
            case R.id.nav_remove_ads:
                // Buying is refused with a toast until billing has reported ready through b().
                startPurchase();
                break;
            case R.id.nav_more_apps:
                AppHelper.openMoreApps(this, getString(R.string.more_apps_developer));
                break;
            case R.id.nav_tutorial:
                // The interstitial call comes before the tutorial starts.
                showInterstitial();
                startActivity(new Intent(this, TutorialActivity.class));
                break;
            case R.id.nav_update:
                try {
                    // Manual check passes true, unlike the start-up check in setupExitDialog.
                    new UpdateChecker(this, true).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.nav_vip:
                try {
                    Intent intent = new Intent(this, VipActivity.class);
                    intent.putExtra("id", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Returns true only when all four permissions are granted; one missing permission sends
     * recording, the music button and the record list to requestPermissions instead.
     */
    private boolean hasPermissions() {
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int recordAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int modifyAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        return writeStorage == PackageManager.PERMISSION_GRANTED && readStorage == PackageManager.PERMISSION_GRANTED
                && recordAudio == PackageManager.PERMISSION_GRANTED && modifyAudio == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Linear scan of running services comparing fully qualified class names; Integer.MAX_VALUE
     * asks for as many entries as the system will return.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the stored gem total and switches the VIP icon between its subscribed and unsubscribed
     * image.
     */
    private void updateGemsView() {
        gemsCountText.setText("" + Settings.getGems(this));
        if (Settings.isSubscription(this)) {
            vipIcon.setImageResource(R.drawable.ic_vip_on);
        } else {
            vipIcon.setImageResource(R.drawable.ic_vip_off);
        }
    }

    /**
     * Refreshes what other screens may have changed: rating icons, gems and VIP icon,
     * music-service icon, record icon and the pad rates. Any exception is printed and the rest of
     * the refresh is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            updateStarIcons();
            updateGemsView();
            if (isServiceRunning(MediaServices.class)) {
                musicServiceButton.setImageResource(R.drawable.ic_music_on);
            } else {
                musicServiceButton.setImageResource(R.drawable.ic_music_off);
            }
            if (recordState == 1) {
                recordButton.setImageResource(R.drawable.ic_record_active);
            } else {
                recordButton.setImageResource(R.drawable.ic_record);
            }
            // Reloads rates last, so values saved before PitchAdjustActivity opened, or changed
            // while it was open, apply to the next touch.
            loadPreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases what onCreate registered: the exit receiver, the alive flag, the gift runnable, the
     * record timer, the sound pool and iabHelper's d() call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (exitReceiver != null) {
                unregisterReceiver(exitReceiver);
            }
            activityAlive = false;
            uiHandler.removeCallbacksAndMessages(null);
            if (recordTimer != null) {
                recordTimer.cancel();
            }
            soundPool.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (iabHelper != null) {
            iabHelper.d();
        }
    }

    /**
     * iabHelper.a sees the result first; the activity's own handling runs only when that call
     * returns false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!iabHelper.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the purchase for the product id resource only after b() has set purchaseReady; before
     * that it only shows a toast.
     */
    private void startPurchase() {
        if (purchaseReady) {
            iabHelper.a(this, getString(2131689478));
        } else {
            Toast.makeText(this, R.string.billing_not_ready, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The ad-free flag follows iabHelper.a for the product id in both directions, so a false
     * result turns ad-free off again.
     */
    private void checkPurchase() {
        try {
            if (iabHelper.a(getString(2131689478))) {
                Settings.setRemoveAds(this, true);
            } else {
                Settings.setRemoveAds(this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast, then refreshes the ad-free flag through checkPurchase.
     */
    @Override
    public void a(String productId, i details) {
        Toast.makeText(this, R.string.purchase_success, Toast.LENGTH_SHORT).show();
        try {
            checkPurchase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an error toast; neither errorCode nor error is inspected.
     */
    @Override
    public void a(int errorCode, Throwable error) {
        Toast.makeText(this, R.string.billing_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The only place purchaseReady becomes true.
     */
    @Override
    public void b() {
        purchaseReady = true;
    }

    /**
     * Back first depends on the drawer check; otherwise a user whose stored rating is 0..3 has a
     * one-in-two chance of being sent to RateAppActivity with isExit, and everyone else toggles
     * the exit panel.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if ((Settings.getAppRate(this) == 0 || Settings.getAppRate(this) == 1 || Settings.getAppRate(this) == 2 || Settings.getAppRate(this) == 3)
                    && new Random().nextInt(2) == 1) {
                Intent intent = new Intent(this, RateAppActivity.class);
                intent.putExtra("isExit", true);
                startActivity(intent);
                showInterstitial();
                return;
            }
            if (exitLayout.getVisibility() == View.GONE) {
                try {
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The panel appears 300 ms after the interstitial call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitLayout.setVisibility(View.VISIBLE);
                    }
                }, 300);
            } else {
                // A back press while the panel is visible just hides it; leaving needs the exit
                // button or the "exitFromRateApp" broadcast.
                exitLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the AdMob interstitial in the static field with a listener: closing it loads the next
     * one, and a load failure schedules one Facebook reload 5 s later while facebookAdRetried is
     * still false.
     */
    private void setupAdmobInterstitial() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MainActivity.this.requestAdmobAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (!MainActivity.facebookAdRetried) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.requestFacebookAd();
                                MainActivity.facebookAdRetried = true;
                            }
                        }, 5000);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            requestAdmobAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for ad-free users; loads the ad created by loadFacebookInterstitial, and any
     * exception is caught and printed.
     */
    private void requestFacebookAd() {
        try {
            if (!Settings.isRemoveAds(this)) {
                MainActivity.facebookInterstitialAd.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same consent rule as loadRewardedAd: non-personalised extras unless the status is
     * PERSONALIZED, and only for EEA or unknown locations; ad-free users get no request.
     */
    private void requestAdmobAd() {
        try {
            if (!Settings.isRemoveAds(this)) {
                AdRequest adRequest;
                if (!ConsentInformation.getInstance(this).getConsentStatus().toString().equals(ConsentStatus.PERSONALIZED.toString())
                        && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, AdHelper.getNonPersonalizedExtras())
                            .build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by other screens when the user goes back to this one: shows the interstitial.
     */
    public static void onReturnToMain() {
        showInterstitial();
    }

    /**
     * Static, so it can be called without an instance; shows a loaded AdMob ad first, otherwise a
     * loaded Facebook ad, and does nothing when neither is ready.
     */
    public static void showInterstitial() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else if (MainActivity.facebookInterstitialAd != null && MainActivity.facebookInterstitialAd.isAdLoaded()) {
                MainActivity.facebookInterstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
