/*
 * Stand-in for the maker's common library (com.teltano.stimart), which cannot be had: one row of
 * the about dialog (start icon, label, value, end icon).
 */
package com.teltano.stimart.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoView extends LinearLayout {

    private ImageView startIcon;
    private TextView labelView;
    private TextView valueView;
    private ImageView endIcon;

    public InfoView(Context context) {
        this(context, null);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        startIcon = new ImageView(context);
        labelView = new TextView(context);
        valueView = new TextView(context);
        endIcon = new ImageView(context);
        labelView.setTextColor(Color.BLACK);
        valueView.setTextColor(Color.DKGRAY);
        valueView.setGravity(Gravity.END);
        addView(startIcon);
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(endIcon);
    }

    /**
     * An icon of 0 is not shown.
     */
    public void configure(Context context, String label, String value, int startIconId, int endIconId) {
        labelView.setText(label);
        valueView.setText(value);
        setIcon(startIcon, startIconId);
        setIcon(endIcon, endIconId);
    }

    private static void setIcon(ImageView icon, int resourceId) {
        if (resourceId == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(resourceId);
            icon.setVisibility(View.VISIBLE);
        }
    }
}
