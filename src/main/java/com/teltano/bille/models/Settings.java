/*
 * Holds one person's settings for one game, with static min and max bounds loaded from integer
 * resources by setDefaultValues. setLevel turns those bounds into presets, so setDefaultValues has
 * to run before any Settings is built or the presets come out as 0. Both constructors set defaults
 * and then call setLevel, so for EASY, MEDIUM and HARD the preset replaces any values passed in,
 * while CUSTOM or any other level keeps them. Game ids below 4 get time, ball, friction and circle
 * values, id 4 obstacles and flow, id 5 width and flow, and any other id keeps its fields
 * unchanged.
 */
package com.teltano.bille.models;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.teltano.bille.R;

public class Settings {
    public static final String TAG = "Settings";

    public int personId;
    public int gameId;
    public int level;
    public float ballSize;
    /**
     * Fixed at 1e-6 by both constructors; setLevel never changes it.
     */
    public float ballMass;
    public float ballFriction;
    public int gameTime;
    public float circleSize;
    public float flowPower;
    public int nbObstacles;
    public int width;

    /**
     * Shared by all instances and 0 until setDefaultValues runs.
     */
    public static float minCircleSize;
    public static float maxCircleSize;
    public static float minBallSize;
    public static float maxBallSize;
    public static float maxFriction;
    public static float minFriction;
    public static int maxTime;
    public static int minTime;
    public static float minFlowPower;
    public static float maxFlowPower;
    public static int maxNbObstacles;
    public static int minNbObstacles;
    public static int minWidth;
    public static int maxWidth;

    /**
     * Values for level; setLevel has presets only for the first three.
     */
    public static final int EASY = 0;
    public static final int MEDIUM = 1;
    public static final int HARD = 2;
    public static final int CUSTOM = 3;


    public boolean mute = false;

    // initialise les propriétés
    public Settings(int personId, int gameId, int level) {
        Log.d(TAG, "Settings(personId " + personId + ", gameId " + gameId + ", level " + level + ")");

        // Placeholder overwritten by setLevel; with CUSTOM the size, friction, circle, flow,
        // obstacle and width fields stay 0 because this constructor takes none of them.
        this.level = CUSTOM;
        this.ballMass = 1e-6f;
        this.gameTime = 0;
        this.personId = personId;
        this.gameId = gameId;
        setLevel(level);
    }

    public Settings(int personId, int gameId, int level, float ballSize, float ballFriction,
                    float circleSize, int gameTime, float flowPower, int nbObstacles, int width) {
        Log.d(TAG, "Settings(personId " + personId + ", gameId " + gameId + ", level " + level +
                ", ballSize " + ballSize + ", ballFriction " + ballFriction + ", circleSize " + circleSize +
                ", gameTime " + gameTime + ", flowPower " + flowPower +
                ", nbObstacles " + nbObstacles + ", width" + width + ")");
        this.level = CUSTOM;
        this.ballMass = 1e-6f;
        // gameTime is reset here and then given the passed value below.
        this.gameTime = 0;
        this.personId = personId;
        this.gameId = gameId;
        this.ballSize = ballSize;
        this.ballFriction = ballFriction;
        this.circleSize = circleSize;
        this.gameTime = gameTime;
        this.flowPower = flowPower;
        this.nbObstacles = nbObstacles;
        this.width = width;
        // Runs last so a preset level overrides the values just assigned, while CUSTOM keeps them.
        setLevel(level);
    }

    // crée une seule fois le setting par défaut à partir du xml values
    public static void setDefaultValues(Context context) {
        Log.d(TAG, "setDefaultValues");
        Resources resources = context.getResources();
        // getInteger returns int, so even the float bounds are whole numbers.
        minTime = resources.getInteger(R.integer.point_game_duration_min);
        maxTime = resources.getInteger(R.integer.point_game_duration_max);
        minCircleSize = resources.getInteger(R.integer.circle_size_min);
        maxCircleSize = resources.getInteger(R.integer.circle_size_max);
        minBallSize = resources.getInteger(R.integer.ball_size_min);
        maxBallSize = resources.getInteger(R.integer.ball_size_max);
        minFriction = resources.getInteger(R.integer.friction_min);
        maxFriction = resources.getInteger(R.integer.friction_max);
        minFlowPower = resources.getInteger(R.integer.flow_min);
        maxFlowPower = resources.getInteger(R.integer.flow_max);
        minNbObstacles = resources.getInteger(R.integer.numbers_obstacles_min);
        maxNbObstacles = resources.getInteger(R.integer.numbers_obstacles_max);
        minWidth = resources.getInteger(R.integer.width_min);
        maxWidth = resources.getInteger(R.integer.width_max);
    }


    public void setLevel(int level) {
        Log.d(TAG, "setLevel to " + level);
        this.level = level;

        // adapte les settings du jeu suivant les niveaux et le contexte voulu
        switch (level) {
            case EASY:
                // At EASY, ids below 4 get the shortest time, the largest ball and circle and the
                // most friction; ids 4 and 5 get no game time and no circle at any level.
                if (gameId < 4) { // disque max et friction maXi
                    this.gameTime = minTime;
                    this.ballSize = maxBallSize;
                    this.ballFriction = maxFriction;
                    this.circleSize = maxCircleSize;
                    this.nbObstacles = 0;
                    this.flowPower = 0;
                    this.width = 0;
                } else if (gameId == 4){ // flux min
                    this.gameTime = 0;
                    // Ids 4 and 5 use a ball 10% over the largest size at every level, e.g. a
                    // bound of 40 gives 44.
                    this.ballSize = maxBallSize * 1.1f;
                    this.ballFriction = maxFriction;
                    this.circleSize = 0;
                    // Id 4 at EASY uses the fewest obstacles and the weakest flow.
                    this.nbObstacles = minNbObstacles;
                    this.flowPower = minFlowPower;
                    this.width = 0;
                } else if (gameId == 5){ // haies max
                    this.gameTime = 0;
                    this.ballSize = maxBallSize * 1.1f;
                    this.ballFriction = maxFriction;
                    this.circleSize = 0;
                    this.nbObstacles = 0;
                    // Id 5 at EASY pairs the widest width with the weakest flow; MEDIUM and HARD
                    // narrow the width as the flow grows.
                    this.flowPower = minFlowPower;
                    this.width = maxWidth;
                }
                break;

            case MEDIUM:
                if (gameId < 4) {
                    // Int fields use integer division, so bounds 30 and 61 give 45; float fields
                    // keep the half.
                    this.gameTime = (minTime + maxTime) / 2;
                    this.ballSize = (maxBallSize + minBallSize) / 2;
                    this.ballFriction = (maxFriction + minFriction) / 2;
                    this.circleSize = (maxCircleSize + minCircleSize) / 2;
                    this.nbObstacles = 0;
                    this.flowPower = 0;
                    this.width = 0;
                } else if (gameId == 4){
                    this.gameTime = 0;
                    this.ballSize = maxBallSize * 1.1f;
                    this.ballFriction = (maxFriction + minFriction) / 2;
                    this.circleSize = 0;
                    // Rounds down the same way: 3 and 8 obstacles give 5.
                    this.nbObstacles = (maxNbObstacles + minNbObstacles) / 2;
                    this.flowPower = (maxFlowPower + minFlowPower) / 2;
                    this.width = 0;
                } else if (gameId == 5){
                    this.gameTime = 0;
                    this.ballSize = maxBallSize * 1.1f;
                    this.ballFriction = (maxFriction + minFriction) / 2;
                    this.circleSize = 0;
                    this.nbObstacles = 0;
                    this.flowPower = (maxFlowPower + minFlowPower) / 2;
                    this.width = (maxWidth + minWidth) / 2;
                }
                break;

            case HARD:
                if (gameId < 4) { // disque min et friction min
                    // Reverses EASY for ids below 4: longest time, smallest ball and circle, least
                    // friction.
                    this.gameTime = maxTime;
                    this.ballSize = minBallSize;
                    this.ballFriction = minFriction;
                    this.circleSize = minCircleSize;
                    this.nbObstacles = 0;
                    this.flowPower = 0;
                    this.width = 0;
                } else if (gameId == 4) { // flux max
                    this.gameTime = 0;
                    this.ballSize = maxBallSize * 1.1f;
                    this.ballFriction = minFriction;
                    this.circleSize = 0;
                    this.nbObstacles = maxNbObstacles;
                    this.flowPower = maxFlowPower;
                    this.width = 0;
                } else if (gameId == 5){ // haies min
                    this.gameTime = 0;
                    this.ballSize = maxBallSize * 1.1f;
                    this.ballFriction = minFriction;
                    this.circleSize = 0;
                    this.nbObstacles = 0;
                    this.flowPower = maxFlowPower;
                    // Id 5 at HARD uses the narrowest width with the strongest flow.
                    this.width = minWidth;
                }
                break;
        }
        // Logs for every level, including ones the switch skips.
        logSettings();
    }

    // affiche les settings
    public void logSettings() {
        // Log infos du disque
        Log.d(TAG, "idPerson " + this.personId + "\n" +
                "idGame " + this.gameId + "\n" +
                "level " + this.level + "\n" +
                "mass = " + ballMass + "\n" +
                "friction = " + ballFriction + "\n" +
                "ballsize = " + ballSize + "\n" +
                "time = " + gameTime + "\n" +
                "circlesize = " + circleSize + "\n" +
                "nbobstacles = " + nbObstacles + "\n" +
                "flowpower = " + flowPower + "\n" +
                "width = " + width);
    }

}
