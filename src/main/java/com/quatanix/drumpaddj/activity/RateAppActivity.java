package com.quatanix.drumpaddj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.util.AppHelper;
import com.quatanix.drumpaddj.util.Settings;

/**
 * Asks for a rating of 1 to 5 stars, stores it, then after a second opens the feedback screen
 * for 1 to 3 or the store page for 4 and 5, and closes. Opened from Main's Back with "isExit", it
 * also offers leaving the app through the "exitFromRateApp" broadcast.
 */
public class RateAppActivity extends AppCompatActivity {

    private ImageView[] stars;
    private TextView exitButton;
    /** Blocks further taps between a rating tap and its delayed navigation, as on Main's card. */
    private boolean rateClickEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app);

        stars = new ImageView[]{findViewById(R.id.rate_star_1), findViewById(R.id.rate_star_2),
                findViewById(R.id.rate_star_3), findViewById(R.id.rate_star_4), findViewById(R.id.rate_star_5)};
        exitButton = findViewById(R.id.btn_rate_exit);

        for (int i = 0; i < stars.length; i++) {
            final int rate = i + 1;
            stars[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rateClickEnabled) {
                        rateClickEnabled = false;
                        Settings.setAppRate(RateAppActivity.this, rate);
                        updateStars();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (rate <= 3) {
                                    AppHelper.openFeedback(RateAppActivity.this);
                                } else {
                                    AppHelper.openAppInStore(RateAppActivity.this, getPackageName());
                                }
                                finish();
                            }
                        }, 1000);
                    }
                }
            });
        }
        updateStars();

        if (getIntent().getBooleanExtra("isExit", false)) {
            exitButton.setVisibility(View.VISIBLE);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MainActivity finishes on this broadcast.
                    sendBroadcast(new Intent("exitFromRateApp"));
                    finish();
                }
            });
        }
    }

    /** Fills stars 1..N for the stored rating N and empties the rest. */
    private void updateStars() {
        int rate = Settings.getAppRate(this);
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i < rate ? R.drawable.ic_star_filled : R.drawable.ic_star_outline);
        }
    }
}
