package com.teltano.bille.activities.gameActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeFlyingBallGameActivity;
import com.teltano.bille.models.LightTrain;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;

import org.junit.Test;

public class FlyingBallGameActivityTest extends GameTestBase {

    @Test
    public void keepingTheBalloonBetweenTheLimitsForNinetySecondsInTheWind() throws Exception {
        FlyingBallGameActivity game = play(FlyingBallGameActivity.class, WelcomeFlyingBallGameActivity.class,
                FlyingBallGameActivity.gameId, Settings.MEDIUM, R.id.button_go);
        // MEDIUM: width 2 (limits a quarter of the screen in from each side), friction 25.
        assertEquals(game.getMaxX() / 4, game.limitPos, 0);
        assertEquals(25, game.ballMovementManager.getBall().getFriction(), 0);
        // The balloon keeps createBall's shape, not the ball-size setting.
        assertEquals(game.ballWidthPx, game.ballImageView.getLayoutParams().width);
        assertEquals(game.ballWidthPx * 2, game.ballImageView.getLayoutParams().height);
        for (int frame = 0; frame < 6000 && !ended(); frame++) {
            steer(game, game.getMaxX() / 2, game.ballMovementManager.getCenterY());
        }
        Result result = storedResult(FlyingBallGameActivity.gameId, Settings.MEDIUM, 90);
        assertEquals(100, result.getScore(), 0);
        assertTrue(endDialogText().contains(" 100%"));
        // A countdown started again from zero is not over yet.
        game.chrono.startChronometerFromZero();
        assertFalse(game.chrono.isFinished());
        answer(game, false, WelcomeFlyingBallGameActivity.class);
    }

    @Test
    public void aTrainRespawnsWithMoreWagonsThanItWasBuiltWith() {
        LightTrain train = new LightTrain(10, 10, 1, 50, 7, 1000);
        // Too low a canvas sends the train off screen, to a new spawn of 7 to 21 wagons, each time.
        for (int spawn = 0; spawn < 20; spawn++) {
            train.updatePositionTrain(0, 0, 1000, 1, 0);
            assertEquals(train.getNbWagons(), train.getWagons().length);
        }
    }
}
