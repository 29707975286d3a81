/*
 * Plays the circle game at HARD by steering the ball onto each target circle in turn until the end
 * dialog opens. It checks that the step counter reached the last step, and that the elapsed time
 * in tenths of a second is shown in the dialog and stored as the score and as the duration.
 */
package com.teltano.bille.activities.gameActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeCircleGameActivity;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;

public class CircleGameActivityTest extends GameTestBase {

    @Test
    public void reachingTheSevenTargetsInTurnRecordsTheTime() throws Exception {
        CircleGameActivity game = play(CircleGameActivity.class, WelcomeCircleGameActivity.class,
                CircleGameActivity.gameId, Settings.HARD, R.id.button_go);
        // Stops when the dialog opens or no target is left.
        for (View target; !ended() && (target = target(game)) != null; ) {
            // Targets are 200 px wide, so +100 aims at their centre.
            steer(game, target.getX() + 100, target.getY() + 100);
        }
        // Time is truncated to tenths, e.g. 12 345 ms gives 123, so 12.3 s.
        float time = (int) ((SystemClock.elapsedRealtime() - startedAt) / 100) / 10f;
        assertEquals(CircleGameActivity.maxStep, (int) ReflectionHelpers.getField(game, "etape"));
        // The "0.#" format drops a zero tenth, e.g. "12 s" rather than "12.0 s".
        assertTrue(endDialogText().contains(" " + new DecimalFormat("0.#").format(time) + " s"));
        Result result = storedResult(CircleGameActivity.gameId, Settings.HARD, time);
        assertEquals(time, result.getScore(), 0.001);
        answer(game, true, WelcomeCircleGameActivity.class);
    }

    /** The shown target: the circle of radius 100 (HARD) the game draws, or null after the last. */
    private static View target(CircleGameActivity game) {
        for (int i = 0; i < game.getRootLayout().getChildCount(); i++) {
            View child = game.getRootLayout().getChildAt(i);
            // Only the target has a width of 200, which comes from the HARD radius of 100.
            if (child instanceof ImageView && child.getLayoutParams().width == 200) {
                return child;
            }
        }
        return null;
    }
}
