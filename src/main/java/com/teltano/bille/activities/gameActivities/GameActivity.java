/*
 * Provides the shared frame for the ball games. onCreate sets up a landscape layout that keeps the
 * screen on, the background colour, the chronometer wrapper, sounds and the screen size, and after
 * that a subclass creates its ball and model. startAnimation runs a countdown of images on a
 * background executor; its callbacks swap the images and, on success, start the ball and the
 * chronometer and mark the game as started. Focus changes pause and resume both. At the end,
 * endGameParameters stops them and sets finished, insertResult stores the score, and showEndDialog
 * lets the player go to the welcome screen or close.
 */
package com.teltano.bille.activities.gameActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltano.bille.R;
import com.teltano.bille.dao.Extractor;
import com.teltano.bille.models.Ball;
import com.teltano.bille.models.Chrono;
import com.teltano.bille.models.Point;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;
import com.teltano.bille.models.UIManagers.BallMovementManager;
import com.teltano.bille.models.UIManagers.SoundsManager;
import com.teltano.bille.models.dialogManagers.DialogCallBacksInterface;
import com.teltano.bille.models.dialogManagers.DialogManager;
import com.teltano.bille.models.scoreManagers.ScoreManager;
import com.teltano.bille.utils.MySharedPreferences;
import com.teltano.stimart.common.animations.AnimationInterface;
import com.teltano.stimart.common.animations.AsyncImagesSerieAnimation;

public abstract class GameActivity
        extends Activity
        implements AnimationInterface, DialogCallBacksInterface {

    public static final String TAG = "GameActivity";
    /**
     * FollowCircleGameActivity declares its own static gameId, which hides this field inside that
     * class.
     */
    public static int gameId;

    public BallMovementManager ballMovementManager;
    /**
     * False while the countdown runs; onBackPressed is ignored until this turns true on success or
     * error.
     */
    public boolean animationfinishedLoading;
    public int level;
    public DialogManager dialogManager;

    protected RelativeLayout rootLayout;
    /**
     * Screen size in pixels, set in onCreate and read by subclasses for layout.
     */
    protected float maxX;
    protected float maxY;
    protected SoundsManager soundsManager;
    protected ImageView ballImageView;
    /**
     * Set by endGameParameters; FollowCircleGameActivity checks it so that ending runs once.
     */
    protected boolean finished = false;
    /**
     * True once the countdown succeeds; regaining focus resumes the ball only after that.
     */
    protected boolean hasStarted = false;
    protected ImageView prepare;
    protected ScoreManager scoreManager;
    protected Chrono chrono;
    protected int time;
    protected Settings gameSettings;
    /**
     * Activity opened by the end dialog's btn_yes button; the subclass sets it in onCreate.
     */
    protected Class welcomeActivityClass;
    protected int ballWidthDp = 50;
    protected int ballHeightDp = 50;
    /**
     * Default radius, replaced by the circle_size extra in setSettingsFromBundle.
     */
    protected float circleRadius = 100;
    /**
     * Countdown frames, shown in this order by startAnimation.
     */
    public int[] imageIds = new int[]{
            R.drawable.animation_three,
            R.drawable.animation_two,
            R.drawable.animation_one,
            R.drawable.animation_go
    };

    /**
     * Filled in onCreate to read the display size.
     */
    DisplayMetrics metrics = new DisplayMetrics();

    public abstract void createBall();

    public abstract boolean hasToFinish(Point ballCenter);

    public abstract void finishGame();

    public abstract void restartGame(boolean click);

    public abstract int getColorBackground();

    public abstract float getBallInitialPositionX(int width);

    public abstract float getBallInitialPositionY(int height);

    public abstract void updateLayout(float elapsedTime);

    public RelativeLayout getRootLayout() { return rootLayout; };

    public float getMaxX() { return maxX; };

    public float getMaxY() { return maxY; };

    public ScoreManager getScoreManager() { return this.scoreManager; }

    public void setScoreManager(ScoreManager _scoreManager) { this.scoreManager = _scoreManager; }

    public void setRootLayout(RelativeLayout _rootLayout) { this.rootLayout = _rootLayout; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during play.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        animationfinishedLoading = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.game_activity_layout);
        RelativeLayout base = findViewById(R.id.base);
        // Calls the subclass's getColorBackground, so that method must not rely on state the
        // subclass sets after super.onCreate.
        base.setBackgroundColor(ContextCompat.getColor(this, this.getColorBackground()));
        setRootLayout(base);
        dialogManager = new DialogManager(this, this);

        Chronometer chronometer = base.findViewById(R.id.chrono);
        Log.i(TAG, "chrono : " + chronometer.toString());
        // Chrono wraps the layout's chronometer view and keeps timing even when a subclass hides
        // that view.
        chrono = new Chrono(chronometer);
        this.initializeSound();

        //Setting maxX & maxY depending on OS version:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics, available from API 17, reports the full display including system
            // bars; older versions fall back to getMetrics.
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        maxX = metrics.widthPixels;
        maxY = metrics.heightPixels;

    }

    /**
     * Must run after createBall, because it configures the ball held by ballMovementManager. With
     * no extras every default stays, and a missing key reads as 0 from the Bundle.
     */
    protected void setSettingsFromBundle() {
        Log.d(TAG, "setSettingsBundle");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //LEVEL is stored NOT as a setting but as game data
            this.level = extras.getInt(getString(R.string.game_level));
            Ball ball = ballMovementManager.getBall();
            ball.setMass(extras.getFloat(getString(R.string.ball_mass)));
            ball.setFriction(extras.getFloat(getString(R.string.ball_friction)));
            ball.setSize(extras.getFloat(getString(R.string.ball_size)));
            float adjustedFlowPower;
            // The slowdown factor falls from 1 at friction 0 to 0 at friction 50, so the
            // multiplier 1 + 10 * ralentissement goes from 11 down to 1.
            float ralentissement = 1 - ((extras.getFloat(getString(R.string.ball_friction)) - 0)/50);
            float flowPower = extras.getFloat(getString(R.string.flow_power));
            // Example: flow power 50 and friction 10 give 0.5 * 9 = 4.5, which is truncated to 4.
            adjustedFlowPower = (int) ((flowPower / 100) * (1 + 10 * ralentissement) * 1);
            ball.setFlowPower((int) adjustedFlowPower);
            this.time = extras.getInt(getString(R.string.game_time));
            this.circleRadius = extras.getFloat(getString(R.string.circle_size));

            Log.d(TAG, "startGame from bundle" +
                    "\nlevel = " + this.level +
                    "\nmass = " + ball.getMass() +
                    "\nfriction = " + ball.getFriction() +
                    "\nballsize = " + ball.getSize() +
                    "\ntime = " + time +
                    "\ncirclesize = " + circleRadius);
            // Applies the size just set on the ball to its view.
            ballMovementManager.resizeBall();
        }
    }

    public void initializeSound() {
        SoundsManager.createInstance();
        soundsManager = SoundsManager.getInstance();
        Log.i(TAG, "soundsManager = "+ soundsManager);
        // The load callback does nothing, so play starts without waiting for the sounds to load.
        soundsManager.initializeSoundPool(this, new SoundsManager.SoundPoolLoadedCallback() {
            @Override
            public void onSoundsLoaded() {
            }
        });
        MySharedPreferences mySharedPreferences = new MySharedPreferences(this);
        // Applies the mute choice saved in shared preferences.
        soundsManager.setMute(mySharedPreferences.isMute());

    }
    /**
     * Stops the ball and the chronometer and marks the game finished; onBackPressed also calls it.
     */
    public void endGameParameters(){
        Log.d(TAG, "endGameParameters");
        ballMovementManager.stopBall();
        chrono.stopChronometer();
        this.finished = true;
    }

    protected void showEndDialog(final Activity activity, String message) {

        final Dialog endGameDialog = new Dialog(activity);

        endGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        endGameDialog.setContentView(R.layout.dialog);
        endGameDialog.setTitle(getString(R.string.game_ended));
        // The dialog can be closed only through its two buttons.
        endGameDialog.setCanceledOnTouchOutside(false);
        endGameDialog.setCancelable(false);

        TextView content = (TextView) endGameDialog.findViewById(R.id.content);
        Button leaveButton = (Button) endGameDialog.findViewById(R.id.btn_yes);
        Button stayButton = (Button) endGameDialog.findViewById(R.id.btn_no);

        content.setText(message);
        // btn_yes opens this game's welcome screen and closes the game.
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endGameDialog.dismiss();
                startActivity(new Intent(getApplicationContext(), welcomeActivityClass));
                finish();
            }
        });
        // btn_no only closes the given activity.
        stayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endGameDialog.dismiss();
                activity.finish();
            }
        });

        // isDestroyed exists from API 17; the check avoids showing a dialog window for an activity
        // that is already gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            if (!activity.isDestroyed()) {
                endGameDialog.show();
            }
        }
        else {
            endGameDialog.show();
        }
    }

    /**
     * Each DialogCallBacksInterface callback here simply closes the game activity.
     */
    @Override
    public void onIHaveACodeClick() {
        this.finish();
    }

    @Override
    public void onRestorePurchaseClick() {
        this.finish();
    }

    @Override
    public void leaveApp() {
        this.finish();
    }

    @Override
    public void goToShop(String subscriptionType) {
        this.finish();
    }

    @Override
    public void onGoodCodeEntered(String code) {
        this.finish();
    }

    @Override
    public void onWrongCodeEntered(int messageRes) {
        this.finish();
    }

    @Override
    public void showInApp(String subscriptionType) {
        this.finish();
    }

    /**
     * Opens the Extractor, inserts the result and closes it again, all on the calling thread.
     */
    public void insertResult(Result result){
        Log.i(TAG, "DURATION RECORDED : " + result.getTime() );
        Extractor extractor = new Extractor(this);
        extractor.open();
        extractor.insertResult(result);
        extractor.close();
    }

    public void startAnimation() {
        Log.d(TAG, "startAnimation");

        animationfinishedLoading = false;
        // Each run adds a new centred ImageView to hold the countdown frames.
        prepare = new ImageView(this);
        RelativeLayout.LayoutParams prepareLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        prepareLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        prepare.setLayoutParams(prepareLayout);
        this.getRootLayout().addView(prepare);

        AsyncImagesSerieAnimation asyncTask = new AsyncImagesSerieAnimation(getResources(), this, this.imageIds);
        // Running on the thread pool executor keeps the countdown off the main thread; the task
        // reports back through this activity's AnimationInterface methods.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void showImage(AnimationSet set) {
        // Adds the roll_carpet and spin animations to the set that each frame plays.
        set.addAnimation(AnimationUtils.loadAnimation(this, R.anim.roll_carpet));
        set.addAnimation(AnimationUtils.loadAnimation(this, R.anim.spin));
        prepare.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressUpdate(AnimationSet set, Integer... values) {
        // values[0] is the drawable for the next frame; the view is hidden while the image
        // changes, then replays the animation set.
        prepare.setVisibility(View.INVISIBLE);
        prepare.setImageDrawable(getResources().getDrawable(values[0]));
        prepare.setImageResource(values[0]);
        prepare.setVisibility(View.VISIBLE);
        prepare.startAnimation(set);
    }

    @Override
    public void onAsyncAnimSuccess() {
        // When the countdown is done, back is enabled, the game is marked started so focus changes
        // resume it, and the ball and the chronometer start from zero.
        Log.d(TAG, "onAsyncAnimSuccess");
        prepare.setVisibility(View.GONE);
        animationfinishedLoading = true;
        hasStarted = true;
        ballMovementManager.startBall();
        chrono.startChronometerFromZero();
    }

    @Override
    public void onAsyncAnimError(Object source){
        // Only unblocks the back button; the ball and the chronometer are not started.
        this.animationfinishedLoading = true;
    }

    @Override
    public void onBackPressed(){
        // Back does nothing during the countdown; afterwards the ball and the chronometer are
        // stopped as the activity closes.
        if(animationfinishedLoading){
            super.onBackPressed();
            endGameParameters();
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, for example to a dialog, stops the ball and pauses the chronometer;
        // regaining it resumes them only once the countdown has started the game.
        if (hasFocus) {
            if (hasStarted) {
                ballMovementManager.startBall();
                chrono.restartChronometer();
            }
        }
        else {
            ballMovementManager.stopBall();
            chrono.pauseChronometer();
        }
    }

}
