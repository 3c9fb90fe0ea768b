/*
 * Backs a ViewPager with info items. instantiateItem inflates a page for a position, fills its
 * picture and title, adds it to the container and returns the page view itself as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes it. Tapping a page starts
 * WebActivity with the item's title and content as extras.
 */
package com.evnovio.rocago.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnovio.rocago.R;
import com.evnovio.rocago.WebActivity;
import com.evnovio.rocago.entity.InfoItem;

import java.util.List;

/**
 * One page per info item: its picture with the title; a tap opens the content.
 */
public class InfoPagerAdapter extends PagerAdapter {
    private List<InfoItem> itemList;

    public InfoPagerAdapter(List<InfoItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the very view it added; a different key object
        // would never match any page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Final so the click listener below can read the item after this method returns.
        final InfoItem item = itemList.get(position);
        // Inflated with attachToRoot false; the page is added once, by addView below.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_info_pager, container, false);
        Glide.with(container.getContext()).load(item.picture).into((ImageView) itemView.findViewById(R.id.imgPicture));
        ((TextView) itemView.findViewById(R.id.tvTitle)).setText(item.title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), WebActivity.class)
                        .putExtra("title", item.title)
                        .putExtra("content", item.content));
            }
        });
        // The pager leaves it to instantiateItem to put the page into the container; without this
        // the page would never appear.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }
}
