/*
 * Scores how often the ball leaves the target circle: each update counts one measure, plus one
 * penalty when the ball is outside, so the final score is the percentage of measures spent
 * outside.
 */
package com.teltano.bille.models.scoreManagers;

import com.teltano.bille.activities.gameActivities.FollowCircleGameActivity;
import com.teltano.bille.models.Point;

public class FollowCircleScoreManager extends ScoreManager {

    private FollowCircleGameActivity activity;
    private boolean inCircle;

    public FollowCircleScoreManager(FollowCircleGameActivity activity)
    {
        super();
        this.activity = activity;
        inCircle = true;
    }

    @Override
    public void updateScore(Point position, float deltaT)
    {
        // Inside means the whole ball fits, with its center closer than the circle radius minus
        // half the ball size.
        inCircle = position.distance(activity.getCenter()) < (activity.getCircleRadius() - activity.ballMovementManager.getBall().getSize()/2);

        if (!inCircle) {
            score++;
        }

        numberOfMeasures++;
    }

    @Override
    protected void calculateFinalScore()
    {
        finalScore = (int) (score * 100f / numberOfMeasures);
    }
}
