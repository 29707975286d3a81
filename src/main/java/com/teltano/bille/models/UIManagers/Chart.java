/*
 * Plain data record for chart statistics, with one constructor per kind of result: a player's game
 * count and average score, a count per game, a summed duration, or a level with or without its
 * count. Fields a constructor does not set stay at Java's default of 0. NULL (-1) marks a missing
 * average score, which ChartScoreAdapter shows as a dash.
 */
package com.teltano.bille.models.UIManagers;

public class Chart {
    public static final int NULL = -1;
    /**
     * Public fields back the getters as well; getLevelId reads gameLevel.
     */
    public int personId, gameLevel, gameId, countLevel;
    private int countGame;
    public float averageScore;
    private float sumDuration;

    public Chart(int personId, int countGame, int gameId, float averageScore){
        this.personId = personId;
        this.countGame = countGame;
        this.gameId = gameId;
        this.averageScore = averageScore;
    }
    public Chart(int gameId, int countGame){
        this.gameId = gameId;
        this.countGame = countGame;
    }

    public Chart(int personId, int gameId, float sumDuration){
        this.personId = personId;
        this.gameId = gameId;
        this.sumDuration = sumDuration;
    }

    public Chart(int personId, int gameId, int gameLevel, int countLevel){
        this.personId = personId;
        this.gameId = gameId;
        this.gameLevel = gameLevel;
        this.countLevel = countLevel;
    }

    public Chart(int personId, int gameId, int gameLevel){
        this.personId = personId;
        this.gameId = gameId;
        this.gameLevel = gameLevel;
    }


    public int getPersonId(){
        return personId;
    }

    public int getCountGame(){
        return countGame;
    }

    public int getGameId(){
        return gameId;
    }

    public float getAverageScore(){
        return averageScore;
    }

    public int getCountLevel() {
        return countLevel;
    }

    public float getSumDuration() {
        return sumDuration;
    }

    public int getLevelId() {
        return gameLevel;
    }
}
