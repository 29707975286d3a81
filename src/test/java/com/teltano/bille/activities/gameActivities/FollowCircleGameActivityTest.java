/*
 * Plays the follow-circle game at EASY, keeping the ball on the moving circle's centre every frame
 * until the end dialog opens. It checks the stored duration, a score below 10 percent, and that
 * the dialog shows that score as a whole percentage.
 */
package com.teltano.bille.activities.gameActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeFollowCircleGameActivity;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;

import org.junit.Test;

public class FollowCircleGameActivityTest extends GameTestBase {

    @Test
    public void followingTheMovingCircleToItsLastPointScoresTheShareOutside() throws Exception {
        FollowCircleGameActivity game = play(FollowCircleGameActivity.class, WelcomeFollowCircleGameActivity.class,
                FollowCircleGameActivity.gameId, Settings.EASY, R.id.button_go);
        // At most 5000 frames of 20 ms, about 100 s of game time.
        for (int frame = 0; frame < 5000 && !ended(); frame++) {
            steer(game, game.getCenter().getX(), game.getCenter().getY());
        }
        // Truncated to tenths, as the game stores its duration.
        float seconds = (int) ((SystemClock.elapsedRealtime() - startedAt) / 100) / 10f;
        Result result = storedResult(FollowCircleGameActivity.gameId, Settings.EASY, seconds);
        // The score is the share of time spent outside the circle, so close following keeps it
        // low.
        assertTrue(result.getScore() < 10);
        // The dialog shows the percentage without decimals, e.g. a score of 3.7 shows " 3%".
        assertTrue(endDialogText().contains(" " + (int) result.getScore() + "%"));
        answer(game, false, WelcomeFollowCircleGameActivity.class);
    }
}
