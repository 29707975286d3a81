package com.teltano.bille.models;

public class Point {

    protected float x;
    protected float y;

    public Point(float posX, float posY) {
        x = posX;
        y = posY;
    }


    //calcul la Distance entre sommet de la haie et vers la dernière cellule de la haie
    public float distance(Point p) {
        return (float)Math.sqrt(Math.pow(x - p.x, 2) + Math.pow(y - p.y, 2));
    }

    //calcul la distance horizontal des murs de la haie
    public float calculDistanceHorizontal(Point hole1, Point hole2) {
        if (getX() < Math.min(hole1.getX(), hole2.getX())) {
            return  Math.min(distance(hole1), distance(hole2));
        } else if (getX() > Math.max(hole1.getX(), hole2.getX())) {
            return  Math.min(distance(hole1), distance(hole2));
        } else {
            return  Math.abs(getY() - hole1.getY());
        }
    }


    //calcul la distance vertical de l'obstacle
    public float calculDistanceVertical(Point hole1, Point hole2) {
        if (getY() < Math.min(hole1.getY(), hole2.getY())) {
            return  Math.min(distance(hole1), distance(hole2));
        } else if (getY() > Math.max(hole1.getY(), hole2.getY())) {
            return  Math.min(distance(hole2), distance(hole1));
        } else {
            return  Math.abs(getX() - hole1.getX());
        }
    }



    ///getter
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }


    //setter
    @SuppressWarnings("unused")
    public void setX(float x) {
        this.x = x;
    }

    @SuppressWarnings("unused")
    public void setY(float y) {
        this.y = y;
    }
}
