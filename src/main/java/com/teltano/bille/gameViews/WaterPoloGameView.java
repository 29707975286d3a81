/*
 * Renders a water-polo game screen on a custom View: a goal at the right edge with two posts and
 * side walls, randomly placed buoy obstacles, and twenty light trails carried by the activity's
 * water current. Constructors copy the current and obstacle size from the hosting
 * WaterPoloGameActivity. init then derives the goal geometry from the screen size, computes the
 * post positions, and only after that places obstacles, which depend on both. onDraw advances and
 * draws every trail, draws buoys, goal and posts, and calls invalidate to keep animating, while
 * respawnObstacles rebuilds the layout on demand.
 */
package com.teltano.bille.gameViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.GameActivity;
import com.teltano.bille.activities.gameActivities.WaterPoloGameActivity;
import com.teltano.bille.models.Ball;
import com.teltano.bille.models.Current;
import com.teltano.bille.models.LightTrain;

import java.util.ArrayList;
import java.util.Random;

public class WaterPoloGameView  extends View {
    public float maxX;
    public float maxY;
    private Paint mPaint;

    private LightTrain[] trains;
    private final int nbTrains = 20;

    private Bitmap goalBitmap;
    private float mXGoalOrigin;
    private float mYGoalOrigin;
    private float goalPostSize;

    private Bitmap lifeBuoyBitmap;
    /**
     * Number of placement attempts before obstaclesOrigin discards its partial layout and starts
     * again.
     */
    private int nbIterationMax = 5000;

    private int nbObstacles;

    private int[] screenParams;

    private Ball ball;

    // positions
    private ArrayList<int[]> obstaclesOrigin;
    private ArrayList<int[]> goalPostsOrigin;

    private Current current;

    /**
     * These sizes are static, so every instance shares them and each newly constructed view
     * overwrites them.
     */
    private static int OBSTACLE_SIZE;
    private static int CAGE_WIDTH;
    private static int CAGE_HEIGHT;
    private static int BALL_SIZE;


    public WaterPoloGameView(Context context) {
        super(context);

        // The context must be a WaterPoloGameActivity. OBSTACLE_SIZE is read before init because
        // the buoy bitmap and obstacle placement use it.
        WaterPoloGameActivity waterPoloGameActivity = (WaterPoloGameActivity) context;
        current = waterPoloGameActivity.current;
        OBSTACLE_SIZE = waterPoloGameActivity.OBSTACLE_SIZE;

        init(context);
    }

    public WaterPoloGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WaterPoloGameActivity waterPoloGameActivity = (WaterPoloGameActivity) context;
        current = waterPoloGameActivity.current;
        OBSTACLE_SIZE = waterPoloGameActivity.OBSTACLE_SIZE;

        init(context);
    }

    public WaterPoloGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WaterPoloGameActivity waterPoloGameActivity = (WaterPoloGameActivity) context;
        current = waterPoloGameActivity.current;
        OBSTACLE_SIZE = waterPoloGameActivity.OBSTACLE_SIZE;

        init(context);
    }

    private void init(Context context) {


        // Set screen dimensions
        GameActivity activity = (GameActivity) context;
        maxX = activity.getMaxX();
        maxY = activity.getMaxY();

        // set goal bitmap, rotated by 180 degrees
        Bitmap tmpBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.but);

        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        Bitmap flippedBitmap = Bitmap.createBitmap(tmpBitMap, 0, 0, tmpBitMap.getWidth(), tmpBitMap.getHeight(), matrix, true);
        // The goal is a seventh of the screen wide and the full height tall. Its left edge sits
        // 0.85 cage widths from the right, so part of it runs off screen, and its top is 0.0125
        // maxY above the screen. On 1920 x 1080 that gives a 274 px cage at x 1687.1, y -13.5.
        CAGE_WIDTH = (int) (maxX / 7f);
        CAGE_HEIGHT = (int) (maxY);
        mXGoalOrigin = maxX - (0.85f * CAGE_WIDTH);
        mYGoalOrigin = maxY / 2 - ((0.5125f) * CAGE_HEIGHT);

        goalPostSize = maxX / 75;
        goalBitmap = Bitmap.createScaledBitmap(flippedBitmap, CAGE_WIDTH, CAGE_HEIGHT, true);

        // Must run after the goal origin is set and before obstaclesOrigin, which reads this field
        // to keep the goal mouth clear.
        goalPostsOrigin = goalPostsOrigin();

        // Set obstacles
        WaterPoloGameActivity waterPoloActivity = (WaterPoloGameActivity) context;
        // BALL_SIZE, twice the ball width, is the clearance used in obstacle placement, so it must
        // be set before obstaclesOrigin.
        BALL_SIZE = waterPoloActivity.ballWidthPx*2;

        tmpBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.buoy);
        lifeBuoyBitmap = Bitmap.createScaledBitmap(
                tmpBitMap,
                (int) (OBSTACLE_SIZE * 1.05), (int) (OBSTACLE_SIZE * 1.05),
                true);


        // Obstacles are confined horizontally to the area left of the goal origin and vertically
        // to the screen height.
        this.screenParams = new int[]{(int) (mXGoalOrigin), (int) maxY};

        nbObstacles = waterPoloActivity.getNbObstacles();
        obstaclesOrigin = obstaclesOrigin(nbObstacles, this.screenParams);


        ////////// Trains
        this.trains = new LightTrain[nbTrains];
        for (int i = 0; i < nbTrains; i++) {
            this.trains[i] = new LightTrain(
                    maxX / 400 + 1, maxX / 400 + 1, maxX / 400,
                    50, 50,
                    maxX
            );
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private ArrayList<int[]> goalPostsOrigin() {
        ArrayList<int[]> goalPostPositions = new ArrayList<int[]>();

        // Posts sit 5/1920 of the width right of the goal origin, at 29.3% and 70.6% of the cage
        // height below its top; on 1920 x 1080 that is (1692, 303) and (1692, 749). Index 0 is the
        // upper post and index 1 the lower one.
        goalPostPositions.add(new int[]{(int) ((int) (mXGoalOrigin) + (5f * maxX) / 1920), (int) ((int) mYGoalOrigin  + 0.293f * (CAGE_HEIGHT))});
        goalPostPositions.add(new int[]{(int) ((int) (mXGoalOrigin) + (5f * maxX) / 1920), (int) ((int) mYGoalOrigin + 0.706f * (CAGE_HEIGHT))});


        return goalPostPositions;
    }


    /**
     * Places obstacles by rejection sampling. A random centre is kept only if it is at least
     * BALL_SIZE + OBSTACLE_SIZE from every kept centre and outside the strip just left of the goal
     * mouth. x runs from BALL_SIZE + 5 + OBSTACLE_SIZE/2 to about half an obstacle left of the
     * goal origin, and y from 0 to maxY - OBSTACLE_SIZE/2 - 1. Random.nextInt throws on a
     * non-positive bound, so the screen must exceed these sizes. With nbObstacles 0 an empty list
     * is returned.
     */
    private ArrayList<int[]> obstaclesOrigin(int nbObstacles, int[] screenParams) {
        Random rnd = new Random();
        ArrayList<int[]> obstaclePositions = new ArrayList<int[]>();

        int obstacleOriginX, obstacleOriginY;
        boolean isObstacleOverlappingOtherOnes, isObstacleBetweenCagePosts;

        int compteur = 0;
        int boucle = 0;
        while (compteur < nbObstacles) {
            isObstacleOverlappingOtherOnes = false;
            isObstacleBetweenCagePosts = false;


            obstacleOriginX = BALL_SIZE + 5 + OBSTACLE_SIZE / 2 + rnd.nextInt(screenParams[0] - OBSTACLE_SIZE - BALL_SIZE);

            obstacleOriginY = rnd.nextInt(screenParams[1] - (OBSTACLE_SIZE / 2));

            // Once an overlap is found, the remaining comparisons are skipped because the flag can
            // no longer change.
            for (int i = 0; i < obstaclePositions.size(); i++) {
                if (!isObstacleOverlappingOtherOnes && !isObstacleBetweenCagePosts) {
                    isObstacleOverlappingOtherOnes = (Math.sqrt(Math.pow((obstacleOriginY - obstaclePositions.get(i)[1]), 2) + Math.pow((obstacleOriginX - obstaclePositions.get(i)[0]), 2))) < (BALL_SIZE + OBSTACLE_SIZE);
                }
            }

            // Rejects centres that lie within OBSTACLE_SIZE/2 + BALL_SIZE to the left of the
            // posts' x and between the two posts' heights, so the path to the goal mouth stays
            // open.
            if (!isObstacleOverlappingOtherOnes && !isObstacleBetweenCagePosts)
                isObstacleBetweenCagePosts = (goalPostsOrigin.get(0)[0] - OBSTACLE_SIZE / 2 - BALL_SIZE <= obstacleOriginX && obstacleOriginX <= goalPostsOrigin.get(0)[0]) && (obstacleOriginY > goalPostsOrigin.get(0)[1] && obstacleOriginY <= goalPostsOrigin.get(1)[1]);

            if (!isObstacleOverlappingOtherOnes && !isObstacleBetweenCagePosts) {

                obstaclePositions.add(new int[]{obstacleOriginX, obstacleOriginY});
                compteur++;
            }

            // boucle counts every attempt, accepted or not. After more than nbIterationMax
            // attempts, the partial layout is dropped and placement restarts from an empty list by
            // recursion.
            boucle++;
            if (boucle > nbIterationMax) { // no free spot found for all the obstacles, start over
                return obstaclesOrigin(nbObstacles, screenParams);
            }
        }
        return obstaclePositions;
    }


    /**
     * Replaces the stored layout with a fresh random one. Lists obtained earlier from
     * getObstaclesOrigin keep the old positions.
     */
    public ArrayList<int[]> respawnObstacles() {
        obstaclesOrigin = obstaclesOrigin(nbObstacles, this.screenParams);
        return obstaclesOrigin;
    }

    /**
     * Draws a trail as white circles fading from head to tail on a 250 scale: with nbWagons 5 the
     * alphas are 253, 190, 128, 65 and 3. A negative nbLife draws only nbWagons + nbLife circles,
     * starting at wagons[0], with the fainter alphas of the later positions.
     */
    public void drawTrain(LightTrain train, Canvas canvas) {
        int nbWagons = train.getNbWagons();
        int nbLife = train.getNbLife();
        float[][] wagons = train.getWagons();
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        if (nbLife >= 0) {
            for (int i = 0; i < nbWagons; i++) {

                mPaint.setAlpha((nbWagons - 1 - i) * 250 / (nbWagons - 1) + 3);
                float[] coord = wagons[i];
                canvas.drawCircle(coord[0], coord[1], train.getBallSize(), mPaint);
            }
        } else {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            for (int i = -nbLife; i < nbWagons; i++) {

                mPaint.setAlpha((nbWagons - 1 - i) * 250 / (nbWagons - 1) + 3);
                float[] coord = wagons[i+nbLife];
                canvas.drawCircle(coord[0], coord[1], train.getBallSize(), mPaint);
            }

        }
    }

    /**
     * Samples the current at the trail's x position and scales it by (flowPower + 7) / 50, e.g.
     * 0.2 for flow power 3, passing 0 as the last argument. setBall must have been called before
     * the first frame.
     */
    public void moveTrain(LightTrain train) {
        double[] currSpeed = current.getCurrentSpeed(train.getPosX());
        train.updatePositionTrain(
                ((ball.getFlowPower()+7) * currSpeed[0]) / 50.0, ((ball.getFlowPower()+7) * currSpeed[1])  / 50.0,
                this.maxX, this.maxY, 0);
        invalidate();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.parseColor("#ffffff"));
        for (int i = 0; i < nbTrains; i++) {
            trains[i].looseALife();
            moveTrain(trains[i]);
            drawTrain(trains[i], canvas);
        }

        for (int [] obstacle : obstaclesOrigin) {
            // Buoy bitmaps are 1.05 times OBSTACLE_SIZE, so subtracting half that size centres
            // each one on its stored origin.
            canvas.drawBitmap(lifeBuoyBitmap, obstacle[0] - OBSTACLE_SIZE*1.05f/2, obstacle[1] - OBSTACLE_SIZE*1.05f/2, null);
        }

        canvas.drawBitmap(goalBitmap, mXGoalOrigin, mYGoalOrigin, null);
        mPaint.setColor(Color.parseColor("#ffffff"));
        // The post circles have diameter goalPostSize, which is maxX/75.
        for (int i = 0; i < 2; i++) {
            canvas.drawCircle(goalPostsOrigin.get(i)[0], goalPostsOrigin.get(i)[1], goalPostSize / 2, mPaint);
        }
        // The two white walls run from the lower post to the bottom edge and from the top edge to
        // the upper post, leaving the opening between the posts. Their left edge matches the value
        // getRectLeft returns.
        canvas.drawRect(mXGoalOrigin + maxX * 2 / 1920f,
                goalPostsOrigin.get(1)[1],
                mXGoalOrigin + maxX*15 / 1920f,
                maxY,
                mPaint);
        canvas.drawRect(mXGoalOrigin + maxX * 2 / 1920f,
                0,
                mXGoalOrigin + maxX*15 / 1920f,
                goalPostsOrigin.get(0)[1],
                mPaint);

        // Calling invalidate at the end of each frame keeps the view redrawing continuously.
        invalidate();
    }


    public float getGoalPostSize() {
        return goalPostSize;
    }

    public ArrayList<int[]> getGoalPostsOrigin() {return goalPostsOrigin;}

    public int getObstacleSize() {
        return OBSTACLE_SIZE;
    }

    public ArrayList<int[]> getObstaclesOrigin() {return obstaclesOrigin;}

    /**
     * Returns the left edge of the goal walls drawn in onDraw, 2/1920 of the screen width right of
     * the goal origin.
     */
    public float getRectLeft() {
        return mXGoalOrigin + (2 * maxX / 1920);
    }

    public void setBall(Ball ball) {this.ball = ball;}

}
