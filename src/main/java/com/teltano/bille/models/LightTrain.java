package com.teltano.bille.models;

import java.util.Random;

/**
 * wagons[0] is the head. wagons[i] holds the position the head had i updates earlier.
 */
public class LightTrain {
    private final static float limitSpawnCoef = 0.5f;
    private final float limitSpawn;
    private float mPosX; // position x de la tête du train
    private float mPosY; // position y de la tête du train
    private float maxX; //largeur écran
    private int nbWagons; // nombre de wagons
    private float[][] wagons;
    private int nblife; // nombre de vie
    private float ballSize;
    private long startTime = 0;


    public LightTrain(float posX, float posY, float ballSize, int life, int nbWagons, float screenWidth) {

        this.mPosX = posX;
        this.mPosY = posY;
        this.maxX = screenWidth;
        limitSpawn = limitSpawnCoef * screenWidth;
        this.ballSize = ballSize;
        this.nbWagons = nbWagons;
        this.nblife = life;

        wagons = new float [nbWagons][2];
        for (int i=0; i<nbWagons;i++){
            wagons[i] = new float[2];
            wagons[i][0] = posX;
            wagons[i][1] = posY;
        }
    }

   


    // calcule nouvelle position du train
    public void updatePositionTrain(double vX, double vY, float canvasWidth, float canvasHeight, float bonusProba) {
        Random rand = new Random();
        // chaque wagon prend la position du wagon qui le précède

        for (int i = (nbWagons - 1); i > 0; i--) {
            wagons[i][0] = wagons[i - 1][0];
            wagons[i][1] = wagons[i - 1][1];
        }

        // initialisation de la variable de temps
        if (startTime == 0) {
            // On the first call the elapsed time is 0, so the train does not move on that frame.
            startTime = System.nanoTime();
        }

        long now = System.nanoTime();
        float ellapsedTime = now - startTime; // update time since last update
        startTime = now;

        // calcul de la nouvelle position du joueur
        mPosX = (float) (mPosX - vX * 10000.0 * (ellapsedTime / 20000000000f));
        mPosY = (float) (mPosY - 10000.0 * vY * (ellapsedTime / 20000000000f));
        wagons[0][0] = mPosX;
        wagons[0][1] = mPosY;

        // si le joueur dépasse sur les côtés haut ou bas
        // il est téléporté pour ne pas quitter l'écran
        // de façon à ce que la balle passe
        if (mPosX < 2 * ballSize || mPosX > canvasWidth - (nbWagons) * ballSize - 5f
                || mPosY < ballSize * 2 || mPosY > canvasHeight - ballSize * (nbWagons + 1)
                || nbWagons == -nblife) {

            // Picks 7 to 21 wagons.
            nbWagons = 7 + rand.nextInt(15);
            //nouveau train
            if (bonusProba != 0) {
                nblife = 20 + rand.nextInt(30); // entre 20 et 50 vies si bonus
            } else {
                nblife = 20 + rand.nextInt(100); // entre 20 et 120 vies
            }

            //positionnement du départ du train

            mPosX = findsSpawn(bonusProba);
            // Y is uniform in [ballSize, canvasHeight - ballSize).
            mPosY = ballSize + rand.nextFloat() * (canvasHeight - ballSize * 2);

            wagons = new float[nbWagons][2];
            for (int i = 0; i < nbWagons; i++) {
                wagons[i][0] = mPosX;
                wagons[i][1] = mPosY;
            }
        }

    }


    // méthode qui fait apparaître trains à proxi des bords si environnement, au centre sinon
    public float findsSpawn(float bonusprob) {
        Random rand = new Random();
        float random = rand.nextFloat();
        // The sign of bonusprob picks the spawn zone. Negative spawns near the left edge, positive
        // near the right, zero anywhere across the width. The term 1 - sqrt(1 - u) favours the
        // edge: 75% of draws fall within half of limitSpawn, which is half the screen width.
        if (bonusprob < 0) { // env
            return (float) (limitSpawn * (1 - Math.sqrt((1 - random))));
        } else if (bonusprob > 0) { // env
            return (float) (maxX - (limitSpawn) * (1 - Math.sqrt((1 - random))));
        } else if (bonusprob == 0) { // zone
            return ballSize + rand.nextFloat() * (maxX - 2 * ballSize);
        }
        // Reached only when bonusprob is NaN.
        return 0f;

    }


    // getters
    public float getBallSize() {
        return ballSize;
    }

    public int getNbLife() {
        return nblife;
    }

    public int getNbWagons() {
        return nbWagons;
    }

    public float getPosX() {
        return mPosX;
    }

    public float getPosY() {
        return mPosY;
    }

    public float[][] getWagons() {
        return wagons;
    }


    public void looseALife() {
        // Lives drop only while the train has wagons.
        if (nbWagons > 0) {
            nblife -= 1;
        }
    }

}
