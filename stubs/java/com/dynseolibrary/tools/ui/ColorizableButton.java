/*
 * Stand-in for the platform library (com.dynseolibrary), which cannot be had: a button of one
 * colour that darkens while pressed.
 */
package com.dynseolibrary.tools.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.teltano.stimart.R;

public class ColorizableButton extends Button {

    private int color = Color.GRAY;

    public ColorizableButton(Context context) {
        super(context);
    }

    public ColorizableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Backs the button with its colour, a darker shade while pressed.
     */
    public void refreshPressedColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.7f;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.HSVToColor(hsv)));
        background.addState(new int[]{}, new ColorDrawable(color));
        setBackground(background);
    }

    /**
     * Makes it the red close button of a dialog.
     */
    public void configureQuitButton() {
        color = Color.rgb(200, 40, 40);
        setText(R.string.stimart_close);
        setTextColor(Color.WHITE);
        refreshPressedColor();
    }
}
