/*
 * Drives a game's settings popup the way the menu does. Each test opens a welcome screen with the
 * game's parameters, clicks its settings button, and builds the popup from the intent that was
 * started for a result. Closing the popup writes Settings for the connected player and game
 * through Extractor, which the tests read back. backToWelcome then hands the popup's result to the
 * welcome screen so that its chosen-settings label can be checked. Cancelling leaves the stored
 * settings at the defaults loaded before each test.
 */
package com.teltano.bille.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltano.bille.AppTest;
import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeCircleGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeFlyingBallGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeLineGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomePointGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomeWaterPoloGameActivity;
import com.teltano.bille.dao.Extractor;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;
import com.teltano.bille.utils.MySharedPreferences;
import com.teltano.stimart.common.models.Person;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class SettingsPopUpActivityTest extends AppTest {

    /**
     * The welcome screen and the intent it started are kept, so backToWelcome can deliver the
     * result to the screen that asked for it.
     */
    private Activity welcome;
    private Intent settingsIntent;

    @Before
    public void menuDefaults() {
        Settings.setDefaultValues(context); // the menu loads them at start
        connectPlayer("Martin", "Anna");
    }

    @After
    public void resetGameId() {
        // The welcome screens set this static, and Robolectric keeps statics between tests.
        WelcomeGameActivity.gameId = 0;
    }

    /** Opens the game's welcome screen as the menu does, then its settings popup through the settings button. */
    private SettingsPopUpActivity openPopup(Class<? extends Activity> welcomeClass, int gameId) {
        // The welcome screen reads the game's parameters from this extra, under the
        // bundle_game_infos key.
        Intent intent = new Intent(context, welcomeClass).putExtra(context.getString(R.string.bundle_game_infos),
                Result.buildGameParameters(gameId, context.getResources()));
        welcome = Robolectric.buildActivity(welcomeClass, intent).setup().get();
        welcome.findViewById(R.id.settings).performClick();
        // The settings button starts the popup for a result; the intent is taken from the shadow
        // rather than launched.
        ShadowActivity.IntentForResult started = shadowOf(welcome).getNextStartedActivityForResult();
        settingsIntent = started.intent;
        ActivityController<SettingsPopUpActivity> popup = Robolectric.buildActivity(SettingsPopUpActivity.class, started.intent);
        // Without a calling activity, the popup's result would have no screen to go back to.
        shadowOf(popup.get()).setCallingActivity(welcome.getComponentName());
        return popup.setup().get();
    }

    /** The popup's result handed back to the welcome screen. */
    private void backToWelcome(SettingsPopUpActivity popup) {
        // Close and cancel both finish the popup, so its result code and intent are set by now.
        assertTrue(popup.isFinishing());
        shadowOf(welcome).receiveResult(settingsIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    private Settings stored(int gameId) {
        Extractor extractor = new Extractor(context).open();
        Settings settings = extractor.getSettings(Person.currentPerson.getId(), gameId);
        extractor.close();
        return settings;
    }

    private int progress(Activity a, int id) {
        return ((SeekBar) a.findViewById(id)).getProgress();
    }

    private String label() {
        return ((TextView) welcome.findViewById(R.id.chosen_settings)).getText().toString();
    }

    @Test
    public void presetsMovedBarSoundAndCloseSave() {
        SettingsPopUpActivity popup = openPopup(WelcomeCircleGameActivity.class, 0);
        popup.findViewById(R.id.hardButton).performClick();
        // The presets move the bars, so each level can be read from their progress.
        assertEquals(0, progress(popup, R.id.seek_bar_1)); // hard: smallest ball, least friction, smallest circle
        assertEquals((int) (Settings.maxFriction - Settings.minFriction), progress(popup, R.id.seek_bar_2));
        assertEquals(0, progress(popup, R.id.seek_bar_3));
        popup.findViewById(R.id.mediumButton).performClick();
        // Medium puts the circle bar at the middle of its range, e.g. a range of 100 gives 50.
        assertEquals((int) (Settings.maxCircleSize - Settings.minCircleSize) / 2, progress(popup, R.id.seek_bar_3));
        popup.findViewById(R.id.closeButton).performClick();
        backToWelcome(popup);
        assertEquals(Settings.MEDIUM, stored(0).level);
        assertEquals("Martin Anna - Medium", label());

        popup = openPopup(WelcomeCircleGameActivity.class, 0);
        ((SeekBar) popup.findViewById(R.id.seek_bar_3)).setProgress(10);
        popup.findViewById(R.id.sound).performClick();
        popup.findViewById(R.id.closeButton).performClick();
        backToWelcome(popup);
        Settings custom = stored(0);
        assertEquals(Settings.CUSTOM, custom.level);
        // Progress is an offset from the minimum, so 10 stores minCircleSize + 10.
        assertEquals(Settings.minCircleSize + 10, custom.circleSize, 0);
        assertEquals((Settings.minBallSize + Settings.maxBallSize) / 2, custom.ballSize, 0);
        // The sound button toggles the mute flag in shared preferences at once, with no need to
        // close the popup.
        assertTrue(new MySharedPreferences(context).isMute());
        assertEquals("Martin Anna - Custom", label());

        popup = openPopup(WelcomeCircleGameActivity.class, 0);
        // A second click, in a new popup, turns sound back on.
        popup.findViewById(R.id.sound).performClick();
        assertFalse(new MySharedPreferences(context).isMute());
    }

    @Test
    public void cancelDropsChanges() {
        SettingsPopUpActivity popup = openPopup(WelcomePointGameActivity.class, 3);
        popup.findViewById(R.id.hardButton).performClick();
        popup.findViewById(R.id.cancelButton).performClick();
        // Cancel returns RESULT_CANCELED, so nothing is written and the defaults stay.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());
        backToWelcome(popup);
        Settings settings = stored(3);
        assertEquals(Settings.EASY, settings.level);
        // The point game's default Easy level has the shortest game time.
        assertEquals(Settings.minTime, settings.gameTime);
        assertEquals("Martin Anna - Easy", label());
    }

    /** The first bar holds ball size, but current strength for water polo and wind for the balloon. */
    @Test
    public void firstBarStoresItsRolePerGame() {
        // Each row holds the welcome screen, the game id and whether the first bar sets flow power
        // instead of ball size.
        Object[][] games = {
                {WelcomePointGameActivity.class, 3, false},
                {WelcomeLineGameActivity.class, 2, false},
                {WelcomeWaterPoloGameActivity.class, 4, true},
                {WelcomeFlyingBallGameActivity.class, 5, true},
        };
        for (Object[] g : games) {
            int gameId = (Integer) g[1];
            @SuppressWarnings("unchecked")
            SettingsPopUpActivity popup = openPopup((Class<? extends Activity>) g[0], gameId);
            Settings before = stored(gameId);
            ((SeekBar) popup.findViewById(R.id.seek_bar_1)).setProgress(7);
            popup.findViewById(R.id.closeButton).performClick();
            // Read right after close, without backToWelcome: the popup writes the settings itself.
            Settings after = stored(gameId);
            boolean flow = (Boolean) g[2];
            assertEquals("game " + gameId, Settings.CUSTOM, after.level);
            // The field the first bar does not control must keep its previous stored value.
            assertEquals("game " + gameId, flow ? before.ballSize : Settings.minBallSize + 7, after.ballSize, 0);
            assertEquals("game " + gameId, flow ? Settings.minFlowPower + 7 : before.flowPower, after.flowPower, 0);
        }
    }
}
