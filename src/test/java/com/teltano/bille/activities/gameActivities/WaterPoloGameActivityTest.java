/*
 * Plays water polo at medium level and first checks what the level sets up: three buoys, and a
 * current whose first speed component comes from a flow power of 50. It then steers the ball at a
 * point just inside the pool's left edge, level with the middle of the goal. The 60-second result
 * must store at least one goal, and the dialog must report that count.
 */
package com.teltano.bille.activities.gameActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeWaterPoloGameActivity;
import com.teltano.bille.gameViews.WaterPoloGameView;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;

import org.junit.Test;

public class WaterPoloGameActivityTest extends GameTestBase {

    @Test
    public void goalsThroughTheBuoysInSixtySecondsAgainstTheCurrent() throws Exception {
        WaterPoloGameActivity game = play(WaterPoloGameActivity.class, WelcomeWaterPoloGameActivity.class,
                WaterPoloGameActivity.gameId, Settings.MEDIUM, R.id.button_go);
        // MEDIUM: three buoys and a flow power of 50 read from the float extra.
        WaterPoloGameView pool = pool(game);
        // The medium level places three obstacles.
        assertEquals(3, pool.getObstaclesOrigin().size());
        // Expected value: 2.5 + 0.3 × 50 / 10000 = 2.5 + 0.0015 = 2.5015, compared within 1e-6.
        assertEquals(2.5 + 0.3 * 50 / 10000, game.current.getCurrentSpeed(0)[0], 1e-6);
        // Aims 40 px to the right of the pool's left edge.
        float goalX = pool.getRectLeft() + 40;
        // Vertical midpoint of the two goal posts; posts at y = 300 and y = 500 give 400.
        float goalY = (pool.getGoalPostsOrigin().get(0)[1] + pool.getGoalPostsOrigin().get(1)[1]) / 2f;
        // The 4000-frame cap keeps the loop bounded if the game never ends.
        for (int frame = 0; frame < 4000 && !ended(); frame++) {
            steer(game, goalX, goalY);
        }
        Result result = storedResult(WaterPoloGameActivity.gameId, Settings.MEDIUM, 60);
        assertTrue(result.getScore() >= 1);
        // The leading space makes a score of 2 match " 2 goals" but not "12 goals".
        assertTrue(endDialogText().contains(" " + (int) result.getScore() + " goals"));
        answer(game, true, WelcomeWaterPoloGameActivity.class);
    }
}
