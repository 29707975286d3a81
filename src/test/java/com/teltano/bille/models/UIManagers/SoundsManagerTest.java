/*
 * Checks, for each sound setting, that a game's sound setup takes the stored preference and that
 * the end, fail and correct sounds reach the SoundPool only when sound is on.
 */
package com.teltano.bille.models.UIManagers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.teltano.bille.AppTest;
import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.PointGameActivity;
import com.teltano.bille.utils.MySharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class SoundsManagerTest extends AppTest {

    @After
    public void resetInstance() {
        if (SoundsManager.getInstance() != null) {
            SoundsManager.getInstance().release();
        }
        // SoundsManager keeps a static instance; clearing it lets the next test build its own
        // instead of reusing this one's released pool.
        ReflectionHelpers.setStaticField(SoundsManager.class, "instance", null);
    }

    @Test
    public void endFailAndCorrectSoundsPlayUnlessMuted() {
        int[] raws = {R.raw.sound_end_game, R.raw.sound_fail, R.raw.sound_correct};
        for (boolean mute : new boolean[]{false, true}) {
            MySharedPreferences prefs = new MySharedPreferences(context);
            if (mute) {
                prefs.setSoundStateOff();
            } else {
                prefs.setSoundStateOn();
            }
            // A game sets its sounds up as it starts, with the player's stored sound setting.
            Robolectric.buildActivity(PointGameActivity.class).get().initializeSound();
            SoundsManager sounds = SoundsManager.getInstance();
            SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
            for (int raw : raws) {
                // Reports each sound as loaded, as the pool's load callback would on a device,
                // before anything is played.
                shadowOf(pool).notifyResourceLoaded(raw, true);
            }

            sounds.playSoundForEndGame();
            sounds.playSoundForFail();
            sounds.playSound(R.raw.sound_correct); // as the circle game plays it on each target

            for (int raw : raws) {
                // Played exactly when not muted; the message names the pass and the sound that
                // failed.
                assertEquals("mute " + mute + ", sound " + raw, !mute, shadowOf(pool).wasResourcePlayed(raw));
            }
        }
    }
}
