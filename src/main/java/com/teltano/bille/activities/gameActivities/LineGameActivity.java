package com.teltano.bille.activities.gameActivities;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeLineGameActivity;
import com.teltano.bille.models.Point;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.UIManagers.DrawLine;
import com.teltano.bille.models.UIManagers.NormalBallMovementManager;
import com.teltano.bille.models.scoreManagers.LineGameScoreManager;
import com.teltano.stimart.common.animations.AnimationInterface;
import com.teltano.stimart.common.models.Person;

import java.util.ArrayList;
import java.util.Random;

public class LineGameActivity extends GameActivity implements AnimationInterface {
    // modes
    public static final int MODE_HORIZONTAL = 0;
    public static final int MODE_VERTICAL = 1;
    public static final int MODE_DIAGONAL_TOP_LEFT = 2;
    public static final int MODE_DIAGONAL_TOP_RIGHT = 3;
    public static final int MODE_RANDOM = 4;

    // TAG
    private static final String TAG = "LineGameActivity";

    // parameters
    private int mode;

    // identifiant du jeu pour la base de données
    public static int gameId = 2;
    private boolean leftright;

    // trajectory
    private ArrayList<Point> trajectory;

    // figure
    private DrawLine drawline;

    // extremities
    public float xStart;
    public float xEnd;
    public float yStart;
    public float yEnd;
    public float xMiddle;

    // parts for random animation
    public int nbParts = 5;
    public float middleLevel;
    public float bottomLevel;
    public float topLevel;

    public Point getStart() {
        return trajectory.get(0);
    }

    public Point getEnd() {
        return trajectory.get(trajectory.size() - 1);
    }

    public void addPoint(Point p) {
        trajectory.add(p);
    }

    private void createTrajectory() {
        trajectory = new ArrayList<Point>();

        if (mode == MODE_HORIZONTAL && leftright) {
            Point p1 = new Point(xStart, middleLevel);
            Point p2 = new Point(xEnd, middleLevel);
            addPoint(p1);
            addPoint(p2);
        } else if (mode == MODE_HORIZONTAL) {
            Point p1 = new Point(xStart, middleLevel);
            Point p2 = new Point(xEnd, middleLevel);
            addPoint(p2);
            addPoint(p1);
        } else if (mode == MODE_VERTICAL && leftright) {
            Point p1 = new Point(maxX / 2.0F, yEnd);
            Point p2 = new Point(maxX / 2.0F, yStart);
            addPoint(p1);
            addPoint(p2);
        } else if (mode == MODE_VERTICAL) {
            Point p1 = new Point(xMiddle, yEnd);
            Point p2 = new Point(xMiddle, yStart);
            addPoint(p2);
            addPoint(p1);
        } else if (mode == MODE_DIAGONAL_TOP_LEFT && leftright) {
            Point p1 = new Point(xStart, yStart);
            Point p2 = new Point(xEnd, yEnd);
            addPoint(p1);
            addPoint(p2);
        } else if (mode == MODE_DIAGONAL_TOP_LEFT) {
            Point p1 = new Point(xStart, yStart);
            Point p2 = new Point(xEnd, yEnd);
            addPoint(p2);
            addPoint(p1);
        } else if (mode == MODE_DIAGONAL_TOP_RIGHT && leftright) {
            Point p1 = new Point(xStart, yEnd);
            Point p2 = new Point(xStart * 18, yStart*2);
            addPoint(p1);
            addPoint(p2);
        } else if (mode == MODE_DIAGONAL_TOP_RIGHT) {
            Point p1 = new Point(xStart, yEnd);
            Point p2 = new Point(xStart * 18, yStart*2);
            addPoint(p2);
            addPoint(p1);
        } else if (mode == MODE_RANDOM) {
            // Utilisation d'un random
            Random generator = new Random();
            // création du tableau pour le trajet
            int[] trajectoire = new int[nbParts];
            // trajectoire aléatoire sans aucun 2 de suite au même niveau
            trajectoire[0] = generator.nextInt(3);
            for (int i = 1; i < nbParts; i++) {
                int previous = trajectoire[i - 1];
                trajectoire[i] = generator.nextInt(3);
                while (trajectoire[i] == previous) {
                    trajectoire[i] = generator.nextInt(3);
                }

            }
            // tracé de la trajectoire
            for (int i = 0; i < nbParts; i++) {
                // choix de l'ordonnée courante (selon le random)
                float currentY;
                if (trajectoire[i] == 0) {
                    currentY = bottomLevel;
                } else if (trajectoire[i] == 1) {
                    currentY = middleLevel;
                } else {
                    currentY = topLevel;
                }

                // si on est à la dernière partie
                if (i == 4) {
                    // le petit trajet entre l'endroit où on est et le point d'arrivée
                    trajectory.add(new Point(trajectory.get(2 * i - 1).getX(), currentY));
                    trajectory.add(new Point(xEnd, currentY));
                } else { // si on a pas encore atteint la dernière partie
                    float newX = (2 + generator.nextInt(3)) * xStart;
                    // pour le premier trajet
                    if (i == 0) {
                        addPoint(new Point(xStart, currentY));
                        addPoint(new Point(xStart + newX, currentY));
                    } else { // si on a déjà un point dans le trajet, cad pas au niveau 0
                        trajectory.add(new Point(trajectory.get(2 * i - 1).getX(), currentY));
                        trajectory.add(new Point(trajectory.get(2 * i - 1).getX() + newX, currentY));
                    }
                }

            }
        }
    }


    /**
     * Création de la balle
     */
    @Override
    public void createBall() {
        Log.d(TAG, "createBall");

        // récupérer les infos de l'écran
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
            maxX = displaymetrics.widthPixels;
            maxY = displaymetrics.heightPixels;
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            maxX = displaymetrics.widthPixels;
            maxY = displaymetrics.heightPixels;
        }
        float screenDensity = displaymetrics.density;

        // Récupération du bloc image (qui contient la balle) défini dans le xml
        ballImageView = findViewById(R.id.ball);

        // Transformer la taille de la balle de dp en pixels
        int ballWidth = (int) (screenDensity * ballWidthDp);
        int ballHeight = (int) (screenDensity * ballHeightDp);

        // Redimensionner le bloc image pour la taille de la balle
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ballWidth, ballHeight);
        ballImageView.setLayoutParams(params);

        // position d'initialisation de la balle = point de départ de la trajectoire
        float ballInitialPositionX = getBallInitialPositionX(ballWidth);
        float ballInitialPositionY = getBallInitialPositionY(ballHeight);
        // changer la position du bloc image du fond transparent
        ballImageView.setX(ballInitialPositionX - ballWidth/2);
        ballImageView.setY(ballInitialPositionY - ballHeight/2);

        // création des paramètres du manager de mouvement et de la balle
        ballMovementManager = new NormalBallMovementManager(
                ballInitialPositionX,
                ballInitialPositionY,
                ballHeightDp,
                this,
                ballImageView);

    }

    // méthodes pour vérifier la position initiale de la balle
    @Override
    public float getBallInitialPositionX(int width) {
        return trajectory.get(0).getX();
    }
    @Override
    public float getBallInitialPositionY(int height) {
        return trajectory.get(0).getY(); }

    /**
     * Modèle de la trajectoire
     */
    public void createModel() {
        // Initialiser la classe qui dessine la trajectoire
        drawline = new DrawLine(this, trajectory);
        // Ajouter la trajectoire dessinée sur le layout qui s'affiche
        getRootLayout().addView(drawline);

        // Ramener l'image de la balle au dessus de la trajectoire dessinée
        ballImageView.bringToFront();
    }


    /**
     * Initialisation de la partie
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // récupération de la page d'aide
        welcomeActivityClass = WelcomeLineGameActivity.class;


       // détermination des différents niveaux pour la version aléatoire des exercices
        bottomLevel = maxY * 3 / 20;
        middleLevel = maxY / 2;
        topLevel = maxY * 17 / 20;

        // détermination des extrémités
        xStart = maxX / 20;
        xEnd = maxX * 19 / 20;
        xMiddle = maxX / 2;
        yStart = maxY / 20;
        yEnd = maxY * 19 / 20;

        startGame();
        startAnimation();
    }


    /**
     * Démarre le jeu
     */
    public void startGame() {
        // Fetch the mode from the Intent
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mode = b.getInt(getString(R.string.line_game_mode));
            leftright = b.getBoolean(getString(R.string.line_game_mode_left_right));
        }
        // faire l'objet score qui va gérer les points
        scoreManager = new LineGameScoreManager(this);

        //Tracer l'ensemble des points sur lesquels on doit passer
        createTrajectory();
        createBall();
        setSettingsFromBundle();
        createModel();
    }


    /**
     * Vérifier si la partie est terminée ?
     */
    @Override
    public boolean hasToFinish(Point ballPosition) {
        // Le rayon de la balle pour avoir la distance au centre de la balle.
        int r = ballImageView.getWidth()/2;

        // Si on est arrivé à la ligne d'arrivée, on peut terminer la partie.
        if (ballPosition.distance(getEnd()) < r) {
            return true;
        }
        return false;
    }

    @Override
    public void updateLayout(float dt) { }

    @Override
    public void onGroupOfAnimationsEnd() { }


    /**
     * Terminer une partie
     */
    @Override
    public void finishGame() {
        // quand la partie est terminée
        if (!finished) {

            // Jouer le son de fin de partie
            soundsManager.playSoundForEndGame();
            endGameParameters();

            // Remove Line from layout
            getRootLayout().removeView(drawline);
            drawline = null;

            // Variables à récupérer dans insertResult
            // Calculer le score et le temps
            float score = scoreManager.getFinalScore();
            float time = chrono.getTotalGameTime() / 100L / 10L;
            // Message à afficher dans le dialogue
            String finishMessage = getString(R.string.game_ended_line, (int) time, (int) score);

            // Enregistre le résultat dans la base de données
            Result currentResult = new Result(
                    Person.currentPerson.getId(),
                    gameId,
                    time,
                    score,
                    level
            );
            insertResult(currentResult);

            // Show the dialog
            showEndDialog(this, finishMessage);
        }
    }

    /**
     * Recommencer la partie
     *
     * @param runAnim : indique si l'animation doit etre demarre a la fin
     */
    @Override
    public void restartGame(boolean runAnim) {
        // stop some stuff
        hasStarted = false;

        //Clear trajectory
        getRootLayout().removeView(drawline);
        drawline = null;

        // restart the game
        startGame();

        finished = false;
        if (runAnim)
            startAnimation();
    }


    /**
     * Couleur de fond
     */
    @Override
    public int getColorBackground() {
        return R.color.blue;
    }

    public int getMode() {
        return mode;
    }

    public ArrayList<Point> getTrajectory() {
        return trajectory;
    }

}
