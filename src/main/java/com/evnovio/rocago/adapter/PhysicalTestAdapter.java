/*
 * Shows option strings as tappable rows and highlights the row the user tapped. A tap in the
 * holder stores that row's layout position in the adapter's selection field and redraws all rows.
 * onBindViewHolder then gives the matching position white text on a filled background, and gives
 * every other row primary-colored text on an outlined background. Every row except the first also
 * shows its div view.
 */
package com.evnovio.rocago.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.R;

import java.util.List;

/**
 * Single-choice list of answer options; at most one row is highlighted, tracked by position
 * rather than by item.
 */
public class PhysicalTestAdapter extends RecyclerView.Adapter<PhysicalTestAdapter.PhysicalTestHolder> {

    private List<String> options;
    /**
     * The value -1 matches no position, so no row is highlighted until a tap or a call to
     * setSelection.
     */
    private int selection = -1;

    public PhysicalTestAdapter(List<String> options) {
        this.options = options;
    }

    @Override
    public PhysicalTestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhysicalTestHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_physical_test, parent, false));
    }

    @Override
    public void onBindViewHolder(PhysicalTestHolder holder, int position) {
        if (position == 0) {
            holder.div.setVisibility(View.GONE);
        } else {
            holder.div.setVisibility(View.VISIBLE);
        }

        holder.tvOption.setText(options.get(position));
        if (selection == position) {
            holder.tvOption.setTextColor(Color.WHITE);
            holder.tvOption.setBackgroundResource(R.drawable.shape_bg_primary);
        } else {
            holder.tvOption.setTextColor(holder.colorPrimary);
            holder.tvOption.setBackgroundResource(R.drawable.shape_bg_primary_border);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Only stores the value. Rows are not redrawn until the caller notifies the adapter or a row
     * is tapped.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    class PhysicalTestHolder extends RecyclerView.ViewHolder {
        @BindColor(R.color.colorPrimary)
        int colorPrimary;
        @BindView(R.id.div)
        View div;
        @BindView(R.id.tvOption)
        TextView tvOption;

        PhysicalTestHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvOption)
        protected void onItemClick() {
            // A full notifyDataSetChanged is needed because the previously highlighted row must
            // also be rebound to lose its fill, and its position is no longer kept.
            selection = getLayoutPosition();
            notifyDataSetChanged();
        }
    }
}
