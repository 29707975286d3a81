/*
 * Stand-in for the maker's common library (com.teltano.stimart), which cannot be had: a player's
 * icon drawn on a round background.
 */
package com.teltano.stimart.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ProfileIcon extends FrameLayout {

    private ImageView imageView;

    public ProfileIcon(Context context) {
        this(context, null);
    }

    public ProfileIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the drawable resourceId over a light grey disc.
     */
    public void setProfileIconWithRoundBackground(int resourceId) {
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(Color.LTGRAY);
        setBackground(disc);
        imageView.setImageResource(resourceId);
    }
}
