/*
 * Runs a game in which a circle drifts through a random sequence of seven screen points and the
 * player keeps the ball inside it. startGame builds the trajectory first, then the ball, whose
 * start position reads the trajectory, then the bundle settings, which need the ball manager and
 * set circleRadius, then the model that draws the first circle; this order is required. Each
 * updateLayout frame checks the ball against the circle, plays a fail sound when the ball leaves
 * it, and moves the circle toward the next point. hasToFinish turns true once the last point is
 * reached, and finishGame then records the result.
 */
package com.teltano.bille.activities.gameActivities;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeFollowCircleGameActivity;
import com.teltano.bille.models.Point;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.UIManagers.DrawCircle;
import com.teltano.bille.models.UIManagers.NormalBallMovementManager;
import com.teltano.bille.models.scoreManagers.FollowCircleScoreManager;
import com.teltano.stimart.common.animations.AnimationInterface;
import com.teltano.stimart.common.models.Person;

import java.util.ArrayList;
import java.util.Random;

public class FollowCircleGameActivity extends GameActivity implements AnimationInterface {

    private final static String TAG = "FollowCircleGameActivit";
    /**
     * Number of trajectory points and of grid positions per axis; step stops at maxStep - 1.
     */
    public static final int maxStep = 7;
    /**
     * Stored in each Result; it hides the static gameId declared in GameActivity.
     */
    public static int gameId = 1;
    /**
     * Moving circle centre, a separate Point from trajectory.get(0), so moving it leaves the
     * trajectory unchanged.
     */
    private Point center;
    /**
     * Index of the trajectory point the circle last reached; the circle heads toward step + 1.
     */
    private int step = 0;
    /**
     * Unit vector from the circle's position toward trajectory point step + 1.
     */
    private Point circleSpeedVectorNormalized;
    /**
     * Stays true while the ball is outside the circle after the fail sound played, so the sound
     * plays once per exit.
     */
    private boolean soundPlayed = false;
    /**
     * Circle view currently on screen, removed before each redraw.
     */
    private ImageView drawCircle;
    private ArrayList<Point> trajectory;

    public FollowCircleGameActivity(){
        super();
    }

    public float getCircleRadius(){
        return this.circleRadius;
    }

    private void createTrajectory() {
        //generate regularly spaced coordinates, then pick each next point outside the neighbourhood of the previous one
        trajectory = new ArrayList<>();
        Random r = new Random();
        ArrayList<Float> listeX = new ArrayList<>();
        ArrayList<Float> listeY = new ArrayList<>();

        for (int i=0; i<maxStep; i++) {
            // Coordinate i is maxX/20 * (1 + 18i/7); with maxX = 2000, i = 0 gives 100 and i = 1
            // gives about 357.1. The int 18 * i is divided by a float, so nothing is truncated.
            listeX.add(maxX/20 + 18 * i/(float) maxStep * maxX/20);
            // Same spacing, using maxY for the step size while the offset still uses maxX/20.
            listeY.add(maxX/20 + 18 * i/(float) maxStep * maxY/20);
        }
        Log.i(TAG, "ListeX: " + listeX.toString());
        Log.i(TAG, "ListeY: " + listeY.toString());

        // Start at a random grid cell; the X and Y indices are drawn independently.
        int currIndexX = r.nextInt(maxStep);
        int currIndexY = r.nextInt(maxStep);

        trajectory.add(new Point(listeX.get(currIndexX),listeY.get(currIndexY)));

        for (int j = 1; j < maxStep; j++) {
            int oldIndexX = currIndexX;
            int oldIndexY = currIndexY;
            // Redraws while both indices are within one of the previous cell, so each point is at
            // least two grid positions away from the one before on some axis. The indices start
            // equal to the old ones, so this loop always draws at least once. Points may repeat
            // cells visited earlier.
            while ( currIndexX >= oldIndexX - 1 && currIndexX <= oldIndexX + 1 && currIndexY >= oldIndexY - 1 && currIndexY <= oldIndexY + 1 ){
                currIndexX = r.nextInt(maxStep);
                currIndexY = r.nextInt(maxStep);
            }
            trajectory.add(new Point(listeX.get(currIndexX),listeY.get(currIndexY)));
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public float getBallInitialPositionX(int width) {
        // Ignores the width argument and requires createTrajectory to have run.
        return trajectory.get(0).getX();
    }

    @Override
    public float getBallInitialPositionY(int height) {
        return trajectory.get(0).getY();
    }

    public void createModel() {

        center = new Point(trajectory.get(0).getX(),trajectory.get(0).getY());
        createNewCircle();

        //create speed vector normalized to move circle
        Point currentCirclePoint = trajectory.get(step);
        // Assumes step is 0 here and at least two trajectory points; dividing by the distance
        // turns the offset into a unit vector.
        Point nextCirclePoint = trajectory.get(step + 1);
        circleSpeedVectorNormalized = new Point(
                (nextCirclePoint.getX() - currentCirclePoint.getX())/(currentCirclePoint.distance(nextCirclePoint))
                ,(nextCirclePoint.getY() - currentCirclePoint.getY())/(currentCirclePoint.distance(nextCirclePoint))
        );
        // Keeps the ball above the circle view that createNewCircle just added.
        ballImageView.bringToFront();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        welcomeActivityClass = WelcomeFollowCircleGameActivity.class;
        // The clock button and chronometer view are hidden, but Chrono still times the game for
        // the stored result.
        ImageButton imageButton = findViewById(R.id.clock);
        imageButton.setVisibility(View.GONE);
        Chronometer chronometer = findViewById(R.id.chrono);
        chronometer.setVisibility(View.GONE);
        // startGame must run before startAnimation, because the end of the countdown starts the
        // ball manager created here.
        startGame();
        startAnimation();
    }

    public void startGame() {
        setScoreManager(new FollowCircleScoreManager(this));
        createTrajectory();
        createBall();
        setSettingsFromBundle();
        createModel();
    }

    @Override
    public void createBall(){
        Log.d(TAG, "createBall");
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            this.maxX = metrics.widthPixels;
            this.maxY = metrics.heightPixels;
        }
        else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.maxX = metrics.widthPixels;
            this.maxY = metrics.heightPixels;
        }

        float dpi = metrics.density;
        ballImageView = findViewById(R.id.ball);
        // Ball size in pixels is dp times density, e.g. 50 dp at density 2.0 gives 100 px.
        int ballWidth = (int) (this.ballWidthDp * dpi);
        int ballHeight = (int) (this.ballHeightDp * dpi);
        RelativeLayout.LayoutParams ballOnCreateLayoutParams = new RelativeLayout.LayoutParams(ballWidth, ballHeight);
        ballImageView.setLayoutParams(ballOnCreateLayoutParams);

        // ball initial position: first point of the trajectory
        float ballX = getBallInitialPositionX(ballWidth);
        float ballY = getBallInitialPositionY(ballHeight);

        // Offsets by half the size so the image is centred on the first trajectory point; the
        // halves use integer division.
        ballImageView.setX(ballX - ballWidth/2);
        ballImageView.setY(ballY - ballHeight/2);

        ballMovementManager = new NormalBallMovementManager(
                ballX,
                ballY,
                this.ballHeightDp,
                this,
                ballImageView
        );
    }

    @Override
    public int getColorBackground() {
        return R.color.red;
    }

    @Override
    public void finishGame() {
        // endGameParameters sets finished, so the sound, the result insert and the dialog happen
        // only once.
        if (!finished) {
            soundsManager.playSoundForEndGame();
            endGameParameters();
            //endGame:
            float finalGameScore = scoreManager.getFinalScore();
            // Keeps one decimal of the total divided by 1000, truncating: 12345 gives 123, then
            // 12.3.
            float time = (int) (chrono.getTotalGameTime() / 100) / 10f;
            Result result = new Result(
                    Person.currentPerson.getId(),
                    gameId,
                    time,
                    finalGameScore,
                    level
            );
            insertResult(result);

            showEndDialog(this, getString(R.string.game_ended_follow_circle, (Math.round(finalGameScore))));
        }
    }

    @Override
    public void updateLayout(float elapsedTime) {
        // Play the fail sound once each time the ball leaves the circle
        // Then move the circle along the trajectory
        Point ballCenter = new Point((int) ballMovementManager.getCenterX(),(int) ballMovementManager.getCenterY());
        // Inside means the whole ball fits: with radius 100 and ball size 50 the centre must be
        // less than 75 from the circle centre.
        if (ballCenter.distance(this.getCenter()) < circleRadius - ballMovementManager.getBall().getSize()/2) {
            soundPlayed = false;
        }
        else {
            if (!soundPlayed) {
                soundsManager.playSoundForFail();
                soundPlayed = true;
            }
        }
        if (step < maxStep - 1) {
            // A point counts as reached within 10 pixels; the centre is not snapped to it, and the
            // circle does not move on that frame.
            if (center.distance(trajectory.get(step + 1)) < 10) {
                step++;
                //create speed vector normalized to move circle from new current point towards next one
                if (step < maxStep - 1) {
                    // Direction is taken from the actual centre rather than the reached point, so
                    // the leftover offset is corrected on the next leg.
                    Point currentCirclePoint = this.getCenter();
                    Point nextCirclePoint = trajectory.get(step + 1);
                    circleSpeedVectorNormalized = new Point(
                            (nextCirclePoint.getX() - currentCirclePoint.getX()) / (currentCirclePoint.distance(nextCirclePoint))
                            , (nextCirclePoint.getY() - currentCirclePoint.getY()) / (currentCirclePoint.distance(nextCirclePoint))
                    );
                }
            } else {
                // Displacement is 5e-8 times elapsedTime along the unit vector, e.g. an
                // elapsedTime of 20,000,000 moves the circle 1 pixel.
                center.setX(center.getX() + circleSpeedVectorNormalized.getX() * 0.00000005f * elapsedTime);
                center.setY(center.getY() + circleSpeedVectorNormalized.getY() * 0.00000005f * elapsedTime);
                createNewCircle();
                ballImageView.bringToFront();
            }
        }

    }

    @Override
    public void onGroupOfAnimationsEnd() {

    }

    public void createNewCircle() {
        // The old circle view is taken off the root layout before a new one is drawn at the
        // current centre and radius, so only one circle stays on screen.
        this.getRootLayout().removeView(drawCircle);
        DrawCircle circleForm = new DrawCircle(this);
        drawCircle = circleForm.displayForm(this, center, circleRadius, (RelativeLayout) findViewById(R.id.base), DrawCircle.circleTypeCircle);
    }

    @Override
    public void restartGame(boolean recreate) {
        // Resets progress and flags before startGame rebuilds the trajectory, ball and circle;
        // without recreate no countdown runs, so nothing here starts the ball.
        this.step = 0;
        hasStarted = false;
        finished = false;
        startGame();
        if (recreate) {
            startAnimation();
        }
    }

    @Override
    public boolean hasToFinish(Point ballCenter) {
        // Depends only on progress along the trajectory; the ball position is not used.
        return step == maxStep - 1;
    }

    public Point getCenter() {
        return center;
    }

}
