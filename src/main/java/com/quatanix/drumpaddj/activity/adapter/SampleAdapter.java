/*
 * Shows a list of SampleItem rows as cards in a RecyclerView. onCreateViewHolder hands off to
 * inflateHolder, which inflates the row layout and wraps it in an ItemHolder that looks up its
 * four views once. onBindViewHolder hands off to bindHolder, which fills the title and subtitle,
 * loads the image with Glide and sets a click handler. Tapping an available item opens its link
 * through AppHelper.openAppInStore. Tapping any other item shows its subtitle as a toast.
 */
package com.quatanix.drumpaddj.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.util.AppHelper;

import java.util.ArrayList;

public class SampleAdapter extends RecyclerView.Adapter
{
    /**
     * The list passed to the constructor is kept, not copied, so later changes to it show up in
     * the next getItemCount and bind.
     */
    private ArrayList<SampleItem> items;
    private Activity activity;
    private boolean showCheckedState;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder always returns an ItemHolder built by
        // inflateHolder.
        bindHolder((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateHolder(parent, viewType);
    }

    public SampleAdapter(ArrayList<SampleItem> data, Activity activity, boolean showCheckedState)
    {
        this.items = data;
        this.activity = activity;
        this.showCheckedState = showCheckedState;
    }

    public ItemHolder inflateHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;
        if (!showCheckedState)
        {
            // attachToRoot is false because the RecyclerView attaches the row itself; the parent
            // is still passed so the layout params resolve against it.
            view = inflater.inflate(R.layout.item_news, parent, false);
        }
        else
        {
            view = inflater.inflate(R.layout.item_news, parent, false);
        }

        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    public void bindHolder(ItemHolder holder, int position)
    {
        // This lookup sits outside the try, so a position that is out of range throws instead of
        // being swallowed. The item is final so the click listener below can capture it.
        final SampleItem item = items.get(position);
        try
        {
            final String title = item.getTitle();
            holder.titleView.setText(title);

            final String message = item.getSubtitle();
            holder.subtitleView.setText(message);

            try
            {
                // The placeholder shows while loading and again if the load fails. The inner try
                // lets a Glide failure pass without skipping the click listener set below.
                Glide.with(activity).load(item.getImageUrl()).apply(RequestOptions.placeholderOf(R.drawable.placeholder_image).error(R.drawable.placeholder_image)).into(holder.image);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Recycled holders move between items, so the listener is set again on every bind to
            // point at the current item.
            holder.cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (item.isAvailable())
                    {
                        AppHelper.openAppInStore(activity, item.getLink());
                    }
                    else
                    {
                        Toast.makeText(activity, item.getSubtitle(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch (Exception e)
        {
            // If an exception reaches this catch, the row stays partly bound with whatever was set
            // before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Caches the card, image and two text views of one inflated row, so binding does not have to
     * search the view tree again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder
    {
        private CardView cardView;
        private ImageView image;
        private TextView titleView, subtitleView;

        public ItemHolder(View itemView)
        {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            image = (ImageView) itemView.findViewById(R.id.image_view);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
        }
    }
}
