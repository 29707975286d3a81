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
import com.teltano.bille.activities.welcomeActivities.WelcomePointGameActivity;
import com.teltano.bille.models.Chrono;
import com.teltano.bille.models.Point;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.UIManagers.DrawCircle;
import com.teltano.bille.models.UIManagers.NormalBallMovementManager;
import com.teltano.bille.models.scoreManagers.PointGameScoreManager;
import com.teltano.stimart.common.animations.AnimationInterface;
import com.teltano.stimart.common.models.Person;

public class PointGameActivity extends GameActivity implements AnimationInterface {

    public static int gameId = 3;

    public static final String TAG = "PointGameActivity";

    private float X;
    private float Y;


     private void createCenter() {
         X = maxX/2;
         Y = maxY/2;
    }


    public void createModel() {
        Log.d(TAG, "createModel");
        // récupérer le centre
        // centre plus modèle de cible
        DrawCircle drawCircle = new DrawCircle(this);
        Point centerPoint = new Point(X, Y);
        RelativeLayout layout = findViewById(R.id.base);
        drawCircle.displayForm(this, centerPoint, 5, layout, DrawCircle.circleTypePoint);

        // ramener la balle devant le modèle de cible
        ballImageView.bringToFront();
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
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            maxX = displaymetrics.widthPixels;
            maxY = displaymetrics.heightPixels;
        }
        float screenDensity = displaymetrics.density;



        ballImageView = findViewById(R.id.ball);

        // Transformer la taille de la balle de dp en pixels
        int ballWidth = (int)(screenDensity * ballWidthDp);
        int ballHeight = (int)(screenDensity * ballHeightDp);
        // Redimensionner le bloc image pour la taille de la balle
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ballWidth, ballHeight);
        ballImageView.setLayoutParams(params);

        // Positionner le bloc image au départ
        float ballInitialPositionX = getBallInitialPositionX(ballWidth);
        float ballInitialPositionY = getBallInitialPositionY(ballHeight);
        ballImageView.setX(ballInitialPositionX - ballWidth/2);
        ballImageView.setY(ballInitialPositionY - ballHeight/2);

        // Définir les paramètres du manager de mouvement
        ballMovementManager = new NormalBallMovementManager(
                ballInitialPositionX,
                ballInitialPositionY,
                ballHeightDp,
                this,
                ballImageView
        );

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        welcomeActivityClass = WelcomePointGameActivity.class;

        time = getResources().getInteger(R.integer.point_game_duration_min);


        startGame();
        startAnimation();
    }


    /**
     * Démarre le jeu
     */
    public void startGame() {
        Log.d(TAG, "startGame");


        createCenter();
        createBall();
        setSettingsFromBundle();
        
        // faire l'objet score
        setScoreManager(new PointGameScoreManager(this));


        createModel();

        startChrono();
    }




    public void startChrono() {
        Log.d(TAG, "chrono time : " + time);

        chrono = new Chrono((Chronometer) findViewById(R.id.chrono),
                (TextView) findViewById(R.id.chrono_down),
                false,
                time);
    }


    /**
     * Vérifier si la partie est terminée ?
     *
     */
    @Override
    public boolean hasToFinish(Point ballPosition) {
        return chrono.isFinished();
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
        float time = chrono.getTotalGameTime() / 100L / 10L;
        float score = scoreManager.getFinalScore();

        // Message à afficher dans le dialogue
        Log.d(TAG, "show end dialog");
        showEndDialog(this, getString(R.string.game_ended_point, (int) score, (int) time));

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

    /**
     * Operate when restart button is pushed
     * @param runAnim : indique si l'animation doit etre demarre a la fin
     */
    @Override
    public void restartGame(boolean runAnim) {
        // What should happen when manual restarting
        hasStarted = false;
        finished = false;
        startGame();

        if (runAnim)
            startAnimation();
    }


    public float getX() { return X; }
    public float getY() { return Y; }
    @Override
    public float getBallInitialPositionX(int width) { return X; }
    @Override
    public float getBallInitialPositionY(int height) { return Y; }

    @Override
    public int getColorBackground() {
        return R.color.yellow;
    }


}
