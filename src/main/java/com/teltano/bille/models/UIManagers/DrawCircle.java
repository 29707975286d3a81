/*
 * Builds an ImageView showing a disc, a ring or a small point centred on a given point and adds it
 * to a RelativeLayout. The image is picked by comparing the radius with the minimum and maximum
 * circle sizes from integer resources and their midpoint: exact matches use a prepared image as
 * is, and radii strictly between two sizes rescale the next larger image to the diameter. The
 * class extends View so it can call getResources; it draws nothing itself.
 */
package com.teltano.bille.models.UIManagers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.teltano.bille.R;
import com.teltano.bille.models.Point;

public class DrawCircle extends View {

    public static final int circleTypeDisc = 0;
    public static final int circleTypeCircle = 1;
    public static final int circleTypePoint = 2;

    public DrawCircle(Context context) {
        super(context);
    }

    public ImageView displayForm(Context context, Point center, float radius, RelativeLayout layout, int circleType){
        Drawable circle = null;

        ImageView im = new ImageView(context);
        // The cast applies before doubling, so the fraction is dropped first: a radius of 12.7
        // gives 24, not 25.
        int pixelDiam = (int) radius * 2;
        // Points use the smallest image, unscaled, whatever the radius.
        if(circleType == circleTypePoint){
            circle = ContextCompat.getDrawable(context, R.drawable.disc_10);
        }else{
            if (circleType == circleTypeDisc){
                circle = ContextCompat.getDrawable(context, R.drawable.disc_500);
            }else{
                circle = ContextCompat.getDrawable(context, R.drawable.circle_500);
            }

            // Thresholds come from integer resources; with 100 and 300, for example, the midpoint
            // is 200.
            int circleSizeSmall = getResources().getInteger(R.integer.circle_size_min);
            int circleSizeLarge = getResources().getInteger(R.integer.circle_size_max);
            int circleSizeMedium = (circleSizeSmall + circleSizeLarge) / 2;

            // The float radius is compared exactly with integer thresholds; a radius below the
            // minimum or above the maximum matches no branch and keeps the 500 image chosen above,
            // unscaled.
            if(radius == circleSizeSmall) {
                          if (circleType == circleTypeDisc){
                    circle = ContextCompat.getDrawable(context, R.drawable.disc_200);
                }else{
                    circle = ContextCompat.getDrawable(context, R.drawable.circle_200);
                }
            }else if (radius < circleSizeMedium && radius > circleSizeSmall) {
                if (circleType == circleTypeDisc){
                    circle = ContextCompat.getDrawable(context, R.drawable.disc_350);
                }else{
                    circle = ContextCompat.getDrawable(context, R.drawable.circle_350);
                }
                // Between the minimum and the midpoint, the 350 image is scaled to the diameter.
                circle = resize(circle, pixelDiam);
            }else if (radius == circleSizeMedium) {
                if (circleType == circleTypeDisc){
                    circle = ContextCompat.getDrawable(context, R.drawable.disc_350);
                }else{
                    circle = ContextCompat.getDrawable(context, R.drawable.circle_350);
                }
            }else if (radius < circleSizeLarge && radius > circleSizeMedium) {
                if (circleType == circleTypeDisc){
                    circle = ContextCompat.getDrawable(context, R.drawable.disc_500);
                }else{
                    circle = ContextCompat.getDrawable(context, R.drawable.circle_500);
                }
                // Between the midpoint and the maximum, the 500 image is scaled to the diameter.
                circle = resize(circle, pixelDiam);
            }else if (radius == circleSizeLarge) {
                if (circleType == circleTypeDisc){
                    circle = ContextCompat.getDrawable(context, R.drawable.disc_500);
                }else{
                    circle = ContextCompat.getDrawable(context, R.drawable.circle_500);
                }

            }
        }

        // Offsetting by the radius places the top-left corner so the view's centre lands on the
        // given point.
        im.setX(center.getX() - radius);
        im.setY(center.getY() - radius);

        im.setImageDrawable(circle);
        layout.addView(im);
        // Params are set after addView; both sides use the truncated diameter.
        RelativeLayout.LayoutParams myImageViewParams = new RelativeLayout.LayoutParams( pixelDiam, pixelDiam);
        im.setLayoutParams(myImageViewParams);

        return im;
    }

    private Drawable resize(Drawable image, int pixelRadius) {
        // The cast requires a bitmap-backed drawable; scaling without filtering yields a square of
        // the given pixel size.
        Bitmap b = ((BitmapDrawable)image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, pixelRadius, pixelRadius, false);
        return new BitmapDrawable(getResources(), bitmapResized);
    }

}
