/*
 * Pad page of the tutorial pager. onCreateView inflates the shared fragment_tutorial_child layout,
 * findViews caches its image, title and description views, and bindContent fills them with the pad
 * press drawable and strings.
 */
package com.quatanix.drumpaddj.activity.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatanix.drumpaddj.R;

public class PadStepFragment extends Fragment
{

    ImageView image;
    TextView title, description;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(R.layout.fragment_tutorial_child, viewGroup, false);
        // findViews must run before bindContent, because bindContent writes into the fields that
        // findViews assigns.
        findViews(view);
        bindContent();
        return view;
    }

    private void bindContent()
    {
        image.setImageResource(R.drawable.img_pad_press);
        title.setText(getString(R.string.pad_title));
        description.setText(getString(R.string.pad_description));
    }

    private void findViews(View view)
    {
        image = (ImageView) view.findViewById(R.id.image);
        title = (TextView) view.findViewById(R.id.title);
        description = (TextView) view.findViewById(R.id.description);
    }
}
