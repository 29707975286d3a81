package com.teltano.bille.models.UIManagers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * This class is used to make the buttons a perfect square
 * it overrides the {@link AppCompatImageButton#onMeasure(int, int)} method
 * to change the height and width
 */
public class SquareImageButton extends AppCompatImageButton {

    public SquareImageButton(Context context) {
        super(context);
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures normally, then forces the height to the measured width, so the width alone sets the
     * square's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int d = getMeasuredWidth();
        setMeasuredDimension(d, d);
    }
 }
