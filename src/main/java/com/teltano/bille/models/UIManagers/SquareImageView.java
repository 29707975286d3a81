/*
 * Image button whose height is forced to its measured width after the normal measure pass, so it
 * always lays out square.
 */
package com.teltano.bille.models.UIManagers;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageButton;

public class SquareImageView extends AppCompatImageButton {

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int d = getMeasuredWidth();
        setMeasuredDimension(d, d);
    }


}
