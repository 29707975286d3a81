package com.teltano.bille.activities.menuActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.teltano.bille.AppTest;
import com.teltano.bille.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void menuOpensWithGamesAndConnectedPlayer() {
        connectPlayer("Martin", "Anna");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (int id : new int[]{R.id.button_game_circle, R.id.button_game_follow_circle, R.id.button_game_line,
                R.id.button_game_point, R.id.button_game_water_polo, R.id.button_game_flying_ball,
                R.id.info, R.id.users, R.id.stats, R.id.buy}) {
            assertTrue(menu.findViewById(id).isShown());
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.buyLL).getVisibility());
        assertEquals("Martin Anna", ((TextView) menu.findViewById(R.id.profilTV)).getText().toString());
    }
}
