package com.teltano.bille.models.UIManagers;

import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.teltano.bille.activities.gameActivities.GameActivity;
import com.teltano.bille.activities.gameActivities.WaterPoloGameActivity;
import com.teltano.bille.models.Current;
import com.teltano.bille.models.Point;

import java.util.ArrayList;

import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * Moves the ball under device tilt and a water current, then bounces it off the screen borders,
 * the lines beside the goal, the goal posts and the circular obstacles, in that order.
 */
public class WaterBallMovementManager extends BallMovementManager {
    public static final String TAG = "WaterBallMovementManager";
    private float obstaclesAmortization, goalPostsAmortization;
    private Current current;
    private final float density, rectLeft, obstacleSize, goalPostSize;
    private ArrayList<int[]> obstaclesOrigin;    // obstacles position according to screen
    private final ArrayList<int[]> goalPostsOrigin;

    public WaterBallMovementManager(float x, float y, int ballSize, final GameActivity gameActivity, ImageView ballImageView, ArrayList<int[]> obstaclesOrigin, float obstacleSize, ArrayList<int[]> goalPostsOrigin, float goalPostSize, float rectLeft) {
        super(x, y, ballSize, gameActivity, ballImageView);
        // Fraction of speed kept after a bounce: 60% off obstacles, 80% off goal posts.
        obstaclesAmortization = 0.6f;
        goalPostsAmortization = 0.8f;

        // get the real size of the screen, handle navigation bar
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics exists from API 17 and includes the navigation bar; older devices fall
        // back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gameActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            gameActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }

        // get the current of the screen
        current = ((WaterPoloGameActivity) gameActivity).current;

        // graphic display density for automatic resolution adjustment
        density = displayMetrics.density;

        // The list is kept by reference, and resetObstaclesPosition swaps it for another one.
        this.obstaclesOrigin = obstaclesOrigin;
        this.obstacleSize=obstacleSize;
        this.goalPostsOrigin=goalPostsOrigin;
        this.goalPostSize=goalPostSize;

        this.rectLeft = rectLeft;
    }

    /**
     * Length of a 2D vector; 0 for a zero vector, which turns the divisions below into NaN or
     * infinity.
     */
    private double vectorNorm(final float[] u) {
        return Math.sqrt(Math.pow(u[0], 2) + Math.pow(u[1], 2));
    }

    private double scalar(final float[] u, final float[] v) {
        return u[0]*v[0] + u[1]*v[1];

    }

    /**
     * Angle between u and v in [0, π]; NaN if either vector has zero length.
     */
    private float getAngle(final float[] u, final float[] v) {
        return (float) acos(scalar(u,v)/(vectorNorm(u)*vectorNorm(v)));
    }

    /**
     * Counter-clockwise rotation by angle, in radians.
     */
    private float[][] buildRotMat(final float angle) {
        // returns the rotation matrix of angle given by the parameter
        float [][] rotMat = new float[2][2];
        rotMat[0][0] = (float) cos(angle);
        rotMat[0][1] = -(float) sin(angle);
        rotMat[1][0] = (float) sin(angle);
        rotMat[1][1] = (float) cos(angle);
        return rotMat;
    }

    private float[] mat1Mult(final float lambda, final float[] u) {
        // Multiply a mono-dimensional matrix (vector - more convenient) by a scalar
        return new float[]{lambda * u[0], lambda * u[1]};
    }

    private float[] mat2Mult(final float[][] M, final float[] V) {
        // Multiply 2*2 matrix by 2*1 vector
        float[] result = new float[2];
        result[0] = M[0][0]*V[0] + M[0][1]*V[1];
        result[1] = M[1][0]*V[0] + M[1][1]*V[1];
        return result;
    }

    private boolean conflictWithObstacle(float ballCenterX, float ballCenterY, ArrayList<int[]> obstaclesOrigin, int obstacleSize) {
        // compute distance of ball center to each obstacle
        // if ball overlaps with the obstacle circle
        final double distLimit = Math.pow(0.5f*obstacleSize+ 0.5f*ball.getSize() * density, 2);

        // Only the first overlapping obstacle is resolved per call; the method returns right after
        // it.
        for (int[] obstacleOrigin : obstaclesOrigin) {
            if ((Math.pow(ballCenterX - obstacleOrigin[0], 2) + Math.pow(ballCenterY - obstacleOrigin[1], 2)) < distLimit) {
                float[] u = new float[]{getCenterX() - obstacleOrigin[0], getCenterY() - obstacleOrigin[1]};    // vector from obstacle center to ball center
                float[] speed = new float[]{ball.getSpeedX(), ball.getSpeedY()};

                // u turned by 90°, tangent to the obstacle circle; its dot product with speed
                // tells which side the ball is passing on.
                float[] nsField = mat2Mult(buildRotMat((float) Math.PI/2), u);
                float angle = getAngle(u, speed);
                double prodVit = scalar(nsField,speed);
                float[] v1 = null;
                float[] v2= null;

                if (prodVit <= 0){
                    double prodV1U = scalar(speed,u);
                    // A negative or zero dot product means the ball is heading into the obstacle,
                    // so it is deflected and damped; otherwise its speed is kept.
                    if (prodV1U <= 0 ) {
                        // Rotating by 2·angle − π mirrors the speed about u; a head-on hit (angle
                        // π) rotates by π and simply reverses it.
                        v1 = mat2Mult(buildRotMat((float) (2*angle-Math.PI)), speed);
                        v1 = mat1Mult(obstaclesAmortization, v1);
                    } else v1=speed;
                    // Replacement of the ball that overlaps with the obstacle
                    v2= new float[2];
                    // Puts the ball centre on the contact circle along u, then subtracts half the
                    // image width to get the top-left corner. Example: obstacle (200, 300), u =
                    // (3, 4), radius sum 90 gives centre (254, 372), and with width 40 the corner
                    // is (234, 352).
                    v2[0]=(float)(obstacleOrigin[0]+sqrt(distLimit)*u[0]/vectorNorm(u))-imageView.getLayoutParams().width/2;
                    v2[1]=(float)(obstacleOrigin[1]+sqrt(distLimit)*u[1]/vectorNorm(u))-imageView.getLayoutParams().width/2;
                    ball.setPositionAndSpeed(v2,v1);
                } else {
                    // On this side the speed is reversed first, then rotated by 2(π − angle) and
                    // damped if the reversed speed points away from the obstacle; else the ball was
                    // already leaving and keeps its speed.
                    v1 = mat1Mult(-1,speed);
                    double prodV1U = scalar(v1,u);
                    if (prodV1U >= 0) {
                        v2 = mat2Mult(buildRotMat((float) (2*(PI-angle))), v1);
                        v1=mat1Mult(obstaclesAmortization,v2);
                    } else v1=speed;
                    // Replacement of the ball that overlaps with the obstacle
                    v2= new float[2];
                    v2[0]=(float)(obstacleOrigin[0]+sqrt(distLimit)*u[0]/vectorNorm(u))-imageView.getLayoutParams().width/2;
                    v2[1]=(float)(obstacleOrigin[1]+sqrt(distLimit)*u[1]/vectorNorm(u))-imageView.getLayoutParams().width/2;
                    ball.setPositionAndSpeed(v2,v1);
                }
                return true;
            }
        }

        // ball does not overlap with any obstacle
        return false;
    }

    /**
     * Same bounce as for obstacles, but exact contact (≤) already counts as a hit, and
     * goalPostsAmortization applies.
     */
    private boolean conflictWithGoalPost(float ballCenterX, float ballCenterY) {
        // compute distance of ball center to obstacle
        // if ball overlaps with the obstacle circle
        final double distLimit = Math.pow(0.5f*goalPostSize + 0.5f*ball.getSize() * density, 2);

        for (int[] goalPostOrigin : goalPostsOrigin) {
            if ((Math.pow(ballCenterX - goalPostOrigin[0], 2) + Math.pow(ballCenterY - goalPostOrigin[1], 2)) <= distLimit) {
                // if yes, suppress velocity component (reflection) with regards to center of the obstacle
                float[] u = new float[]{ballCenterX - goalPostOrigin[0], ballCenterY - goalPostOrigin[1]};      // vector from obstacle center to ball center
                float[] speed = new float[]{ball.getSpeedX(), ball.getSpeedY()};

                float[] nsField = mat2Mult(buildRotMat((float) Math.PI/2), u);
                float angle = getAngle(u, speed);
                double prodVit = scalar(nsField,speed);
                float[] v1 ;
                float[] v2;
                if (prodVit <= 0){
                    double prodV1U = scalar(speed,u);
                    if (prodV1U <= 0 ) {
                        v1 = mat2Mult(buildRotMat((float) (2*angle-Math.PI)), speed);
                        v1 = mat1Mult(goalPostsAmortization, v1);
                    } else v1=speed;
                    // Replacement of the ball that overlaps with the obstacle
                    v2= new float[2];
                    v2[0]=(float)(goalPostOrigin[0]+sqrt(distLimit)*u[0]/vectorNorm(u))-imageView.getLayoutParams().width/2;
                    v2[1]=(float)(goalPostOrigin[1]+sqrt(distLimit)*u[1]/vectorNorm(u))-imageView.getLayoutParams().width/2;
                    ball.setPositionAndSpeed(v2,v1);
                } else {
                    v1 = mat1Mult(-1,speed);
                    double prodV1U = scalar(v1,u);
                    if (prodV1U >= 0) {
                        v2 = mat2Mult(buildRotMat((float) (2*(PI-angle))), v1);
                        v1=mat1Mult(goalPostsAmortization,v2);
                    } else v1=speed;
                    // Replacement of the ball that overlaps with the obstacle
                    v2= new float[2];
                    v2[0]=(float)(goalPostOrigin[0]+sqrt(distLimit)*u[0]/vectorNorm(u))-imageView.getLayoutParams().width/2;
                    v2[1]=(float)(goalPostOrigin[1]+sqrt(distLimit)*u[1]/vectorNorm(u))-imageView.getLayoutParams().width/2;
                    ball.setPositionAndSpeed(v2,v1);
                }
                return true;
            }
        }

        // ball does not overlap with any goalPost
        return false;
    }

    /**
     * leftPostBottom and rightPostTop are y values. A ball whose right edge reaches rectLeft
     * outside the gap between them is pushed back left of rectLeft. Its x speed is only reversed
     * and halved, and true returned, when it was moving right.
     */
    public boolean conflictWithLines(float leftPostBottom, float rightPostTop, float rectLeft) {
        // Conflict with the outer line of the perimeter of the goal
        if (getCenterX() + imageView.getLayoutParams().width/2 >= rectLeft && getCenterY() > rightPostTop) {
            ball.setX(rectLeft-imageView.getLayoutParams().width);
            if (ball.getSpeedX() >= 0){
                ball.setSpeedX(-ball.getSpeedX() / 2);
                return  true;
            }
        } else
            if (getCenterX() + imageView.getLayoutParams().width/2 >= rectLeft && getCenterY() < leftPostBottom) {
                ball.setX(rectLeft-imageView.getLayoutParams().width);
                if (ball.getSpeedX() >= 0) {
                    ball.setSpeedX(-ball.getSpeedX() / 2);
                    return true;
                }
            }
        return false;

        }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // compute new speed
        long newTime = System.nanoTime();
        // Nanoseconds since the previous sensor event.
        float deltaT = newTime-startTime;
        startTime=newTime;
        // Current speed is sampled at the ball's x position and subtracted from the ball speed
        // below.
        double[] currentSpeed =current.getCurrentSpeed((ball.getX()));
        float acceleration;
        float axRef;

        // In portrait orientation the sensor axes are swapped: values[1] drives x and values[0]
        // drives y. Otherwise x uses −values[0] and friction is reduced to 70%.
        if (screenDefaultOrientation == Configuration.ORIENTATION_PORTRAIT) {
            acceleration = (event.values[1]*ball.getMass()-ball.getFriction()*ball.getSpeedX())/ball.getMass();
            axRef = (event.values[0]*ball.getMass()-ball.getFriction()*ball.getSpeedY())/ball.getMass();
    }
        else{
            acceleration = (-event.values[0]*ball.getMass()-0.70f*ball.getFriction()*ball.getSpeedX())/ball.getMass();
            axRef = (event.values[1]*ball.getMass()-0.70f*ball.getFriction()*ball.getSpeedY())/ball.getMass();
        }

        ball.setSpeedX((float)(ball.getSpeedX()+(float)(acceleration*5*deltaT/1E17)-currentSpeed[0]*9.00*0.0000000001));
        ball.setSpeedY((float)(ball.getSpeedY()+(float)(axRef*5*deltaT/1E17)-currentSpeed[1]*9.00*0.0000000001));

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


        //collision with other images
        conflictWithLines(goalPostsOrigin.get(0)[1], goalPostsOrigin.get(1)[1], rectLeft);
        conflictWithGoalPost(getCenterX(), getCenterY());
        conflictWithObstacle(getCenterX(), getCenterY(), obstaclesOrigin, (int)obstacleSize);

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
        // Later sensor events collide with the new list.
        this.obstaclesOrigin = obstaclesOrigin;
    }
}
