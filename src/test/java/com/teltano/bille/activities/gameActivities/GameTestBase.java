package com.teltano.bille.activities.gameActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.teltano.bille.AppTest;
import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeGameActivity;
import com.teltano.bille.dao.Extractor;
import com.teltano.bille.gameViews.WaterPoloGameView;
import com.teltano.bille.models.Ball;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;
import com.teltano.bille.models.UIManagers.BallMovementManager;
import com.teltano.bille.models.UIManagers.Chart;
import com.teltano.bille.models.UIManagers.SoundsManager;
import com.teltano.stimart.common.models.Person;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Plays a game as a player would: settings stored at a level, the welcome screen's Go (or a line
 * button), the countdown, then 20 ms frames of accelerometer events. The game code reads
 * System.nanoTime, so its classes are instrumented to read the looper's clock, as its timers do.
 */
@Config(instrumentedPackages = {"com.teltano.bille.models.", "com.teltano.bille.activities.gameActivities."})
public abstract class GameTestBase extends AppTest {

    protected Person player;
    protected SensorManager sensorManager;
    protected Sensor accelerometer;
    protected long startedAt;
    private SoundPool sounds;
    private final int welcomeGameId = WelcomeGameActivity.gameId;

    @Before
    public void setUpPlayerAndSensor() {
        Settings.setDefaultValues(context);
        player = connectPlayer("Durand", "Lea");
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    @After
    public void resetGameStatics() {
        WelcomeGameActivity.gameId = welcomeGameId;
        ReflectionHelpers.setStaticField(SoundsManager.class, "instance", null);
    }

    /** Stores the player's settings at level, starts the game by a welcome screen's button, waits out the countdown. */
    protected <T extends GameActivity> T play(Class<T> game, Class<? extends WelcomeGameActivity> welcome,
                                              int gameId, int level, int buttonId) throws InterruptedException {
        Extractor extractor = new Extractor(context).open();
        extractor.insertSettings(new Settings(player.getId(), gameId, level));
        extractor.close();
        WelcomeGameActivity screen = Robolectric.buildActivity(welcome).setup().get();
        screen.findViewById(buttonId).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        T activity = Robolectric.buildActivity(game, intent).setup().get();
        sounds = ReflectionHelpers.getField(SoundsManager.getInstance(), "soundPool");
        shadowOf(sounds).notifyResourceLoaded(R.raw.sound_end_game, true);
        assertTrue(idleUntil(() -> activity.animationfinishedLoading));
        startedAt = SystemClock.elapsedRealtime();
        return activity;
    }

    /**
     * The game created from this intent. Its countdown never starts, so no countdown thread outlives
     * the test and starts this game's ball during a later one.
     */
    protected <T extends GameActivity> T created(Class<T> game, Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(countdown -> { });
        return Robolectric.buildActivity(game, intent).create().get();
    }

    protected static WaterPoloGameView pool(WaterPoloGameActivity game) {
        for (int i = 0; i < game.getRootLayout().getChildCount(); i++) {
            if (game.getRootLayout().getChildAt(i) instanceof WaterPoloGameView) {
                return (WaterPoloGameView) game.getRootLayout().getChildAt(i);
            }
        }
        return null;
    }

    protected static boolean ended() {
        return ShadowDialog.getLatestDialog() != null;
    }

    /** One 20 ms frame, then a tilt that pulls the ball's centre toward (x, y), damped by its speed. */
    protected void steer(GameActivity game, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        BallMovementManager manager = game.ballMovementManager;
        Ball ball = manager.getBall();
        tilt(pull(x - manager.getCenterX(), ball.getSpeedX()), pull(y - manager.getCenterY(), ball.getSpeedY()));
    }

    private static float pull(float gap, float speed) {
        return Math.max(-9.8f, Math.min(9.8f, 0.1f * gap - 5e7f * speed));
    }

    /** Sends an accelerometer event; portrait is the natural orientation here, so values[1] moves x and values[0] y. */
    protected void tilt(float towardX, float towardY) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{towardY, towardX, 9.8f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** The end sound played and the end dialog shows; returns its text. */
    protected String endDialogText() {
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound_end_game));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    /** The one result stored for the player in this game at this level; its time is the duration sum. */
    protected Result storedResult(int gameId, int level, float seconds) {
        Extractor extractor = new Extractor(context).open();
        Result[] results = extractor.getGameResults(player.getId(), gameId, level);
        Chart[] durations = extractor.getDurationOfGamesPlayed(player.getId());
        extractor.close();
        assertEquals(1, results.length);
        assertEquals(gameId, durations[0].getGameId());
        assertEquals(seconds, durations[0].getSumDuration(), 0.001);
        return results[0];
    }

    /** Yes goes back to the game's welcome screen, no only closes the game. */
    protected void answer(GameActivity game, boolean yes, Class<?> welcome) {
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.btn_yes : R.id.btn_no).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(yes ? welcome.getName() : null, next == null ? null : next.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}
