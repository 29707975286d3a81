package com.teltano.bille.models.scoreManagers;

import com.teltano.bille.activities.gameActivities.PointGameActivity;
import com.teltano.bille.models.Point;

public class PointGameScoreManager extends ScoreManager {

    private float scoreX;
    private float scoreY;
    private float distanceCornerCenterX;
    private float distanceCornerCenterY;
    private PointGameActivity activity;
    private Point centre;
    public float radius;

    public PointGameScoreManager(PointGameActivity activity)
    {
        super();
        this.activity = activity;
        centre = new Point(activity.getX(), activity.getY());
        radius = activity.ballMovementManager.getBall().getSize()/2;
    }

    @Override
    public void updateScore(Point position, float deltaT)
    {
        float distanceX = Math.abs(position.getX() - centre.getX());
        float distanceY = Math.abs(position.getY() - centre.getY());

        // A measure where the ball is within radius of the target on either axis adds nothing, not
        // even to the reference sums.
        if ((distanceX > radius) && (distanceY > radius)) {
            scoreX += distanceX;
            scoreY += distanceY;
            // The reference grows by the target-to-far-edge distance on each counted measure, so
            // it covers the same measures as the score sums.
            distanceCornerCenterX += Math.max(centre.getX(), activity.getMaxX() - centre.getX());
            distanceCornerCenterY += Math.max(centre.getY(), activity.getMaxY() - centre.getY());
        }

        numberOfMeasures++;
    }

    @Override
    protected void calculateFinalScore()
    {
        // All four sums are divided by the same count, so the final ratio does not depend on it.
        // The sums themselves are kept, so later measures and calls start from them.

        // Finding the distance between the best result possible and the average point result
        float scoreX = this.scoreX / getNumberOfMeasures() * 2/activity.getMaxX();
        float scoreY = this.scoreY / getNumberOfMeasures() * 2/activity.getMaxY();
        float distanceCornerCenterX = this.distanceCornerCenterX / getNumberOfMeasures() * 2/activity.getMaxX();
        float distanceCornerCenterY = this.distanceCornerCenterY / getNumberOfMeasures() * 2/activity.getMaxY();

        // The finalScore is the ratio between scoreRatio and bestRatio
        int scoreRatio = (int)(Math.sqrt(Math.pow(scoreX,2) + Math.pow(scoreY,2)) * 100);
        // Multiplying by 100 before the int cast keeps two decimals of each normalised length.
        int bestRatio = (int)(Math.sqrt(Math.pow(distanceCornerCenterX,2) + Math.pow(distanceCornerCenterY,2)) * 100);

        // Average offset from the target as a percentage of the offset to the far corner.
        finalScore = (int)((scoreRatio*100f)/bestRatio);
    }
}
