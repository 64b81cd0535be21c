/*
 * Shows a banner fragment whose layout holds an ad container, which AdHelper.loadFacebookBannerAd
 * fills when the view is created. The public static bannerVisible flag becomes true on view
 * creation and false on destroy, so other code can read whether a banner fragment is alive.
 */
package com.quatanix.drumpaddj.activity.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.util.AdHelper;

public class VipBannerFragment extends Fragment {
	public static boolean bannerVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_banner, container, false);
		try {
			// The flag is set before the ad load, so it stays true even when the load throws and
			// the catch below runs.
			bannerVisible = true;
			AdHelper.loadFacebookBannerAd((LinearLayout) root.findViewById(R.id.banner_ad_view), getActivity(), true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bannerVisible = false;
	}
}
