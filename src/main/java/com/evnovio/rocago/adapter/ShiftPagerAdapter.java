/*
 * Supplies one pager page for each entry of the massage_shifts string array, showing the shift's
 * name and a dot that marks whether it is selected. instantiateItem inflates and attaches the
 * page, records its dot ImageView by position, and picks the selected or plain dot. setSelection
 * then swaps the two dots in place through those recorded views instead of redrawing pages.
 */
package com.evnovio.rocago.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovio.rocago.R;

public class ShiftPagerAdapter extends PagerAdapter {
    private Context context;
    private String[] shiftArray;
    private ImageView[] selections;
    /**
     * Defaults to 0, so the first shift is marked selected until setSelection is called.
     */
    private int selection;

    public ShiftPagerAdapter(Context context) {
        this.context = context;

        shiftArray = context.getResources().getStringArray(R.array.massage_shifts);

        selections = new ImageView[shiftArray.length];
    }

    @Override
    public int getCount() {
        return shiftArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a reference comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_shift, container, false);
        container.addView(itemView);

        ImageView imgSelection = (ImageView) itemView.findViewById(R.id.imgSelection);

        TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvName.setText(shiftArray[position]);

        selections[position] = imgSelection;

        if (position == selection) {
            imgSelection.setImageResource(R.mipmap.ic_dot_shift_selected);
        } else {
            imgSelection.setImageResource(R.mipmap.ic_dot_shift);
        }

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    public void setSelection(int selection) {
        // Both the previous and the new position must already have had a page instantiated,
        // because their recorded ImageViews are used directly. For example, moving from 0 to 2
        // resets dot 0 and fills dot 2.
        selections[this.selection].setImageResource(R.mipmap.ic_dot_shift);

        this.selection = selection;

        selections[this.selection].setImageResource(R.mipmap.ic_dot_shift_selected);
    }
}
