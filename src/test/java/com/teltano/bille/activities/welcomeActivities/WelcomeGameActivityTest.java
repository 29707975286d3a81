/*
 * Opens each welcome screen with the intent the menu builds and checks its name, instruction,
 * perfect score and "player - level" line. It also checks that easy settings were stored for the
 * player and that the go button passes every setting as a separate extra before the screen
 * finishes. The line game's welcome is tested separately, because its nine buttons each start one
 * line mode and direction.
 */
package com.teltano.bille.activities.welcomeActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.teltano.bille.AppTest;
import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.CircleGameActivity;
import com.teltano.bille.activities.gameActivities.FlyingBallGameActivity;
import com.teltano.bille.activities.gameActivities.FollowCircleGameActivity;
import com.teltano.bille.activities.gameActivities.LineGameActivity;
import com.teltano.bille.activities.gameActivities.PointGameActivity;
import com.teltano.bille.activities.gameActivities.WaterPoloGameActivity;
import com.teltano.bille.dao.Extractor;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;
import com.teltano.stimart.common.models.Person;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeGameActivityTest extends AppTest {

    @Before
    public void menuDefaults() {
        Settings.setDefaultValues(context); // the menu loads them at start
    }

    @After
    public void resetGameId() {
        // gameId is static, so it is reset to stop a value left by one test from leaking into the
        // next.
        WelcomeGameActivity.gameId = 0;
    }

    /** Opens a welcome screen as the menu does. */
    private <T extends Activity> T open(Class<T> welcome, int gameId) {
        // The menu's extra is the array from Result.buildGameParameters; its element [1] is the
        // game name the screen shows.
        Intent intent = new Intent(context, welcome).putExtra(context.getString(R.string.bundle_game_infos),
                Result.buildGameParameters(gameId, context.getResources()));
        return Robolectric.buildActivity(welcome, intent).setup().get();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void welcomeShowsGameStoresEasyAndGoStartsGameWithIt() {
        Person player = connectPlayer("Martin", "Anna");
        // Each row holds: the welcome class, the game id, the game class, the instruction string
        // and the perfect-score string. Game 2 (line) is left out because it has no go button.
        Object[][] screens = {
                {WelcomeCircleGameActivity.class, 0, CircleGameActivity.class, R.string.game_instruction_TextView_circle, R.string.game_perfect_score_circle},
                {WelcomeFollowCircleGameActivity.class, 1, FollowCircleGameActivity.class, R.string.game_instruction_TextView_follow_circle, R.string.game_perfect_score_follow_circle},
                {WelcomePointGameActivity.class, 3, PointGameActivity.class, R.string.game_instruction_TextView_point, R.string.game_perfect_score_point},
                {WelcomeWaterPoloGameActivity.class, 4, WaterPoloGameActivity.class, R.string.game_instruction_TextView_water_polo, R.string.game_perfect_score_water_polo},
                {WelcomeFlyingBallGameActivity.class, 5, FlyingBallGameActivity.class, R.string.game_instruction_TextView_flying_ball, R.string.game_perfect_score_flying_ball},
        };
        for (Object[] s : screens) {
            int gameId = (Integer) s[1];
            @SuppressWarnings("unchecked")
            Activity welcome = open((Class<Activity>) s[0], gameId);

            assertEquals(Result.buildGameParameters(gameId, context.getResources())[1], text(welcome, R.id.game_name_textView));
            assertEquals(context.getString((Integer) s[3]), text(welcome, R.id.instruction_TextView));
            assertEquals(context.getString((Integer) s[4]), text(welcome, R.id.game_perfect_score));
            // Shows the player's name and then the level; a new player gets Easy.
            assertEquals("Martin Anna - Easy", text(welcome, R.id.chosen_settings));

            // Opening the welcome screen stores easy settings, and their values must match a fresh
            // Settings built for EASY.
            Extractor extractor = new Extractor(context).open();
            Settings stored = extractor.getSettings(player.getId(), gameId);
            extractor.close();
            Settings easy = new Settings(player.getId(), gameId, Settings.EASY);
            assertEquals(Settings.EASY, stored.level);
            assertEquals(easy.ballSize, stored.ballSize, 0);
            assertEquals(easy.flowPower, stored.flowPower, 0);

            welcome.findViewById(R.id.button_go).performClick();
            // The go button sends each setting under its own resource-string key, and the welcome
            // screen finishes.
            Intent game = shadowOf(welcome).getNextStartedActivity();
            assertEquals(((Class<?>) s[2]).getName(), game.getComponent().getClassName());
            Bundle x = game.getExtras();
            assertEquals(gameId, x.getInt(context.getString(R.string.game_id)));
            assertEquals(Settings.EASY, x.getInt(context.getString(R.string.game_level)));
            assertEquals(easy.ballSize, x.getFloat(context.getString(R.string.ball_size)), 0);
            assertEquals(easy.ballFriction, x.getFloat(context.getString(R.string.ball_friction)), 0);
            assertEquals(easy.circleSize, x.getFloat(context.getString(R.string.circle_size)), 0);
            assertEquals(easy.gameTime, x.getInt(context.getString(R.string.game_time)));
            assertEquals(easy.flowPower, x.getFloat(context.getString(R.string.flow_power)), 0);
            assertEquals(easy.nbObstacles, x.getInt(context.getString(R.string.obstacles_numbers)));
            assertEquals(easy.width, x.getInt(context.getString(R.string.width)));
            assertTrue(welcome.isFinishing());
        }
    }

    @Test
    public void eachLineButtonStartsItsModeAndDirection() {
        connectPlayer("Martin", "Anna");
        WelcomeLineGameActivity welcome = open(WelcomeLineGameActivity.class, LineGameActivity.gameId);
        int[] buttons = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
                R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
        // Buttons 1 to 8 give mode (index / 2), so button_7 is mode 3; button_9 is mode 4.
        int[] modes = {0, 0, 1, 1, 2, 2, 3, 3, 4};
        // The direction alternates for the first six buttons, then runs false, true, false for
        // buttons 7 to 9.
        boolean[] leftRight = {true, false, true, false, true, false, false, true, false};
        for (int i = 0; i < buttons.length; i++) {
            // The same welcome screen is clicked nine times, and getNextStartedActivity takes each
            // started intent in order.
            welcome.findViewById(buttons[i]).performClick();
            Intent game = shadowOf(welcome).getNextStartedActivity();
            assertEquals(LineGameActivity.class.getName(), game.getComponent().getClassName());
            // The -1 default means a missing extra fails the check.
            assertEquals(modes[i], game.getIntExtra(context.getString(R.string.line_game_mode), -1));
            // The default is the opposite of the expected value, so a missing extra also fails.
            assertEquals(leftRight[i], game.getBooleanExtra(context.getString(R.string.line_game_mode_left_right), !leftRight[i]));
            assertEquals(LineGameActivity.gameId, game.getIntExtra(context.getString(R.string.game_id), -1));
        }
    }
}
