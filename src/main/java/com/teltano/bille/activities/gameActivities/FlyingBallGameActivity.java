/*
 * Runs a timed hot-air-balloon game in which wind gusts alternate with calm pauses while a
 * FlyingBallGameView draws the scene and its trains. onCreate reads a width level and wind power
 * from the intent, derives the displacement limit and wind strength, adds the game view and calls
 * startGame, which creates the balloon, hands it to the view and starts a countdown chrono. Gust
 * and pause timing live in shared nanoTime fields: changeDirection ends a gust after randomTime
 * seconds and opens a pause, and pauseSituation ends the pause after pauseTime seconds with a
 * random wind sign. stormAlert and removeTrain drive the warning, countdown and train-loss
 * displays from the whole seconds left in each phase, and the round ends when the chrono runs out.
 */
package com.teltano.bille.activities.gameActivities;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeFlyingBallGameActivity;
import com.teltano.bille.gameViews.FlyingBallGameView;
import com.teltano.bille.models.Chrono;
import com.teltano.bille.models.LightTrain;
import com.teltano.bille.models.Point;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.UIManagers.WindBallMovementManager;
import com.teltano.bille.models.Wind;
import com.teltano.bille.models.scoreManagers.FlyingBallGameScoreManager;
import com.teltano.stimart.common.animations.AnimationInterface;
import com.teltano.stimart.common.models.Person;

import java.util.Random;

public class FlyingBallGameActivity extends GameActivity implements AnimationInterface {

    private static final String TAG = "FlyingBallGameActivity";
    public static int gameId = 5;
    public Wind wind; //wind strength and direction
    public float limitPos;
    /**
     * nanoTime when the current gust began; changeDirection also resets it when a pause opens.
     */
    private long startingTime;
    private int nbDirectionChanges = 0;
    /**
     * nbStormAlert1 trails nbDirectionChanges so the storm condition is raised once per pause.
     */
    private int nbStormAlert1 = 0;
    private int nbStormAlert2 = 0;
    private Random r = new Random();
    private int randomTimeMin = 12;
    /**
     * The first gust lasts 17 to 26 seconds, since nextInt(10) yields 0 to 9.
     */
    private int randomTime = randomTimeMin + 5 + r.nextInt(10); //time of rafale
    private int pauseTimeMin = 7;
    /**
     * 1000 seconds acts as a value far beyond any gust or pause, keeping the pause checks idle
     * until changeDirection sets a real pause of 7 or 8 seconds.
     */
    private int pauseTime = 1000;
    /**
     * True from changeDirection until pauseSituation ends the pause; stormAlert only raises the
     * storm condition while it is set.
     */
    private boolean ifPauseTime = false;


    private long beginningPauseTime;


    public int width;
    public int ballWidthPx;
    private float windFlowSpeed;
    private FlyingBallGameView flyingBallGameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        welcomeActivityClass = WelcomeFlyingBallGameActivity.class;

        Bundle b = getIntent().getExtras();
        if(b != null) {
            width = b.getInt(getString(R.string.width));
            windFlowSpeed = b.getFloat(getString(R.string.flow_power));
        }

        /*
        Set the displacement limit for the balloon
         */
        if (width == 1){
            // A higher width level gives a smaller limit: with maxX 1080, levels 1, 2 and 3 give
            // 360, 270 and 216 pixels, and any other value leaves limitPos at 0.
            limitPos = maxX /3f;
        }
        else if (width == 2){
            limitPos = maxX /4f;
        }
        else if (width == 3){
            limitPos = maxX /5f;
        }

        /*
        Change the strength of the wind
         */
        wind = new Wind( 2.5f + (windFlowSpeed*0.3f)/20f );

        Display mdisp = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            mdisp.getRealMetrics(outMetrics);

        } else {
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }

        float density = outMetrics.density;
        // Only the density is used from these metrics; with ballWidthDp 30 and density 2 the
        // balloon is (int)(30*3.3*2) = 198 pixels wide.
        ballWidthPx = (int)(ballWidthDp*3.3*density);

        // The view has to exist before startGame, which passes it the ball.
        flyingBallGameView = new FlyingBallGameView(this);
        getRootLayout().addView(flyingBallGameView);

        startGame();
        startAnimation();
    }

    @Override
    public void createBall() {
        Log.d(TAG, "createBall");

        Display mdisp = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            mdisp.getRealMetrics(outMetrics);

        } else {
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        /*
        Change the display of the balloon.
         */
        ballImageView = (ImageView) findViewById(R.id.ball);

        // Swaps the ball image for the balloon drawable, looked up by name; the balloon is twice
        // as tall as it is wide.
        ballImageView.setImageResource(getResources().getIdentifier("hot_air_balloon","drawable", getPackageName()));
        int widthImage = ballWidthPx;
        int heightImage = widthImage*2;

        float x;
        float y;
        RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(widthImage, heightImage);
        ballImageView.setLayoutParams(slp);
        x = getBallInitialPositionX(widthImage);
        y = getBallInitialPositionY(heightImage);
        // Setting the top-left corner to the center minus half the size centers the balloon on (x,
        // y).
        ballImageView.setX(x - widthImage /2); // left position
        ballImageView.setY(y - heightImage /2); // top position

        ballMovementManager = new WindBallMovementManager(x, y, ballHeightDp, this, ballImageView);
    }


    @Override
    public float getBallInitialPositionY(int height) {
        return maxY /2f;
    }

    @Override
    public float getBallInitialPositionX(int width) {
        return maxX /2f;
    }


    public void startGame(){
        createBall();
        // The game view is added to the root after the layout's ball, so the balloon is raised
        // above it here and on every updateLayout.
        ballImageView.bringToFront();
        flyingBallGameView.setBall(ballMovementManager.getBall());
        setSettingsFromBundle();
        // Countdown value handed to Chrono through startChrono; hasToFinish waits for that chrono
        // to finish.
        time = 90000;
        setScoreManager(new FlyingBallGameScoreManager(this));
        startChrono();
        // Both timers restart, so the gust is measured from now and the pause checks stay idle
        // while pauseTime is 1000.
        startingTime = System.nanoTime();
        beginningPauseTime = System.nanoTime();
    }

    public void startChrono(){
        Log.d(TAG,"chrono time : "+time);
        chrono = new Chrono((Chronometer) findViewById(R.id.chrono), (TextView) findViewById(R.id.chrono_down), false, time);
    }

    @Override
    public boolean hasToFinish(Point ball) {
        return chrono.isFinished();
    }



    /*
    When the rafale time is over, this method starts a pause before the wind direction changes.
    */
    public void changeDirection(){
        long estimatedTime = System.nanoTime();
        // Elapsed nanoseconds converted to seconds; with randomTime 20 the pause opens on the
        // first call more than 20 seconds into the gust.
        if( ((estimatedTime-startingTime)/(float)1e9) >randomTime){
            startingTime = estimatedTime;

            randomTime = 1000; //set random time to massive value, so that the rafale never end
            // The pause lasts 7 or 8 seconds, measured from beginningPauseTime by pauseSituation
            // and stormAlert.
            pauseTime = pauseTimeMin + r.nextInt(2);
            beginningPauseTime = estimatedTime;

            ifPauseTime = true;
            flyingBallGameView.setBreakCondition(true);



            // Restores the four train-destruction step indicators that removeTrain cleared near
            // the end of the gust.
            flyingBallGameView.setStep1(true);
            flyingBallGameView.setStep2(true);
            flyingBallGameView.setStep3(true);
            flyingBallGameView.setStep4(true);

        }
    }

    /**
     * Give a random sign
     */
    public float signGenerator(){

        // nextInt(2) yields 0 or 1, so each sign comes up about half the time.
        if(r.nextInt(2) == 1){
            return 1f;
        }
        else { return -1f; }
    }

    public void pauseSituation(){
        long estimatedTime = System.nanoTime();

        // Stays idle while pauseTime holds 1000, so only a pause opened by changeDirection can end
        // here.
        if( ((estimatedTime-beginningPauseTime)/(float)1e9) >pauseTime) {

            // Both branches mark the wind as rising; only the sign of the 0.001 step differs.
            if (signGenerator() == 1f) {
                wind.setSign(0.001f);
                wind.isGoingUp = true;
            }
            else {
                wind.setSign(-0.001f);
                wind.isGoingUp = true;
            }

            // The next gust lasts 12 to 17 seconds, timed by changeDirection from the startingTime
            // reset below.
            randomTime = randomTimeMin + r.nextInt(6);
            // Putting pauseTime back at 1000 stops this method from firing again before the next
            // pause.
            pauseTime = 1000;
            nbDirectionChanges++;

            flyingBallGameView.setStormCondition(false);
            flyingBallGameView.setBreakCondition(false);
            flyingBallGameView.setCountdownCondition(false);
            ifPauseTime = false;

            startingTime = estimatedTime;
        }
    }

    public void stormAlert(){

        // The division is done on longs, so elapsed time is whole seconds and the time left takes
        // integer values; with pauseTime 7 and 3.9 s elapsed, 3 s count and 4 remain.
        float timeSinceBeginningPause = (System.nanoTime() - beginningPauseTime)/1000000000;
        float timeRemainingBeforeTrainRemove = (pauseTime - timeSinceBeginningPause);


        //Storm alert
        if(nbDirectionChanges == nbStormAlert1 && (timeRemainingBeforeTrainRemove<5) && (timeRemainingBeforeTrainRemove>0.2) && ifPauseTime){
            // Incrementing nbStormAlert1 makes it differ from nbDirectionChanges until
            // pauseSituation counts the next change; with integer values this fires when 1 to 4
            // seconds remain.
            flyingBallGameView.setStormCondition(true);
            nbStormAlert1++;
        }

        // Outside a pause pauseTime is 1000, so no range matches; with 4, 3, 2 and 1 seconds left
        // the warning flag alternates on, off, on, off while the countdown shows 3, 2 and 1.
        if(timeRemainingBeforeTrainRemove<5 && timeRemainingBeforeTrainRemove>=4){
            flyingBallGameView.setWarningCondition(true);

        }
        else if (timeRemainingBeforeTrainRemove<4 && timeRemainingBeforeTrainRemove>=3){
            flyingBallGameView.setWarningCondition(false);
            flyingBallGameView.setCountdown(String.valueOf('3'));
            flyingBallGameView.setCountdownCondition(true);

        }
        else if (timeRemainingBeforeTrainRemove<3 && timeRemainingBeforeTrainRemove>=2){
            flyingBallGameView.setWarningCondition(true);
            flyingBallGameView.setCountdown(String.valueOf('2'));

        }
        else if (timeRemainingBeforeTrainRemove<2 && timeRemainingBeforeTrainRemove>=1){
            flyingBallGameView.setWarningCondition(false);
            flyingBallGameView.setCountdown(String.valueOf('1'));

        }
        else if (timeRemainingBeforeTrainRemove<1 && timeRemainingBeforeTrainRemove>=0.1f){
            flyingBallGameView.setWarningCondition(true);
        }


    }

    public void removeTrain(){

        // Whole seconds again, measured from the gust start against randomTime; during a pause
        // randomTime is 1000 so nothing matches.
        float timeSinceBeginningRafale = (System.nanoTime() - startingTime)/1000000000;
        float timeRemainingBeforeTrainRemoveRafale = (randomTime - timeSinceBeginningRafale);

        // With integer values this covers 2 and 1 seconds left; each call then takes four lives
        // from every train returned by getTrains.
        if(timeRemainingBeforeTrainRemoveRafale<3 && timeRemainingBeforeTrainRemoveRafale>0.2){
            for (LightTrain train:flyingBallGameView.getTrains()) {
                train.looseALife();
                train.looseALife();
                train.looseALife();
                train.looseALife();
            }
        }



        //Step of train destruction
        if(timeRemainingBeforeTrainRemoveRafale<5 && timeRemainingBeforeTrainRemoveRafale>=4 ){
            // Seconds left 4, 3, 2 and 1 clear steps 1 to 4 in turn; randomTime 15 with 12 s
            // elapsed leaves 3, clearing step 2.
            flyingBallGameView.setStep1(false);
        }
        else if (timeRemainingBeforeTrainRemoveRafale<4 && timeRemainingBeforeTrainRemoveRafale>=3 ){
            flyingBallGameView.setStep2(false);
        }
        else if (timeRemainingBeforeTrainRemoveRafale<3 && timeRemainingBeforeTrainRemoveRafale>=2 ){
            flyingBallGameView.setStep3(false);
        }
        else if (timeRemainingBeforeTrainRemoveRafale<2 && timeRemainingBeforeTrainRemoveRafale>=1 ){
            flyingBallGameView.setStep4(false);
        }

    }

    @Override
    public void finishGame() {
        Log.i(TAG,"isFinished "+finished);
        // Acts only after the chrono has run out and while finished is false.
        if (chrono.isFinished() && !finished) {
            flyingBallGameView.setStormCondition(false);
            // startGame does not reset randomTime, so a restarted round begins with a gust of 20
            // to 29 seconds.
            randomTime = r.nextInt(10)+20;

            flyingBallGameView.setStep1(true);
            flyingBallGameView.setStep2(true);
            flyingBallGameView.setStep3(true);
            flyingBallGameView.setStep4(true);
            flyingBallGameView.setCountdownCondition(false);


            soundsManager.playSoundForEndGame();
            endGameParameters();
            float time;
            float finalScore;
            // getTotalGameTime is divided by 1000 in two steps; on an integer type each step
            // truncates before the float conversion.
            time = chrono.getTotalGameTime() / 100 / 10;
            finalScore = scoreManager.getFinalScore();

            Log.d(TAG,"show end dialog");
            // The dialog shows the score cut to an int, while the result stores the float score.
            showEndDialog(this,getString(R.string.game_ended_flying_ball,(int)finalScore));
            insertResult(new Result(Person.currentPerson.getId(), gameId,time,finalScore, level));
        }
    }

    @Override
    public void onGroupOfAnimationsEnd() {
    }

    @Override
    public void updateLayout(float time) {
        // Only keeps the balloon drawn above the game view.
        ballImageView.bringToFront();
    }

    @Override
    public void restartGame(boolean animation) {
        // startGame rebuilds the balloon, score manager and chrono and restarts both timers, while
        // nbDirectionChanges and the storm alert count carry over.
        hasStarted = false ;
        finished = false;
        startGame();
        if(animation) {
            startAnimation();
        }
    }

    @Override
    public int getColorBackground() {
        return R.color.pink_background;
    }

}
