/*
 * Scores by time since construction: each update sets score to elapsed seconds divided by ten, so
 * 25 s gives 2.5 and a final score of (2.5 - 1) * 100 = 150.
 */
package com.teltano.bille.models.scoreManagers;

import com.teltano.bille.models.Point;

public class CircleGameScoreManager extends ScoreManager {

    private long startTime;

    public CircleGameScoreManager()
    {
        super();
        startTime = System.nanoTime();
    }

    @Override
    public void updateScore(Point position, float deltaT)
    {
        // Score grows with the time elapsed since the game started
        score = (float) (((System.nanoTime()-startTime)/1e10));

        numberOfMeasures++;
    }

    @Override
    protected void calculateFinalScore()
    {
        finalScore = (int) ((score - 1) * 100);
    }
}
