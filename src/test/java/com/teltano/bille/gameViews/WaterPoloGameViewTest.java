/*
 * Opens the water polo game with one buoy and lays the buoys out 200 times, asserting that the
 * buoy never falls in the band before the goal mouth: from left up to the upper post's x, below
 * the upper post and down to the lower one.
 */
package com.teltano.bille.gameViews;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.GameTestBase;
import com.teltano.bille.activities.gameActivities.WaterPoloGameActivity;

import org.junit.Test;

public class WaterPoloGameViewTest extends GameTestBase {

    @Test
    public void noBuoyIsLaidInFrontOfTheGoalMouthNotEvenTheFirst() {
        WaterPoloGameActivity game = created(WaterPoloGameActivity.class,
                new Intent().putExtra(context.getString(R.string.obstacles_numbers), 1));
        WaterPoloGameView pool = pool(game);
        int[] upper = pool.getGoalPostsOrigin().get(0);
        int[] lower = pool.getGoalPostsOrigin().get(1);
        // The band the layout keeps clear: a buoy and a ball wide (twice the ball) before the posts.
        int left = upper[0] - pool.getObstacleSize() / 2 - 2 * game.ballWidthPx;
        for (int layout = 0; layout < 200; layout++) {
            int[] buoy = pool.respawnObstacles().get(0);
            assertFalse(left <= buoy[0] && buoy[0] <= upper[0] && buoy[1] > upper[1] && buoy[1] <= lower[1]);
        }
    }
}
