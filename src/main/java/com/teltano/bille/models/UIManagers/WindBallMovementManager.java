package com.teltano.bille.models.UIManagers;

import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.widget.ImageView;

import com.teltano.bille.activities.gameActivities.FlyingBallGameActivity;
import com.teltano.bille.activities.gameActivities.GameActivity;
import com.teltano.bille.models.Point;
import com.teltano.bille.models.Wind;

import java.util.ArrayList;

// Moves a flying ball horizontally under tilt and wind,
// with deceleration when it hits the screen borders
public class WindBallMovementManager extends BallMovementManager {
    public static final String TAG = "WindBallMovementManager";
    private float amortization;
    private Wind wind;
    public WindBallMovementManager(float x, float y, int ballSize, final GameActivity gameActivity, ImageView ballImageView) {
        super(x, y, ballSize, gameActivity, ballImageView);
        // Fraction of speed kept, reversed, after hitting a screen border.
        amortization = 0.4f;

        // get the wind of the screen
        wind = ((FlyingBallGameActivity) gameActivity).wind;
    }

    // The balloon keeps the size and shape that createBall gives it.
    @Override
    public void resizeBall() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // compute new speed
        long newTime = System.nanoTime();
        // Nanoseconds since the previous sensor event.
        float deltaT = newTime-startTime;
        startTime=newTime;
        // Only the x component of the wind flow is used.
        float[] windSpeed =wind.getFlowSpeed();
        float acceleration ;

        // In portrait orientation values[1] drives x; otherwise −values[0] does, with friction
        // reduced to 70%.
        if (screenDefaultOrientation == Configuration.ORIENTATION_PORTRAIT) {
            acceleration = (event.values[1]*ball.getMass()-ball.getFriction()*ball.getSpeedX())/ball.getMass();
         }  else {
            acceleration = (-event.values[0]*ball.getMass()-0.7f*ball.getFriction()*ball.getSpeedX())/ball.getMass();
         }
        //Ajustement de la pesanteur et de la vitesse du vent pour conformité pixel......pourquoi cette echelle???
        ball.setSpeedX((float)(ball.getSpeedX()+(float)(acceleration*5*deltaT/1E17)-(ball.getFlowPower()+5)/6*8*windSpeed[0]*0.0000000001));
        // Vertical speed is forced to zero on every event, so the ball only moves sideways and the
        // y checks below just hold it within [0, maxY].
        ball.setSpeedY(0);

        // predict potential next position
        float nextBallPosX = ball.getX() + ball.getSpeedX()*deltaT;
        float nextBallPosY = ball.getY() + ball.getSpeedY()*deltaT;

        // collision with images borders
        if (nextBallPosX <= 0) {
            ball.setX(0);
            ball.setSpeedX(-amortization*ball.getSpeedX());
        } else if (nextBallPosX >= maxX) {
            ball.setX(maxX);
            ball.setSpeedX(-amortization*ball.getSpeedX());
        } else {
            ball.setX(nextBallPosX);
        }


        if (nextBallPosY <= 0) {
            ball.setY(0);
            ball.setSpeedY(-amortization*ball.getSpeedY());
        } else if (nextBallPosY >= maxY){
            ball.setY(maxY);
            ball.setSpeedY(-amortization*ball.getSpeedY());
        } else {
            ball.setY(nextBallPosY);
        }

        // update ball in imageView
        imageView.setX(ball.getX());
        imageView.setY(ball.getY());
        imageView.invalidate();

        // update of GameManager and displays
        Point ballPosition = new Point(getCenterX(), getCenterY());
        gameActivity.getScoreManager().updateScore(ballPosition, deltaT);
        gameActivity.updateLayout(deltaT);
        // check whether the game must stop
        if (gameActivity.hasToFinish(ballPosition)) {
            gameActivity.finishGame();
        }
    }

    @Override
    public void resetObstaclesPosition(ArrayList<int[]> obstaclesOrigin) {
    }
}
