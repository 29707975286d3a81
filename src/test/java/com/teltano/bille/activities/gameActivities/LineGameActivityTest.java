/*
 * Drives the line game at medium level from the welcome screen's first button and steers the ball
 * frame by frame toward the end of the horizontal line. It then checks that the stored result and
 * the end dialog both match the whole seconds that have passed since startedAt. The score is
 * truncated to an int in the dialog text.
 */
package com.teltano.bille.activities.gameActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeLineGameActivity;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;

import org.junit.Test;

public class LineGameActivityTest extends GameTestBase {

    @Test
    public void followingTheLineToItsEndScoresTheGap() throws Exception {
        // The first button: horizontal line, left to right.
        LineGameActivity game = play(LineGameActivity.class, WelcomeLineGameActivity.class,
                LineGameActivity.gameId, Settings.MEDIUM, R.id.button_1);
        // Checks that button_1 gives horizontal mode, and that the start lies left of the end so
        // the ball travels left to right.
        assertEquals(LineGameActivity.MODE_HORIZONTAL, game.getMode());
        assertTrue(game.getStart().getX() < game.getEnd().getX());
        // The 3000-frame cap makes a ball that never reaches the end fail the test instead of
        // looping forever; the loop stops as soon as ended() is true.
        for (int frame = 0; frame < 3000 && !ended(); frame++) {
            // 40 px below the line, then onto its end.
            boolean far = game.ballMovementManager.getCenterX() < game.getEnd().getX() - 40;
            steer(game, game.getEnd().getX(), game.getEnd().getY() + (far ? 40 : 0));
        }
        // Measured once after the game ends, so the lookup and the dialog check use the same
        // value; integer division truncates, so 12,900 ms gives 12.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
        Result result = storedResult(LineGameActivity.gameId, Settings.MEDIUM, seconds);
        assertTrue(result.getScore() > 0);
        // The score is cast to int as the dialog shows it, so a stored 37.8 must appear as
        // "distance score 37".
        assertTrue(endDialogText().contains(seconds + " s, distance score " + (int) result.getScore()));
        answer(game, true, WelcomeLineGameActivity.class);
    }
}
