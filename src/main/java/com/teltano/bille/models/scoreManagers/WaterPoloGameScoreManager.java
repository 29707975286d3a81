/*
 * Counts goals: whenever the ball's right edge passes the given line, score rises by one and the
 * activity plays a sound and respawns the ball; the final score is that goal count.
 */
package com.teltano.bille.models.scoreManagers;

import com.teltano.bille.activities.gameActivities.WaterPoloGameActivity;
import com.teltano.bille.models.Point;

public class WaterPoloGameScoreManager extends ScoreManager {

    private WaterPoloGameActivity activity;
    private float line;

    public WaterPoloGameScoreManager(WaterPoloGameActivity activity, float line)
    {
        super();
        this.activity = activity;
        this.line = line;
    }

    @Override
    public void updateScore(Point position, float deltaT)
    {
        // numberOfMeasures is not incremented here, because this final score does not use it.
        if ((activity.ballMovementManager.getCenterX()+activity.ballWidthPx/2) > line) {
            score++;
            activity.soundGoal(); // Plays the sound when the ball enters in the target
            activity.respawnBall();
        }
    }

    @Override
    protected void calculateFinalScore() {
        finalScore = (int) score;
    }
}
