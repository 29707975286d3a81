package com.teltano.bille.models;

import java.util.Random;

public class Cloud {

    private float limitX; // position maximale en X
    private float limitY; // borne d'élimination en Y
    private float X = 0f; // position X
    private float Y = 0f; // position Y
    private float speedX = 0; // vitesse à laquelle les nuages se déplacent
    // horizontalement
    private float speedY; // vitesse à laquelle les nuages se déplacent
    // verticalement
    private boolean exists = false; // false si le nuage a été détruit

    /**
     * The largest spawn X keeps the whole cloud inside the screen width. speedX stays 0, so clouds
     * fall straight down.
     */
    public Cloud(float speedY, float screenWidth, float limitY,
                 float cloudWidth) {
        this.speedY = speedY;
        this.limitX = screenWidth - cloudWidth; // position X max des nuages
        this.limitY = limitY; // position Y max des nuages
    }

    public void spawn(){ // fait apparaître nuage
        Random random = new Random();
        // X is uniform in [0, limitX) and Y restarts at the top.
        X = random.nextFloat() * limitX;
        Y = 0;
        exists = true;
    }

    // déplacement nuage à chaque tour de la boucle
    public void move(){
        if (exists) {
            X += speedX;
            Y += speedY;
        }
        reachsTheEnd();
    }

    // getters
    public boolean exists(){
        return exists;
    }
    public float getX(){
        return X;
    }
    public float getY(){
        return Y;
    }


    // nuage disparaît si sa position Y dépasse borne limite
    public void reachsTheEnd(){
        // A cloud is removed only once Y is strictly past limitY.
        if (exists && Y > limitY)
            exists = false;
    }

}
