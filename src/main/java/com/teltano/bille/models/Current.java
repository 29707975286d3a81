package com.teltano.bille.models;

import java.util.Random;

public class Current {

    private float flowSpeed; // vitesse alliée au flux du courant
    private float maxX; // limite en x d'un courant
    private float maxY; // limite en y d'un courant

    // les coeffs ci-dessous seront multipliés avec les vitesses du courant
    private float x1; // l'intensité du courant suit un sinus sur 2 périodes
    private float x2; // cela fait osciller le courant sur l'axe des abscisses
    private float x3; // permet de créer des vitesses négatives sur l'axe y

    public Current(float flowSpeed, float X_max, float Y_max) {
        this.flowSpeed = flowSpeed;
        maxX = X_max;
        maxY = Y_max;
        Random random = new Random();
        // x1 lies in [0, 2*X_max) and sets the phase of the cosine. The formula uses it doubled.
        x1 = 2*random.nextFloat()*X_max;
        x2 = 0.3f + random.nextFloat();
        // x3 lies in [-1, 1) and shifts the cosine, so vertical speed may keep one sign or change
        // sign along x.
        x3 = random.nextFloat()*2-1;
    }

    public double[] getCurrentSpeed(float x) {
        // double a permet de stocker à la fois la vitesse en X et en Y
        double[] vitesse = new double[2];
        vitesse[0] = flowSpeed;
        // Vertical speed ranges from flowSpeed*(x3-1) to flowSpeed*(x3+1). x2 is the number of
        // cycles per maxX; with x2 = 1, moving x by maxX gives one full cycle.
        vitesse[1] = flowSpeed * (x3 + Math.cos(x2*((x-x1*2)/maxX)*2*Math.PI));
        return vitesse;
    }

}
