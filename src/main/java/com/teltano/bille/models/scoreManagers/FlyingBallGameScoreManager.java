/*
 * Counts the updates during which the ball's horizontal center stays at least limitPos away from
 * both screen edges, and reports that count as a percentage of all updates.
 */
package com.teltano.bille.models.scoreManagers;

import com.teltano.bille.activities.gameActivities.FlyingBallGameActivity;
import com.teltano.bille.models.Point;

public class FlyingBallGameScoreManager extends ScoreManager {

    private FlyingBallGameActivity activity;

    public FlyingBallGameScoreManager(FlyingBallGameActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void updateScore(Point pos, float deltaT)
    {
        if ((activity.ballMovementManager.getCenterX() <= activity.getMaxX()-activity.limitPos) && (activity.ballMovementManager.getCenterX() >= activity.limitPos)) {
            score++;
        }

        numberOfMeasures++;

        // Each score update also drives these activity calls, so they run once per measure.
        activity.changeDirection();
        activity.stormAlert();
        activity.pauseSituation();
        activity.removeTrain();
    }

    @Override
    protected void calculateFinalScore() {
        finalScore = (int) (score * 100f / numberOfMeasures);
    }
}
