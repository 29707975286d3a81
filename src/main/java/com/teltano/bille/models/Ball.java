package com.teltano.bille.models;

/**
 * State of the tilt-driven ball: position of its view's top-left corner (px), speed (px per ns),
 * mass, friction, size (dp) and the flow power of the current or wind acting on it.
 */
public class Ball {

    private float x;
    private float y;
    private float speedX;
    private float speedY;
    private float mass;
    private float friction;
    private float size;
    private float flowPower;

    public Ball(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPositionAndSpeed(float[] position, float[] speed) {
        this.x = position[0];
        this.y = position[1];
        this.speedX = speed[0];
        this.speedY = speed[1];
    }

    //getters
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getSpeedX() {
        return speedX;
    }

    public float getSpeedY() {
        return speedY;
    }

    public float getMass() {
        return mass;
    }

    public float getFriction() {
        return friction;
    }

    public float getSize() {
        return size;
    }

    public float getFlowPower() {
        return flowPower;
    }

    //setters
    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public void setMass(float mass) {
        this.mass = mass;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setFlowPower(float flowPower) {
        this.flowPower = flowPower;
    }
}
