package com.teltano.bille.models;

/**
 * The flow vector is flowSpeed scaled by sign, which is kept within -1 to 1. angle never changes
 * here, so the vector always points along X.
 */
public class Wind {

    public boolean isGoingUp = false; // si le joueur appuie sur la touche up
    public boolean isGoingDown = false;

    private final float flowSpeed; // vitesse du courant

    private float angle = 0; // donne le sens du courant
    private float sign = 1; // permet d'aller de -1 à 1
    /**
     * One step is 0.004, so going from 0 to 1 takes 250 loop turns.
     */
    private final float dSpeed = 1f / 250f; // le faire passer de 0 à 1 prend 250 tours de boucle

    public Wind(float flowSpeed) {
        this.flowSpeed = flowSpeed;
    }

    public float[] getFlowSpeed() {
        float[] speed = new float[2];
        speed[0] = (float) (flowSpeed * Math.cos(angle * Math.PI / 180) * this.sign);
        speed[1] = (float) (flowSpeed * Math.sin(angle * Math.PI / 180) * this.sign);
        return speed;
    }

    public float getSign(){
        return sign;
    }
    public void setSign(float newSign){
        sign = newSign;
    }

    public void updateWindSpeedUp() {
        // augmente l'intensité des vitesses du flux entre 0 et 1
        if (this.sign > 0) {
            // The positive side grows 1.5 times faster, reaching 1 in about 167 calls. A sign of
            // exactly 0 takes the else branch and heads toward -1.
            this.sign += 1.5f * dSpeed;
            if (this.sign > 1) {
                this.sign = 1;
                isGoingUp = false;
            }
        }
        // va de 0 à -1
        else {
            this.sign -= dSpeed;
            if (this.sign < -1) {
                this.sign = -1;
                isGoingUp = false;
            }
        }
    }

    public void updateWindSpeedDown() {
        // ramène l'intensité du vent vers 0

        // une fois que le sign est revenu à 0, le mouvement s'arrête
        if (this.sign == 0){
            // Cleared only when a call starts at exactly 0, one call after the value settles.
            // Clamping makes the exact float comparison work.
            isGoingDown = false;
        }
        // baisse l'intensité des vitesses le flux autour de 0
        // si pas touche jusqu'à 0
        if (this.sign >= 0) { // va de 1 à 0
            this.sign -= dSpeed;
            // ralentit le mouvement
            if (this.sign < 0) {
                this.sign = 0;
            }
        }

        // Both blocks can run in one call near 0. The first clamps to 0, the second adds a step
        // and clamps back, so the value stays at 0 and does not swing past it.
        if (this.sign <= 0) { // va de -1 à 0
            // ralentit le mouvement ici dans l'autre sens
            this.sign += dSpeed;

            if (this.sign > 0) {
                this.sign = 0;
            }
        }
    }
}
