/*
 * Holds a Ball model shown by an ImageView and moves it from accelerometer readings, leaving the
 * physics of each reading to subclasses through onSensorChanged. The constructor turns a start
 * centre into the view's top-left corner and derives maxX and maxY, the largest top-left
 * coordinates that keep the view on screen. resizeBall recomputes both bounds after changing the
 * view size. startBall registers the listener and seeds startTime, which subclasses treat as the
 * previous reading's timestamp, and stopBall unregisters it. getCenterX and getCenterY turn the
 * stored top-left position back into a centre.
 */
package com.teltano.bille.models.UIManagers;

import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltano.bille.activities.gameActivities.GameActivity;
import com.teltano.bille.models.Ball;
import com.teltano.bille.utils.Tools;

import java.util.ArrayList;

public abstract class BallMovementManager implements SensorEventListener {

    public static final String TAG = "BallManager";
    /**
     * Subclasses define this; NormalBallMovementManager leaves it empty.
     */
    public abstract void resetObstaclesPosition(ArrayList<int [ ]> matrix);

    protected SensorManager senSensorManager;
    protected Sensor senAccelerometer;
    /**
     * Nanosecond timestamp from System.nanoTime, set by startBall and replaced by subclasses on
     * each reading so that consecutive readings yield the elapsed interval.
     */
    protected long startTime;

    protected ImageView imageView;
    /**
     * Upper bounds for the ball's top-left coordinate: screen size minus view size, and for Y also
     * minus the status bar height.
     */
    protected float maxX,maxY ;
    protected Ball ball;
    protected int screenDefaultOrientation;
    protected GameActivity gameActivity;

    /**
     * Fraction of speed kept when the ball reverses at an edge; subclasses multiply by its
     * negative, so a speed of 10 becomes -6.
     */
    protected final float amortization = 0.6f;



    public BallMovementManager(float startX, float startY, int millimetersSize, GameActivity gameActivity, ImageView imageView){

        // Subtracting half the view size stores the top-left corner: with a 40 px view and startX
        // 200, the ball's x is 180.
        ball = new Ball(startX - (imageView.getLayoutParams().width / 2), startY - (imageView.getLayoutParams().height /2));
        ball.setSpeedX(0);
        ball.setSpeedY(0);
        // With friction 0 the mass cancels out of the acceleration formula used by subclasses, so
        // acceleration equals the raw sensor value.
        ball.setMass(0.000001f);
        ball.setFriction(0);
        ball.setSize(millimetersSize);


        senSensorManager = (SensorManager) gameActivity.getSystemService(gameActivity.SENSOR_SERVICE);

        senAccelerometer = senSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        this.imageView = imageView;
        this.gameActivity = gameActivity;

        DisplayMetrics metrics = new DisplayMetrics();

        // getRealMetrics, available from API 17, reports the full display size including system
        // decorations; older devices fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.gameActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            this.gameActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        maxX = widthPixels - imageView.getLayoutParams().width;
        maxY = heightPixels - imageView.getLayoutParams().height - Tools.getStatusBarHeight(gameActivity);

        Log.i(TAG, "width = " + widthPixels + "height" + heightPixels);
        Log.i(TAG, "width = " + imageView.getLayoutParams().width + "height" + imageView.getLayoutParams().height);
        Log.i(TAG, "ball width" + imageView.getLayoutParams().width + " maxX:" + maxX);

        imageView.invalidate();
        // Stored so subclasses can choose which accelerometer axis maps to screen X and Y.
        screenDefaultOrientation = Tools.getDeviceDefaultOrientation(this.gameActivity);
        Log.i(TAG, "getDeviceDefaultOrientation = " + screenDefaultOrientation + " Conf.LADSCAPE = " + Configuration.ORIENTATION_LANDSCAPE);
    }

    public float getCenterX(){
        // Integer division of the width means a 41 px view adds 20, not 20.5.
        return ball.getX() + imageView.getLayoutParams().width / 2;
    }

    public float getCenterY(){
        return ball.getY() + imageView.getLayoutParams().height / 2;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public abstract void onSensorChanged(SensorEvent event);

    public void startBall() {
        // startTime is reset here so the first interval is measured from registration, not from
        // construction.
        senSensorManager.registerListener(this, senAccelerometer , SensorManager.SENSOR_DELAY_GAME);
        startTime = System.nanoTime();
    }

    public void stopBall(){
        // startTime is left as is; a later startBall resets it before readings resume.
        senSensorManager.unregisterListener(this);
    }

    public void resizeBall(){
        Log.i(TAG, imageView.getLayoutParams().getClass().getName());
        // The cast requires the view to sit in a RelativeLayout; the log line above records the
        // actual params class.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        DisplayMetrics metrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gameActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            gameActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        // Ball size is scaled by display density: a size of 20 at density 2.0 gives 40 px per
        // side, truncated to int.
        params.width = (int) (ball.getSize() * metrics.density);
        params.height = (int) (ball.getSize() * metrics.density);
        Log.i(TAG, "new Size : " + ball.getSize());

        imageView.setLayoutParams(params);
        imageView.invalidate();

        // Metrics are read again after the resize so the bounds below use the new view size.
        DisplayMetrics metrics2 = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gameActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics2);
        } else {
            gameActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics2);
        }

        float widthPixels = metrics2.widthPixels;
        float heightPixels = metrics2.heightPixels;

        // Recomputed because a larger view must stop earlier at the right and bottom edges.
        maxX = widthPixels - imageView.getLayoutParams().width ;
        maxY = heightPixels - imageView.getLayoutParams().height - Tools.getStatusBarHeight(gameActivity);

    }

    public Ball getBall() {
        return ball;
    }

    /**
     * Replacing the model does not move the view itself.
     */
    public void setBall(Ball ball) {
        this.ball = ball;
    }
}
