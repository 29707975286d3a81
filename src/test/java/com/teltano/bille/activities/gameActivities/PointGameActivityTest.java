/*
 * Plays the point game at easy level and sets the ball's steering target to the target's own
 * coordinates on every frame until the game ends. The run is expected to last the full 10 seconds
 * and end with a score of exactly 0, both in the stored result and in the end dialog.
 */
package com.teltano.bille.activities.gameActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomePointGameActivity;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;

import org.junit.Test;

public class PointGameActivityTest extends GameTestBase {

    @Test
    public void holdingTheTargetUntilTheTimerEndsScoresZero() throws Exception {
        PointGameActivity game = play(PointGameActivity.class, WelcomePointGameActivity.class,
                PointGameActivity.gameId, Settings.EASY, R.id.button_go);
        for (int frame = 0; frame < 3000 && !ended(); frame++) {
            // Reads getX() and getY() again on every frame instead of caching them.
            steer(game, game.getX(), game.getY());
        }
        Result result = storedResult(PointGameActivity.gameId, Settings.EASY, 10);
        // A delta of 0 accepts only an exact zero score.
        assertEquals(0, result.getScore(), 0);
        assertTrue(endDialogText().contains("score 0 after 10 s"));
        answer(game, false, WelcomePointGameActivity.class);
    }
}
