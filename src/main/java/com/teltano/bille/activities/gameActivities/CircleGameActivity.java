/*
 * Runs a game in which the player steers a ball from the screen center through maxStep disc
 * targets, one at a time, and is scored on the time taken. startGame builds a random path on a 7
 * by 7 grid with createTrajectory, places the ball with createBall and draws the first target with
 * createModel. Each updateLayout call checks whether the ball center lies inside the current disc.
 * A hit advances etape, plays a sound and draws the next disc. Once etape reaches maxStep,
 * hasToFinish turns true and finishGame records the elapsed time.
 */
package com.teltano.bille.activities.gameActivities;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeCircleGameActivity;
import com.teltano.bille.models.Point;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.UIManagers.DrawCircle;
import com.teltano.bille.models.UIManagers.NormalBallMovementManager;
import com.teltano.bille.models.scoreManagers.CircleGameScoreManager;
import com.teltano.stimart.common.animations.AnimationInterface;
import com.teltano.stimart.common.models.Person;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class CircleGameActivity extends GameActivity implements AnimationInterface {

    private static final String TAG = "CircleGameActivity";
    /**
     * Target centers in visiting order; it holds maxStep points once createTrajectory has run, and
     * etape indexes into it.
     */
    private ArrayList<Point> trajectory;
    private ImageView drawpoint;
    public static int gameId;
    public static final int maxStep = 7;
    /**
     * Index of the current target and count of targets hit, from 0 up to maxStep after the last
     * hit.
     */
    private int etape=0;
    /**
     * Path length in pixels from the screen center through every target; it is only logged, in
     * finishGame.
     */
    private float length;

    private void createTrajectory(){
        trajectory = new ArrayList<>();
        int x=0;
        int y=0;
        int x1,y1;
        int add = 1;
        Random rand = new Random();

        ArrayList<Float> xMatrix= new ArrayList<>();
        ArrayList<Float> yMatrix= new ArrayList<>();


        for(int i =0; i<maxStep;i++){
            // Grid coordinate i starts a twentieth in from the edge and steps by 18/20 of the
            // screen divided by maxStep; with maxX 1000, column 0 is 50 and column 6 is about 821.
            xMatrix.add(maxX/20f+((i/(float)maxStep)*18*maxX)/20);
            yMatrix.add(maxY/20f+((i/(float)maxStep)*18*(maxY))/20);
        }

        x = rand.nextInt(maxStep);
        y = rand.nextInt(maxStep);

        trajectory.add(new Point(xMatrix.get(x),yMatrix.get(y)));
        Point center = new Point(maxX/2f, maxY/2f);
        // The length starts with the leg from the ball's starting point, the screen center, to the
        // first target.
        length = center.distance(trajectory.get(0));
        for(int i = 1; i<maxStep; i++){
            x1 = x;
            y1 = y;
            // the second point must lie on the border of the grid, and no point may be next to the previous one
            if(i==1){
                // x and y still equal the previous cell here, so the loop always draws at least
                // once; add is the exclusion radius, so the 3 by 3 block around the previous cell
                // is rejected.
                while( (x>0 && x<maxStep-1 && y>0 && y<maxStep-1) || (x >= x1-add && x <= x1+add && y>=y1-add && y <= y1+add ) ){
                    x = rand.nextInt(maxStep);
                    y = rand.nextInt(maxStep);
                }
            } else {
                // Later points only have to leave the 3 by 3 block around the previous cell, so a
                // cell visited two or more steps earlier can come up again.
                while( x >= x1-add && x <= x1+add && y>=y1-add && y <= y1+add ){
                    x = rand.nextInt(maxStep);
                    y = rand.nextInt(maxStep);
                }
            }

            trajectory.add(new Point(xMatrix.get(x),yMatrix.get(y)));
            length += trajectory.get(i-1).distance(trajectory.get(i));

        }
    }


    @Override
    public float getBallInitialPositionX(int width) {
        return maxX / 2f;
    }

    @Override
    public float getBallInitialPositionY(int height) {
        return maxY / 2f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        welcomeActivityClass = WelcomeCircleGameActivity.class;
        startGame(true);
        startAnimation();

    }

    @Override
    public void createBall() {
        Log.d(TAG, "createBall");

        Display mdisp = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics on API 17 and up counts the full screen including system bars. In
        // startGame, createTrajectory runs before this, so a trajectory uses the size held before
        // this call.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            mdisp.getRealMetrics(outMetrics);
            maxX = outMetrics.widthPixels;
            maxY = outMetrics.heightPixels;
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            maxX = outMetrics.widthPixels;
            maxY = outMetrics.heightPixels;
        }
        float density = outMetrics.density;

        ballImageView = (ImageView) findViewById(R.id.ball);
        int width = (int) (ballWidthDp * density);
        int height = (int) (ballHeightDp * density);
        float x;
        float y;
        RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(width, height);
        ballImageView.setLayoutParams(slp);
        x = getBallInitialPositionX(width);
        y = getBallInitialPositionY(height);
        // The view is placed by its top-left corner, so half the size is subtracted to center the
        // ball on (x, y).
        ballImageView.setX(x - width / 2);
        ballImageView.setY(y - height / 2);
        //balle
        ballMovementManager = new NormalBallMovementManager(x, y, ballHeightDp, this, ballImageView);

    }


    @Override
    public int getColorBackground() {
        return R.color.orange;
    }

    @Override
    public boolean hasToFinish(Point ball) {
        // The ball argument is ignored; the game ends only once every target has been hit.
        return etape==maxStep;
    }

    @Override
    public void finishGame() {
        if (!finished) {
            soundsManager.playSoundForEndGame();

            float time;

            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(1);

            endGameParameters();
            // Truncates to tenths: a total of 12345 becomes 123 and then 12.3, which the formatter
            // shows with one decimal.
            time = (int)(chrono.getTotalGameTime() / 100) / 10f;

            showEndDialog(this,getString(R.string.game_ended_circle, df.format(time)));
            // The elapsed time is stored as both the time and the score of the result.
            insertResult(new Result(Person.currentPerson.getId(), gameId,time,time,level));
            Log.i(TAG, "length : " + length);
            Log.i(TAG, "Temps de jeu :" + (chrono.getTotalGameTime()));
        }
    }

    public void createModel(float circleSize){
        Log.d(TAG,"newCircleSize "+circleSize+ " & circleRadius "+circleRadius);
        if(circleSize!=circleRadius){
            circleRadius = circleSize;
        }

        // Removing the previous disc first keeps only one target on screen.
        getRootLayout().removeView(drawpoint);
        drawpoint = new DrawCircle(this).displayForm(this, trajectory.get(etape),circleRadius, (RelativeLayout) findViewById(R.id.base),DrawCircle.circleTypeDisc);

        // Raises the ball above the newly added disc so the target never hides it.
        ballImageView.bringToFront();
    }

    @Override
    public void updateLayout(float time) {

        boolean destroyed=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroyed = isDestroyed();
        }
        // On API 17 and up the check also stops once the activity is destroyed, since isDestroyed
        // is not available below that; after the last target nothing happens.
        if( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !destroyed && etape!=maxStep) ||(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && etape!=maxStep)){
            Point b =  new Point(ballMovementManager.getCenterX(), ballMovementManager.getCenterY());

            // A hit needs the ball center strictly closer than circleRadius; with radius 60, a
            // distance of 59 counts and 60 does not.
            if (b.distance(trajectory.get(etape)) < circleRadius){
                etape ++;
                getRootLayout().removeView(drawpoint);


                soundsManager.playSound(R.raw.sound_correct);
                // After the last hit no disc is drawn, leaving etape at maxStep for hasToFinish.
                if(etape!=maxStep){
                    createModel(circleRadius);
                }

            }
        }
    }

    public void startGame(boolean newLevel){
        setScoreManager(new CircleGameScoreManager());
        // A restart passes false, so the same path is replayed unless the previous round finished.
        if (finished || newLevel){
            createTrajectory();
            finished = false;
        }
        createBall();
        setSettingsFromBundle();
        // createModel reads trajectory and ballImageView, so it has to run after createTrajectory
        // and createBall.
        createModel(circleRadius);
    }

    @Override
    public void restartGame(boolean animation) {
        // Resetting etape makes the replay start again from the first target.
        etape=0;
        hasStarted = false;
        startGame(false);
        if(animation) startAnimation();
    }

    @Override
    public void onGroupOfAnimationsEnd() {

    }
}
