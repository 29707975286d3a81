package com.teltano.bille.activities.gameActivities;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeWaterPoloGameActivity;
import com.teltano.bille.gameViews.WaterPoloGameView;
import com.teltano.bille.models.Chrono;
import com.teltano.bille.models.Current;
import com.teltano.bille.models.Point;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.UIManagers.WaterBallMovementManager;
import com.teltano.bille.models.scoreManagers.WaterPoloGameScoreManager;
import com.teltano.stimart.common.animations.AnimationInterface;
import com.teltano.stimart.common.models.Person;

import java.util.ArrayList;
import java.util.Random;

public class WaterPoloGameActivity extends GameActivity implements AnimationInterface {

    // TAG for log info
    private static final String TAG = "WaterPoloGameActivity";



    public static int gameId = 4;

    public int ballWidthPx;
    public int nbObstacles;
    public int OBSTACLE_SIZE;

    // WaterPolo Model Game Activity
    private float currentFlowSpeed;
    public Current current;
    private WaterPoloGameView waterPoloGameView;

    private long startingTime;

    private boolean makeSound = false;


    /**
     * Initialize Game
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        welcomeActivityClass = WelcomeWaterPoloGameActivity.class;

        // récupérer la largeur et la hauteur de l'écran
        DisplayMetrics displaymetrics = new DisplayMetrics();

        // récupérer les valeurs de l'écran selon que la version Android soit > 17
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);

        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        }
        float screenDensity = displaymetrics.density;

        // récupérer les extras de l'intent
        Bundle b = getIntent().getExtras();
        if (b != null) {
            nbObstacles = b.getInt(getString(R.string.obstacles_numbers));
            currentFlowSpeed = b.getFloat(getString(R.string.flow_power));
        }

        // taille d'un obstacle selon la largeur de l'écran
        OBSTACLE_SIZE = (int) (maxX / 13.0f);

        // taille de la balle en pixels
        ballWidthPx = (int) (screenDensity * ballWidthDp);

        // current pour les obstacle, en fonction de la puissance du courant décidé
        float factor = 0.30f;
        float maxVelocity = (2.5f + ((factor * currentFlowSpeed) / 10000));
        current = new Current(
                maxVelocity,
                maxX,
                maxY
        );


        // modéliser le jeu water polo
        waterPoloGameView = new WaterPoloGameView(this);
        getRootLayout().addView(waterPoloGameView);

        // lancer le jeu
        startGame();
        startAnimation();


    }



    @Override
    public void createBall() {
        Log.d(TAG, "createBall");

        // récupérer les infos de l'écran
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Récupérer les dimensions de l'écran selon que la version Android soit > ou < à la version 17
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
            maxX = displaymetrics.widthPixels;
            maxY = displaymetrics.heightPixels;
        } else { // sinon
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            maxX = displaymetrics.widthPixels;
            maxY = displaymetrics.heightPixels;
        }
        float screenDensity = displaymetrics.density;


        // Récupération du bloc image (qui contient la balle) défini dans le xml
        ballImageView = findViewById(R.id.ball);

        // Récupérer une image de ballon dans les ressources
        int id = getResources().getIdentifier("beach_ball", "drawable", getPackageName());
        ballImageView.setImageResource(id);

        // Transformer la taille de la balle de dp en pixels
        ballWidthPx = (int) (screenDensity * ballWidthDp);
        int ballHeightPx = (int) (screenDensity * ballHeightDp);

        // Redimensionner le bloc image pour la taille de la balle
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ballWidthPx, ballHeightPx);
        ballImageView.setLayoutParams(params);

        // position d'initialisation de la balle à l'extrémité gauche
        float ballInitialPositionX = getBallInitialPositionX(ballWidthPx);
        float ballInitialPositionY = getBallInitialPositionY(ballHeightPx);
        // changer la position du bloc image du fond transparent
        ballImageView.setX(ballInitialPositionX - ballWidthPx/2);
        ballImageView.setY(ballInitialPositionY - ballHeightPx/2);

        // création des paramètres du manager de mouvement et de la balle
        ballMovementManager = new WaterBallMovementManager(
                ballInitialPositionX,
                ballInitialPositionY,
                ballHeightDp,
                this,
                ballImageView,
                waterPoloGameView.getObstaclesOrigin(),
                waterPoloGameView.getObstacleSize(),
                waterPoloGameView.getGoalPostsOrigin(),
                waterPoloGameView.getGoalPostSize(),
                waterPoloGameView.getRectLeft()

        );

    }


    @Override
    public float getBallInitialPositionX(int width) {
        // position en x
        return ballWidthPx/2 + 1;
    }

    @Override
    public float getBallInitialPositionY(int height) {
        // position en y : choisie au hasard
        Random generator = new Random();
        return ballWidthPx/2 + 1 + generator.nextFloat() * ((maxY - 1) - (ballWidthPx/2 * 4));
    }


    /**
     * Démarre le jeu
     */
    public void startGame() {

        createBall();
        ballImageView.bringToFront();
        waterPoloGameView.setBall(ballMovementManager.getBall());

        setSettingsFromBundle();

        // temps de jeu
        time = 60000;
        setScoreManager(new WaterPoloGameScoreManager(this, waterPoloGameView.getRectLeft()));

        startChrono();

        // début du temps en ns
        startingTime = System.nanoTime();

    }

    public void startChrono() {
        Log.d(TAG, "chrono time : " + time);

        chrono = new Chrono((Chronometer) findViewById(R.id.chrono),
                (TextView) findViewById(R.id.chrono_down),
                false,
                time);
    }

    @Override
    public boolean hasToFinish(Point ballPosition) {
        return chrono.isFinished();
    }


    @Override
    public void finishGame() {

        Log.i(TAG, "isFinished " + finished);

        // quand la partie est terminée
        if (!chrono.isFinished() || finished) {
            return;
        }

        // Jouer le son de fin de partie
        soundsManager.playSoundForEndGame();
        endGameParameters();

        // Variables à récupérer dans insertResult
        // Calculer le score et le temps
        float time  = chrono.getTotalGameTime() / 100L / 10L;
        float score = scoreManager.getFinalScore();

        // Message à afficher dans le dialogue
        Log.d(TAG, "show end dialog");
        showEndDialog(this, getString(R.string.game_ended_water_polo, (int) score));

        // Enregistre le résultat dans la base de données
        Result currentResult = new Result(
                Person.currentPerson.getId(),
                gameId,
                time,
                score,
                level
        );

        insertResult(currentResult);
    }



    @Override
    public void updateLayout(float dt) {
        ballImageView.bringToFront();
    }

    // replace les obstacles puis la balle à gauche, à une hauteur aléatoire et sans vitesse
    public void respawnBall() {
        // réapparaitre
        ArrayList<int[]> obstacles = waterPoloGameView.respawnObstacles();

        ballMovementManager.resetObstaclesPosition(obstacles);
        ballMovementManager.getBall().setPositionAndSpeed(
                new float[]{1, (ballWidthPx/2) + new Random().nextFloat() * (maxY - ballWidthPx)},
                new float[]{0, 0});

    }

    /**
     * Operate when restart button is pushed (or manual restart)
     * @param runAnim : indique si l'animation doit etre demarre a la fin
     */
    @Override
    public void restartGame(boolean runAnim) {
        // What should happen when manual restarting
        hasStarted = false;
        finished = false;

        // restart the game
        startGame();

        if (runAnim)
        startAnimation();

    }

    // lancer une musique de but
    public void soundGoal() {

        soundsManager.playSoundForEndGame();


    }




    @Override
    public int getColorBackground() {
        return R.color.teltano_blue;
    }

    public int getNbObstacles() {
        return nbObstacles;
    }


    @Override
    public void onGroupOfAnimationsEnd() { }

}
