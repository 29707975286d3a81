/*
 * Draws each frame of a flying-ball game screen on a custom View: light trails pushed by the
 * activity's wind, drifting clouds, two side limit bars, a warning sign and an optional countdown.
 * Constructors copy the limit position, ball width and Wind object from the hosting
 * FlyingBallGameActivity, then init sizes every bitmap and object from the screen dimensions. Each
 * onDraw advances and draws the trails in four groups of five, each group switched on by a step
 * flag, then updates the wind ramp, spawns and moves clouds, and calls invalidate so frames keep
 * coming. setBall must run before the first frame because onDraw reads the ball's position.
 */
package com.teltano.bille.gameViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.FlyingBallGameActivity;
import com.teltano.bille.activities.gameActivities.GameActivity;
import com.teltano.bille.models.Ball;
import com.teltano.bille.models.Cloud;
import com.teltano.bille.models.LightTrain;
import com.teltano.bille.models.Wind;

import java.util.Random;

public class FlyingBallGameView extends View {
    public float maxX;
    public float maxY;
    private Paint mPaint;
    private long startTime = 0;
    /**
     * Length of the clouds array built in init, so it caps how many clouds can be on screen at
     * once.
     */
    private int nbClouds = 6;
    /**
     * Each step flag enables one block of five trails in onDraw, step1 for trails 0-4 up to step4
     * for trails 15-19. All start true, and clearing step3 also starts slowing the wind.
     */
    private boolean step1;
    private boolean step2;
    private boolean step3;
    private boolean step4;
    private float cloudXSize;
    private float cloudYSize;
    private Bitmap cloudBitmap;
    private Bitmap warningSign;
    private float lignSize;
    private Ball ball;
    private Cloud[] clouds;
    private LightTrain[] trains;
    /**
     * Must stay 20, because onDraw indexes trails 0 to 19 in four hard-coded groups of five.
     */
    private final int nbTrains = 20;
    private Wind wind;
    private int ballWidthPx;
    private boolean warningCondition;
    private boolean stormCondition;
    private boolean countdownCondition;
    private boolean breakCondition;
    private String countdown;
    /**
     * Distance of the left limit bar from the left edge; the right bar mirrors it at maxX -
     * limitPos.
     */
    private float limitPos;

    private float warningSignSize;




    public FlyingBallGameView(Context context) {
        super(context);

        warningCondition = false;
        stormCondition = false;
        countdownCondition = false;
        breakCondition = false;

        step1 = true;
        step2 = true;
        step3 = true;
        step4 = true;
        // The context must be a FlyingBallGameActivity or the cast throws. ballWidthPx is copied
        // before init because init sizes the warning sign from it. wind is the same object the
        // activity holds, so speed changes made here are seen there too.
        FlyingBallGameActivity flyingBallGameActivity = (FlyingBallGameActivity) context;
        limitPos = flyingBallGameActivity.limitPos;
        ballWidthPx = flyingBallGameActivity.ballWidthPx;
        wind = flyingBallGameActivity.wind;
        init(context);
    }

    public FlyingBallGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        warningCondition = false;
        stormCondition = false;
        countdownCondition = false;
        breakCondition = false;

        step1 = true;
        step2 = true;
        step3 = true;
        step4 = true;
        FlyingBallGameActivity flyingBallGameActivity = (FlyingBallGameActivity) context;
        limitPos = flyingBallGameActivity.limitPos;
        ballWidthPx = flyingBallGameActivity.ballWidthPx;
        wind = flyingBallGameActivity.wind;
        init(context);
    }

    public FlyingBallGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        warningCondition = false;
        stormCondition = false;
        countdownCondition = false;
        breakCondition = false;

        step1 = true;
        step2 = true;
        step3 = true;
        step4 = true;
        FlyingBallGameActivity flyingBallGameActivity = (FlyingBallGameActivity) context;
        limitPos = flyingBallGameActivity.limitPos;
        ballWidthPx = flyingBallGameActivity.ballWidthPx;
        wind = flyingBallGameActivity.wind;
        init(context);
    }

    public void init(Context context) {
        GameActivity activity = (GameActivity) context;
        maxX = activity.getMaxX();
        maxY = activity.getMaxY();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.trains = new LightTrain[nbTrains];
        for (int i = 0; i < nbTrains; i++) {
            this.trains[i] = new LightTrain(
                    maxX / 400 + 1, maxX / 400 + 1, maxX / 400,
                    50, 50,
                    maxX
            );
        }

        // Each cloud bitmap is a sixth of the screen wide and a seventh tall, e.g. 180 x 274 px on
        // a 1080 x 1920 screen.
        cloudXSize = this.maxX/6;
        cloudYSize = this.maxY/7;
        clouds = new Cloud[nbClouds];
        for (int i = 0; i<nbClouds; i++) {
            clouds[i] = new Cloud(4, this.maxX, this.maxY, cloudXSize);
        }

        cloudBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.cloud);
        cloudBitmap = Bitmap.createScaledBitmap(cloudBitmap, (int) cloudXSize, (int) cloudYSize, true);

        // The warning sign is a square two thirds of the ball's width, e.g. 80 px for a 120 px
        // ball.
        warningSignSize = ballWidthPx/1.5f;
        warningSign =  BitmapFactory.decodeResource(getResources(), R.drawable.windsignalisation);
        warningSign = Bitmap.createScaledBitmap(warningSign, (int) warningSignSize, (int) warningSignSize, true);

        // Limit bar thickness is 3/400 of the screen width, about 8.1 px at 1080 px.
        lignSize = 3*(maxX/400f);

    }

    /**
     * Draws a trail as white circles that fade from the head at index 0 to the tail. With nbWagons
     * 5, the alphas are 203, 153, 103, 53 and 3.
     */
    public void drawTrain(LightTrain train, Canvas canvas){
        int nbWagons = train.getNbWagons();
        int nbLife = train.getNbLife();
        float[][] wagons = train.getWagons();
        if (nbLife >= 0) {
            // setColor replaces the whole ARGB value, so it must come before the per-wagon
            // setAlpha calls.
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            for (int i = 0; i < nbWagons; i++) {

                mPaint.setAlpha((nbWagons - 1 - i) * 200 / (nbWagons - 1) + 3);
                float[] coord = wagons[i];
                canvas.drawCircle(coord[0], coord[1], train.getBallSize(), mPaint);
            }
        } else {
            // A negative life count shortens the trail. Only nbWagons + nbLife circles are drawn,
            // starting at wagons[0], and they get the fainter alphas of the later positions. With
            // 5 wagons and nbLife -2, wagons 0-2 get alphas 128, 65 and 3.
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            for (int i = -nbLife; i < nbWagons; i++) {

                mPaint.setAlpha((nbWagons - 1 - i) * 250 / (nbWagons - 1) + 3);
                float[] coord = wagons[i+nbLife];
                canvas.drawCircle(coord[0], coord[1], train.getBallSize(), mPaint);
            }

        }
    }

    /**
     * Pushes the trail by the wind's flow speed scaled by (flowPower + 5) / 17. A flow power of 12
     * passes the wind speed unchanged, and 0 passes about 29% of it. The wind sign is forwarded as
     * well.
     */
    public void moveTrain(LightTrain train){
        float [] currSpeed = this.wind.getFlowSpeed();
        train.updatePositionTrain(
                currSpeed[0] * (ball.getFlowPower()+5) / 17, currSpeed[1] * (ball.getFlowPower()+5) / 17,
                this.maxX, this.maxY,
                wind.getSign());
        invalidate();

    }

    public void drawLimits(Canvas canvas, int color){
        // The alpha is set after setColor, which would otherwise overwrite it, so both bars are
        // drawn at alpha 100 in the given color.
        mPaint.setColor(color);
        mPaint.setAlpha(100);
        // The left bar ends at limitPos and extends lignSize to the left. The right bar starts at
        // maxX - limitPos and extends lignSize to the right, so both bars sit outside the zone
        // between them.
        canvas.drawRect(  limitPos-lignSize,
                0,
                limitPos,
                this.maxY,
                mPaint);
        canvas.drawRect(  (this.maxX - limitPos),
                0,
                (this.maxX - limitPos)+lignSize,
                this.maxY,
                mPaint);
    }

    /**
     * Near the top, cloud alpha is y * 600 / maxY, e.g. 100 at y = maxY/6; from maxY/3 down it
     * stays at 200. Each existing cloud is moved right after it is drawn, so drawing also advances
     * the animation by one step.
     */
    public void drawClouds(Canvas canvas) {
        for (Cloud c : clouds) {
            if (c.exists()) {
                float y = c.getY();
                mPaint.setColor(Color.parseColor("#FFFFFF"));
                if (y < this.maxY/3) {mPaint.setAlpha((int)( (y * 200 * 3) / this.maxY) );}
                else {mPaint.setAlpha(200);}

                canvas.drawBitmap(cloudBitmap, c.getX(), c.getY(), mPaint);
                c.move();
            }
        }
    }

    /**
     * Each cloud that does not exist gets a 1-in-500 chance per call to spawn. Because onDraw
     * calls this every frame, respawning is gradual and random.
     */
    public void makeCloudsSpawn () {
        Random random = new Random();
        for (Cloud c : clouds) {
            if(!c.exists() && random.nextInt(500) == 1) {
                c.spawn();
            }
        }
    }

        @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While breakCondition is set, the trails and warning sign are skipped. The limits, wind
        // ramp and clouds still update.
        if(!breakCondition) {
            if (step1) {
                for (int i = 0; i < 5; i++) {
                    trains[i].looseALife();
                    moveTrain(trains[i]);
                    drawTrain(trains[i], canvas);
                }
            }
            if (step2) {
                for (int i = 5; i < 10; i++) {
                    trains[i].looseALife();
                    moveTrain(trains[i]);
                    drawTrain(trains[i], canvas);
                }
            }
            if (step3) {
                for (int i = 10; i < 15; i++) {
                    trains[i].looseALife();
                    moveTrain(trains[i]);
                    drawTrain(trains[i], canvas);
                }
            }
            if (step4) {
                for (int i = 15; i < 20; i++) {
                    trains[i].looseALife();
                    moveTrain(trains[i]);
                    drawTrain(trains[i], canvas);
                }
            }
            mPaint.setAlpha(150);
            // The warning sign is centred horizontally, and vertically at half the ball's current
            // y, i.e. midway between the top edge and the ball.
            canvas.drawBitmap(warningSign, this.maxX/2 - (warningSignSize/2), this.ball.getY()/2 -(warningSignSize/2), mPaint);
        }

        if (countdownCondition) {
            mPaint.setTextSize(this.maxX/10);
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            // The countdown, at text size maxX/10, is placed one text height below the midpoint
            // between the ball's bottom edge and the screen bottom.
            canvas.drawText(countdown,
                    this.maxX/2 - (mPaint.getTextSize()/4),
                    (this.ball.getY()+this.ballWidthPx+this.maxY)/2 + (mPaint.getTextSize()),
                    mPaint);
        }

        // The bars turn red when the ball's centre (x plus half its width) lies left of limitPos
        // or right of maxX - limitPos, and white otherwise.
        if (((this.ball.getX()+(ballWidthPx/2) < limitPos) || (
                this.ball.getX()+(ballWidthPx/2)> this.maxX - limitPos)))
        {
            drawLimits(canvas, Color.parseColor("#ff0000"));
        }
        else drawLimits(canvas, Color.parseColor("#FFFFFF"));

        // Once step3 is cleared outside a break, isGoingDown is forced on every frame, so the wind
        // keeps slowing. The down and up ramps are checked separately, so both run if both flags
        // are set.
        if (!breakCondition && !this.step3) {
            wind.isGoingDown = true;
        }
        if (wind.isGoingDown) {
            wind.updateWindSpeedDown();
        }
        if (wind.isGoingUp) {
            wind.updateWindSpeedUp();
        }

        makeCloudsSpawn();
        drawClouds(canvas);
        // Requesting another draw at the end keeps the view redrawing continuously, and each frame
        // advances the trails, wind and clouds.
        invalidate();
    }

    public LightTrain[] getTrains() {
        return trains;
    }
    public void setBall(Ball ball) {this.ball = ball;}

    public void setStormCondition(boolean stormCondition) {
        this.stormCondition = stormCondition;
    }

    public void setCountdownCondition(boolean countdownCondition) {
        this.countdownCondition = countdownCondition;
    }

    public void setWarningCondition(boolean warningCondition) {
        this.warningCondition = warningCondition;
    }


    public void setStep1(boolean step1) {this.step1 = step1;}

    public void setStep2(boolean step2) {
        this.step2 = step2;
    }

    public void setStep3(boolean step3) {
        this.step3 = step3;
    }

    public void setStep4(boolean step4) {this.step4 = step4;}

    public void setBreakCondition(boolean breakCondition) {
        this.breakCondition = breakCondition;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }


}
