/*
 * Measures how far the ball's edge strays from the line the activity shows, and accumulates that
 * excess. Each update picks a distance formula from the activity's mode. It subtracts half the
 * ball size so that touching the line costs nothing, and adds only positive excess to score.
 * calculateFinalScore turns the average excess per measure into a percentage of half the screen
 * height.
 */
package com.teltano.bille.models.scoreManagers;

import com.teltano.bille.activities.gameActivities.LineGameActivity;
import com.teltano.bille.models.Point;

import java.util.ArrayList;
import java.util.Collections;

public class LineGameScoreManager extends ScoreManager {

    private static final String TAG = "LineGameScoreManager";
    private LineGameActivity activity;

    public LineGameScoreManager(LineGameActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void updateScore(Point position, float deltaT)
    {
        float ballSize = activity.ballMovementManager.getBall().getSize();
        float maxX = activity.getMaxX();
        float maxY = activity.getMaxY();
        Point start = activity.getStart();
        Point end = activity.getEnd();
        float x = position.getX();
        float y = position.getY();
        // This stays 0 for an unknown mode, so such an update only counts a measure.
        float differenceBetween = 0;
        int mode = activity.getMode();

        if (mode == LineGameActivity.MODE_HORIZONTAL)
        {
            // Within the middle 90% of the width, the distance is measured to the horizontal line
            // at half height; outside it, the nearer of the start and end points is used instead.
            if ((x<19*maxX/20) && (x>maxX/20))
            {
                differenceBetween = Math.abs(y - (maxY/2));

                differenceBetween = differenceBetween - ballSize/2;
            }
            else
            {
                float distance1 = position.distance(end);
                float distance2 = position.distance(start);
                float distance = Math.min(distance1, distance2);

                differenceBetween = distance - ballSize/2;
            }

        }
        else if (mode == LineGameActivity.MODE_VERTICAL) // Vertical line
        {
            // Same split as the horizontal case, with the axes swapped around the vertical line at
            // half width.
            if ((y<19*maxY/20) && (y>maxY/20))
            {
                differenceBetween = Math.abs(x - (maxX/2));

                differenceBetween = differenceBetween - ballSize/2;
            }
            else
            {
                float distance1 = position.distance(end);
                float distance2 = position.distance(start);
                float distance = Math.min(distance1, distance2);

                differenceBetween = distance - ballSize/2;
            }
        }
        else if (mode == LineGameActivity.MODE_DIAGONAL_TOP_LEFT) // Slope line
        {
            // Point-to-line distance to y = slope*x, the diagonal from (0,0) to (maxX,maxY), is
            // |slope*x - y| / sqrt(slope^2 + 1); e.g. with maxX = maxY = 100 and the ball at
            // (60,40), this gives 20 / 1.414 ≈ 14.1.
            float slope = maxY/maxX;
            differenceBetween = (float) (Math.abs(x*slope - y)/Math.sqrt(Math.pow(slope,2)+1));
            differenceBetween = differenceBetween - ballSize/2;
        }
        else if (mode == LineGameActivity.MODE_DIAGONAL_TOP_RIGHT) // Mirror slope line
        {
            float slope = maxY/maxX;
            // Distance to y = maxY - slope*x, the other diagonal, from (0,maxY) to (maxX,0).
            differenceBetween = (float) (Math.abs(-slope*x - y + maxY)/Math.sqrt(Math.pow(slope,2)+1));
            differenceBetween = differenceBetween - ballSize/2;
        }
        else if (mode == LineGameActivity.MODE_RANDOM) // Trajectory
        {
            // Takes the nearest of nine segments joining consecutive trajectory points,
            // alternating horizontal and vertical measures; the trajectory must hold at least ten
            // points.
            ArrayList<Float> distances = new ArrayList<>();

            distances.add(position.calculDistanceHorizontal(activity.getTrajectory().get(0),activity.getTrajectory().get(1)));
            distances.add(position.calculDistanceVertical(activity.getTrajectory().get(1),activity.getTrajectory().get(2)));
            distances.add(position.calculDistanceHorizontal(activity.getTrajectory().get(2),activity.getTrajectory().get(3)));
            distances.add(position.calculDistanceVertical(activity.getTrajectory().get(3),activity.getTrajectory().get(4)));
            distances.add(position.calculDistanceHorizontal(activity.getTrajectory().get(4),activity.getTrajectory().get(5)));
            distances.add(position.calculDistanceVertical(activity.getTrajectory().get(5),activity.getTrajectory().get(6)));
            distances.add(position.calculDistanceHorizontal(activity.getTrajectory().get(6),activity.getTrajectory().get(7)));
            distances.add(position.calculDistanceVertical(activity.getTrajectory().get(7),activity.getTrajectory().get(8)));
            distances.add(position.calculDistanceHorizontal(activity.getTrajectory().get(8),activity.getTrajectory().get(9)));

            // Penalty capped to 1/2 maxY
            differenceBetween = Math.min(maxY/2,Collections.min(distances) - ballSize/2);
        }

        // Negative values mean the ball overlaps the line, and they add nothing.
        if (differenceBetween > 0) {
            score += differenceBetween;
        }

        numberOfMeasures++;
    }

    @Override
    protected void calculateFinalScore()
    {
        // Average excess per measure divided by maxY/2, as a rounded-up percentage: e.g. a total
        // excess of 500 over 50 measures with maxY 1000 gives ceil(500*200 / 50000) = 2.
        finalScore = (int) Math.ceil(score * 200f / (activity.getMaxY() * numberOfMeasures));
    }
}
