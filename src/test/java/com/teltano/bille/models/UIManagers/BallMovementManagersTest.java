package com.teltano.bille.models.UIManagers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teltano.bille.activities.gameActivities.CircleGameActivity;
import com.teltano.bille.activities.gameActivities.FlyingBallGameActivity;
import com.teltano.bille.activities.gameActivities.GameActivity;
import com.teltano.bille.activities.gameActivities.GameTestBase;
import com.teltano.bille.activities.gameActivities.WaterPoloGameActivity;
import com.teltano.bille.gameViews.WaterPoloGameView;
import com.teltano.bille.models.Ball;
import com.teltano.bille.utils.Tools;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

/** Games built without extras (a 50 px ball, no friction) on a 320 x 470 screen; speeds in px/ns. */
public class BallMovementManagersTest extends GameTestBase {

    @Test
    public void ballStopsAtEachEdgeAndBouncesBackWithSixTenthsOfItsSpeed() {
        GameActivity game = created(CircleGameActivity.class, new Intent());
        Ball ball = game.ballMovementManager.getBall();
        ball.setPositionAndSpeed(new float[]{game.getMaxX() - 51, 1}, new float[]{1e-6f, -1e-6f});
        step(game, 20, 0, 0);
        assertEquals(game.getMaxX() - 50, ball.getX(), 0);
        assertEquals(0, ball.getY(), 0);
        assertEquals(-0.6e-6f, ball.getSpeedX(), 1e-12);
        assertEquals(0.6e-6f, ball.getSpeedY(), 1e-12);
        // Once the ball size is applied, the bottom edge still leaves room for the status bar.
        game.ballMovementManager.resizeBall();
        ball.setPositionAndSpeed(new float[]{1, game.getMaxY() - 51}, new float[]{0, 1e-6f});
        step(game, 20, 0, 0);
        assertEquals(game.getMaxY() - 50 - Tools.getStatusBarHeight(game), ball.getY(), 0);
    }

    @Test
    public void balloonBouncesBackWithFourTenthsAndOnlyMovesSideways() {
        FlyingBallGameActivity game = created(FlyingBallGameActivity.class, new Intent());
        Ball ball = game.ballMovementManager.getBall();
        float y = ball.getY();
        ball.setPositionAndSpeed(new float[]{1, y}, new float[]{-1e-6f, 1e-6f});
        step(game, 20, 0, 9.8f);
        assertEquals(0, ball.getX(), 0);
        assertEquals(y, ball.getY(), 0);
        // The wind adds 5/6 * 8 * 2.5e-10 px/ns before the bounce.
        assertEquals(0.4e-6f, ball.getSpeedX(), 1e-9);
        assertEquals(0, ball.getSpeedY(), 0);
    }

    @Test
    public void waterBallBouncesOffBuoysAndPostsAndIsHeldBackBesideTheGoal() {
        WaterPoloGameActivity game = created(WaterPoloGameActivity.class, new Intent());
        WaterPoloGameView pool = pool(game);
        Ball ball = game.ballMovementManager.getBall();
        ArrayList<int[]> buoys = new ArrayList<>();
        buoys.add(new int[]{160, 200});
        game.ballMovementManager.resetObstaclesPosition(buoys);
        // Buoy of 24 px: contact at 12 + 25 px between centres. Coming in at 45 degrees from either
        // side, the ball is put back on contact and its speed mirrored about the normal, 60% kept.
        for (float down : new float[]{1, -1}) {
            ball.setPositionAndSpeed(new float[]{160 - 30 - 25, 175}, new float[]{1e-6f, down * 1e-6f});
            step(game, 0, 0, 0);
            assertEquals(160 - 37 - 25, ball.getX(), 0.01);
            assertEquals(175, ball.getY(), 0.01);
            assertEquals(-0.6e-6f, ball.getSpeedX(), 1e-8);
            assertEquals(down * 0.6e-6f, ball.getSpeedY(), 1e-8);
        }
        buoys.clear();
        // The upper post, also at 45 degrees: contact at 4.27 / 2 + 25 px; 80% kept.
        int[] post = pool.getGoalPostsOrigin().get(0);
        ball.setPositionAndSpeed(new float[]{post[0] - 20 - 25, post[1] - 25}, new float[]{1e-6f, 1e-6f});
        step(game, 0, 0, 0);
        assertEquals(post[0] - 27.13f - 25, ball.getX(), 0.01);
        assertEquals(-0.8e-6f, ball.getSpeedX(), 1e-8);
        assertEquals(0.8e-6f, ball.getSpeedY(), 1e-8);
        // Above the upper post the line holds the ball's edge back and halves its speed.
        float line = pool.getRectLeft();
        ball.setPositionAndSpeed(new float[]{line - 45, post[1] - 100}, new float[]{1e-6f, 0});
        step(game, 0, 0, 0);
        assertEquals(line - 50, ball.getX(), 0.01);
        assertEquals(-0.5e-6f, ball.getSpeedX(), 1e-8);
    }

    /** One event ms after the ball's clock restarts; at 0 the ball does not move, only bounces. */
    private void step(GameActivity game, long ms, float towardX, float towardY) {
        shadowOf(Looper.getMainLooper()).idle();
        game.ballMovementManager.startBall();
        if (ms > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
        tilt(towardX, towardY);
        game.ballMovementManager.stopBall();
    }
}
