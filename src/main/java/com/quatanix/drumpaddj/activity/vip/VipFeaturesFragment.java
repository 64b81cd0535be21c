/*
 * Inflates R.layout.fragment_features and returns it as the fragment's view. The text shown comes
 * from the layout resource, because initViews assigns nothing to the feature views it looks up.
 */
package com.quatanix.drumpaddj.activity.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatanix.drumpaddj.R;

public class VipFeaturesFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the fragment manager adds the returned view to the container
		// itself.
		View root = inflater.inflate(R.layout.fragment_features, container, false);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		TextView featureOneText = root.findViewById(R.id.tv_feature_one);
		TextView featureTwoText = root.findViewById(R.id.tv_feature_two);
		TextView featureThreeText = root.findViewById(R.id.tv_feature_three);
		TextView featureFourText = root.findViewById(R.id.tv_feature_four);
		TextView featureFiveText = root.findViewById(R.id.tv_feature_five);
	}
}
