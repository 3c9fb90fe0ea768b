/*
 * Dialog that shows a title, a score and a description under a coloured header, with views bound
 * through ButterKnife after the layout is set. setStyle swaps the header image and the confirm
 * button background between blue, red and green, and tapping confirm dismisses the dialog.
 */
package com.evnovio.rocago.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.R;

public class HeartRateDialog extends Dialog {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.flHeader)
    FrameLayout flHeader;
    /**
     * Starts as blue and setStyle returns early when the style is unchanged, so setStyle(blue) on
     * a new dialog leaves the layout's initial backgrounds in place.
     */
    private Style style = Style.blue;

    public HeartRateDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public HeartRateDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_heart_rate_desc);
        ButterKnife.bind(this);
    }

    /**
     * ButterKnife wires the confirm button's click to this method, so a tap closes the dialog.
     */
    @OnClick(R.id.tvConfirm)
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setStyle(Style style) {
        if (style != this.style) {
            this.style = style;
            switch (style) {
                case blue:
                    flHeader.setBackgroundResource(R.mipmap.ic_dialog_header_blue);
                    tvConfirm.setBackgroundResource(R.drawable.shape_btn_blue);
                    break;
                case red:
                    flHeader.setBackgroundResource(R.mipmap.ic_dialog_header_red);
                    tvConfirm.setBackgroundResource(R.drawable.shape_btn_red);
                    break;
                case green:
                    flHeader.setBackgroundResource(R.mipmap.ic_dialog_header_green);
                    tvConfirm.setBackgroundResource(R.drawable.shape_btn_green);
                    break;
            }
        }
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setScore(int score) {
        // Formats with the default locale, so the digits follow the device's number formatting.
        tvScore.setText(String.format("%d", score));
    }

    public void setDescText(String desc) {
        tvDesc.setText(desc);
    }

    public enum Style {
        blue, green, red
    }
}
