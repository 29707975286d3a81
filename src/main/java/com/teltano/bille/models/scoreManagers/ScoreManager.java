/*
 * Base for per-game scorers: subclasses accumulate score and numberOfMeasures in updateScore, and
 * getFinalScore recomputes finalScore from them on each call, so it can be read mid-game.
 */
package com.teltano.bille.models.scoreManagers;

import com.teltano.bille.models.Point;

public abstract class ScoreManager {

    int numberOfMeasures = 0;
    protected float score = 0;
    int finalScore = 0;

    public abstract void updateScore(Point position, float deltaT);

    public float getFinalScore()
    {
        calculateFinalScore();
        return finalScore;
    }

    protected abstract void calculateFinalScore();

    int getNumberOfMeasures()
    {
        return numberOfMeasures;
    }

    public float getScore(){
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
