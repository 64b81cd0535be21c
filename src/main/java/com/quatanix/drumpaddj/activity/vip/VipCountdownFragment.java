/*
 * Fills a promo layout with a title, discount text and footer, choosing between two string sets by
 * comparing the current time with the configured "datefrom" date. While
 * VipActivity.isPromoUpcoming is set, it also runs a one-second CountDownTimer toward
 * VipActivity.promoStart, and updateCountdown formats each remaining span. onCreateView builds the
 * date format and binds the views through findViews before it calls updateContent, which writes
 * through those fields. onDestroy cancels the timer so no tick writes to the views afterwards.
 */
package com.quatanix.drumpaddj.activity.vip;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.util.AppHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VipCountdownFragment extends Fragment {
	ImageView iconView;
	TextView titleView;
	TextView percentView;
	TextView footerView;
	TextView countdownView;
	CountDownTimer countDownTimer;
	/**
	 * Built with only a pattern, so it uses the default locale and time zone, and a parsed day
	 * means midnight local time of that day.
	 */
	SimpleDateFormat dateFormat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_promo, container, false);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		findViews(root);
		updateContent();
		return root;
	}

	private void updateContent() {
		try {
			iconView.setImageResource(R.drawable.ic_promo_image);
			// When the configured text does not match yyyy-MM-dd, the ParseException skips
			// everything below, including the countdown setup, and the views keep their layout
			// defaults.
			Date date = dateFormat.parse(AppHelper.getConfigValue(getActivity(), "datefrom"));
			long timeMillis = date.getTime();
			// The "one" strings show until the configured day begins, and the "two" strings show
			// from then on. Both fill their discount format with the config value "percent".
			if (System.currentTimeMillis() < timeMillis) {
				titleView.setText(getString(R.string.promo_title_one));
				percentView.setText(getString(R.string.discount_percent_one, AppHelper.getConfigValue(getActivity(), "percent")));
				footerView.setText(getString(R.string.promo_footer_one));
			} else {
				titleView.setText(getString(R.string.promo_title_two));
				percentView.setText(getString(R.string.discount_percent_two, AppHelper.getConfigValue(getActivity(), "percent")));
				footerView.setText(getString(R.string.promo_footer_two));
			}

			// The flag is read once per view creation, so a later change to it does not show or
			// hide the countdown until the view is rebuilt.
			if (VipActivity.isPromoUpcoming) {
				try {
					countdownView.setVisibility(View.VISIBLE);
					// Ticks once a second until VipActivity.promoStart is reached
					long promoTime = VipActivity.promoStart - System.currentTimeMillis();
					// A zero or negative span finishes at once without ticks, so the countdown
					// text keeps its layout default. A timer from an earlier view is cancelled first.
					if (countDownTimer != null) countDownTimer.cancel();
					countDownTimer = new CountDownTimer(promoTime, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							// The timer passes the milliseconds left, and each tick rewrites the
							// text.
							updateCountdown(millisUntilFinished);
						}

						// Nothing runs at the end, so the text from the last tick stays in place.
						@Override
						public void onFinish() {
						}
					}.start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				countdownView.setVisibility(View.GONE);
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the remaining time as hh:mm:ss.
	 */
	private void updateCountdown(long ms) {
		try {
			String hString, mString, sString;
			// Hours come first, then their milliseconds are removed before minutes are taken, and
			// minutes are removed before seconds. For example, 3,725,000 ms gives h=1 and leaves
			// 125,000, which gives m=2 and leaves 5,000, which gives s=5 and shows "01:02:05".
			long h = TimeUnit.MILLISECONDS.toHours(ms);
			ms -= TimeUnit.HOURS.toMillis(h);
			long m = TimeUnit.MILLISECONDS.toMinutes(ms);
			ms -= TimeUnit.MINUTES.toMillis(m);
			long s = TimeUnit.MILLISECONDS.toSeconds(ms);
			// Only one zero is prepended below 10. Minutes and seconds are below 60 after the
			// subtractions, so they always take two digits, while hours are not capped and 100 or
			// more hours print in full.
			if (h < 10) hString = "0" + h;
			else hString = h + "";
			if (m < 10) mString = "0" + m;
			else mString = m + "";
			if (s < 10) sString = "0" + s;
			else sString = s + "";
			countdownView.setText(hString + ":" + mString + ":" + sString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The percent text goes into the description view tv_about_description, which the plan
	 * fragments also use for their descriptions.
	 */
	private void findViews(View root) {
		iconView = root.findViewById(R.id.iv_about);
		titleView = root.findViewById(R.id.tv_about_header);
		percentView = root.findViewById(R.id.tv_about_description);
		footerView = root.findViewById(R.id.tv_footer_subitile);
		countdownView = root.findViewById(R.id.tv_countdown);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The timer runs independently of the fragment, so without this cancel it would keep
			// ticking and writing into a destroyed view.
			if (countDownTimer != null) countDownTimer.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
