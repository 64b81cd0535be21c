/*
 * Shows one plan card. It inflates the shared fragment_plan_a layout, findViews binds its icon,
 * header and description views, and populate then sets R.drawable.ic_plan_a_image with the
 * plan_a_title and plan_a_description strings. findViews must run before populate, because
 * populate writes through the fields that findViews sets.
 */
package com.quatanix.drumpaddj.activity.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatanix.drumpaddj.R;

public class VipPlanOneFragment extends Fragment {
	ImageView iconView;
	TextView titleView;
	TextView descriptionView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The plan fragments share this layout and the view ids it holds, so renaming an id there
		// affects every one of them.
		View root = inflater.inflate(R.layout.fragment_plan_a, container, false);
		findViews(root);
		populate();
		return root;
	}

	private void populate() {
		iconView.setImageResource(R.drawable.ic_plan_a_image);
		titleView.setText(getString(R.string.plan_a_title));
		descriptionView.setText(getString(R.string.plan_a_description));
	}

	private void findViews(View root) {
		iconView = root.findViewById(R.id.iv_about);
		titleView = root.findViewById(R.id.tv_about_header);
		descriptionView = root.findViewById(R.id.tv_about_description);
	}
}
