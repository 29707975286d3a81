/*
 * Applies each accelerometer reading to the ball: it measures the time since the previous reading,
 * integrates tilt into speed and speed into position, and bounces off the screen edges. It then
 * moves the view and reports the new centre to the activity's score manager, layout update and
 * finish check, in that order. Obstacle resets do nothing here.
 */
package com.teltano.bille.models.UIManagers;

import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.widget.ImageView;

import com.teltano.bille.activities.gameActivities.GameActivity;
import com.teltano.bille.models.Point;

import java.util.ArrayList;

public class NormalBallMovementManager extends BallMovementManager {
    public static final String TAG = "NormalBallMovementManager";

    public NormalBallMovementManager(float startX, float startY, int millimetersSize, GameActivity gameActivity, ImageView imageView) {
        super(startX, startY, millimetersSize, gameActivity, imageView);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.nanoTime();
        // Interval in nanoseconds; the first reading measures from startBall.
        float dTime =(float)(currentTime - startTime);
        startTime = currentTime;

        float accX, accY;
        // The axis mapping follows the device's natural orientation: portrait devices take X from
        // values[1] and Y from values[0], others X from negated values[0] and Y from values[1].
        if (this.screenDefaultOrientation == Configuration.ORIENTATION_PORTRAIT) {
            accX = (((event.values[1] * ball.getMass()) - (ball.getFriction() * ball.getSpeedX())) / ball.getMass());
            accY = (((event.values[0] * ball.getMass()) - (ball.getFriction() * ball.getSpeedY())) / ball.getMass());
        } else {
            accX = (((-event.values[0] * ball.getMass()) - (ball.getFriction() * ball.getSpeedX())) / ball.getMass());
            accY = (((event.values[1] * ball.getMass()) - (ball.getFriction() * ball.getSpeedY())) / ball.getMass());
        }



        // With friction 0, acceleration equals the sensor value; 9.81 over 20 ms (2e7 ns) adds
        // 9.81*5*2e7/1e17 = 9.81e-9 px per ns, which moves the ball about 0.2 px over the next 20
        // ms.
        ball.setSpeedX(ball.getSpeedX() + (float) ((accX * 5f * dTime)/1e17));
        ball.setSpeedY(ball.getSpeedY() + (float) ((accY * 5f * dTime)/1e17));

        float newX = ball.getX() + (ball.getSpeedX() * dTime);
        float newY = ball.getY() + (ball.getSpeedY() * dTime);

        // A position out of range is clamped to the edge and the speed reversed and scaled by
        // amortization; X and Y are handled independently.
        if (newX <= 0) {
            ball.setX(0);
            ball.setSpeedX(ball.getSpeedX() * -amortization);
        } else {
            if (newX >= maxX) {
                ball.setX(maxX);
                ball.setSpeedX(ball.getSpeedX() * -amortization);
            } else {
                ball.setX(newX);
            }
        }

        if (newY <= 0) {
            ball.setY(0);
            ball.setSpeedY(ball.getSpeedY() * -amortization);
        } else {
            if (newY >= maxY) {
                ball.setY(maxY);
                ball.setSpeedY(ball.getSpeedY() * -amortization);
            } else {
                ball.setY(newY);
            }
        }

        imageView.setX(ball.getX());
        imageView.setY(ball.getY());
        imageView.invalidate();

        Point centerBall = new Point(getCenterX(),getCenterY());
        gameActivity.getScoreManager().updateScore(centerBall, dTime);
        gameActivity.updateLayout(dTime);

        // The finish check runs after the score and layout updates, so the final reading is still
        // scored.
        if(gameActivity.hasToFinish(centerBall)){
            gameActivity.finishGame();
        }

    }

    @Override
    public void resetObstaclesPosition(ArrayList<int[]> matrix) {

    }

}
