/*
 * Builds each game without extras and feeds its score manager measures chosen on either side of a
 * threshold, checking the final score against a hand-worked value. The follow-circle, line and
 * point managers are made directly from the game and given points. The water polo and balloon
 * managers come from the game and are given null after the ball has been placed.
 */
package com.teltano.bille.models.scoreManagers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.teltano.bille.activities.gameActivities.FlyingBallGameActivity;
import com.teltano.bille.activities.gameActivities.FollowCircleGameActivity;
import com.teltano.bille.activities.gameActivities.GameTestBase;
import com.teltano.bille.activities.gameActivities.LineGameActivity;
import com.teltano.bille.activities.gameActivities.PointGameActivity;
import com.teltano.bille.activities.gameActivities.WaterPoloGameActivity;
import com.teltano.bille.models.Ball;
import com.teltano.bille.models.Point;

import org.junit.Test;

/** Games built without extras: a 50 px ball, circle radius 100, on a 320 x 470 screen. */
public class ScoreManagersTest extends GameTestBase {

    @Test
    public void followCircleScoresTheShareOfMeasuresNotWhollyInsideTheCircle() {
        FollowCircleGameActivity game = created(FollowCircleGameActivity.class, new Intent());
        FollowCircleScoreManager score = new FollowCircleScoreManager(game);
        Point c = game.getCenter();
        // Wholly inside while the centre is nearer than 100 - 25.
        score.updateScore(new Point(c.getX() + 74, c.getY()), 0);
        score.updateScore(new Point(c.getX(), c.getY() + 76), 0);
        score.updateScore(c, 0);
        score.updateScore(new Point(c.getX() - 200, c.getY()), 0);
        // Distances 74 and 0 are wholly inside (below 75), while 76 and 200 are not, so 2 of 4
        // gives 50.
        assertEquals(50, score.getFinalScore(), 0);
    }

    @Test
    public void lineScoresTheAverageGapBeyondTheBallsRadiusAsAShareOfHalfTheHeight() {
        // Without extras: mode 0, a horizontal line at mid-height.
        LineGameActivity game = created(LineGameActivity.class, new Intent());
        LineGameScoreManager score = new LineGameScoreManager(game);
        float line = game.getMaxY() / 2;
        // 20 px off the line is within the 25 px radius, so the gap counts as 0.
        score.updateScore(new Point(160, line - 20), 0);
        // 125 - 25 = 100 px beyond the radius.
        score.updateScore(new Point(160, line + 125), 0);
        // Past the left end (x < maxX / 20) the gap is to the nearer end: 65.28 - 25.
        score.updateScore(new Point(game.getMaxX() / 20 - 6, line + 65), 0);
        // (0 + 100 + 40.28) * 200 / (470 * 3) = 19.9, rounded up.
        assertEquals(20, score.getFinalScore(), 0);
    }

    @Test
    public void pointScoresTheMeanOffsetAgainstTheFarCornerSkippingMeasuresAlignedWithTheTarget() {
        PointGameActivity game = created(PointGameActivity.class, new Intent());
        PointGameScoreManager score = new PointGameScoreManager(game);
        score.updateScore(new Point(game.getX() + 24, game.getY() + 200), 0);
        score.updateScore(new Point(game.getMaxX(), game.getMaxY()), 0);
        // The first two measures already give the top score of 100.
        assertEquals(100, score.getFinalScore(), 0);
        // A later measure halfway to the corner adds to the whole sums: (240, 352.5) against
        // (320, 470) over 3 measures gives 70 * 100 / 94.
        score.updateScore(new Point(game.getX() + 80, game.getY() + 117.5f), 0);
        assertEquals(74, score.getFinalScore(), 0);
    }

    @Test
    public void waterPoloCountsAGoalOnceTheBallsEdgeCrossesTheLineAndRespawnsItStill() {
        WaterPoloGameActivity game = created(WaterPoloGameActivity.class, new Intent());
        ScoreManager score = game.getScoreManager();
        Ball ball = game.ballMovementManager.getBall();
        float line = pool(game).getRectLeft();
        // The edge is the centre plus half of 50 px.
        ball.setPositionAndSpeed(new float[]{line - 50, 200}, new float[]{1e-6f, 0});
        // With its left side at line - 50, the ball's edge is exactly on the line, which does not
        // yet count.
        score.updateScore(null, 0);
        assertEquals(0, score.getFinalScore(), 0);
        ball.setX(line - 49);
        score.updateScore(null, 0);
        assertEquals(1, score.getFinalScore(), 0);
        // After the goal the ball is put back at x = 1 and stopped.
        assertEquals(1, ball.getX(), 0);
        assertEquals(0, ball.getSpeedX(), 0);
    }

    @Test
    public void balloonScoresTheShareOfMeasuresWithItsCentreBetweenTheLimits() {
        FlyingBallGameActivity game = created(FlyingBallGameActivity.class, new Intent());
        game.limitPos = 100;
        ScoreManager score = game.getScoreManager();
        Ball ball = game.ballMovementManager.getBall();
        // Half the ball's width, taken from the manager's centre so that each setX puts the centre
        // exactly on the tested value.
        float half = game.ballMovementManager.getCenterX() - ball.getX();
        for (float centre : new float[]{100, 220, 99, 221}) {
            ball.setX(centre - half);
            score.updateScore(null, 0);
        }
        // Centres 100 and 220 lie within the limits and 99 and 221 just outside, so 2 of 4 gives
        // 50.
        assertEquals(50, score.getFinalScore(), 0);
    }
}
