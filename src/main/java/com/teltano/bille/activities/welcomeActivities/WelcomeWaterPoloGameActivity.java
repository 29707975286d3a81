/*
 * Welcome screen for the water polo game: the water_polo mnemonic fills the shared layout, and the
 * player's stored level for this game is shown and kept up to date after the settings pop-up.
 */
package com.teltano.bille.activities.welcomeActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.WaterPoloGameActivity;

@SuppressWarnings("rawtypes")
public class WelcomeWaterPoloGameActivity extends WelcomeGameActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.gameMnemonic = "water_polo";
        this.gameActivityClass = WaterPoloGameActivity.class;
        super.onCreate(savedInstanceState);
        super.setDefaultWelcomeLayout();


        gameId = WaterPoloGameActivity.gameId;
        setSettingsTV();
        settingsButton = (ImageButton) findViewById(R.id.settings);
        settingsButton.setClickable(false);
        settingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Started for a result so that onActivityResult in the base class reloads the
                // settings label when the pop-up closes; request code 0 is not checked there.
                startActivityForResult(buildSettingsIntent(WelcomeWaterPoloGameActivity.this), 0);
            }
        });
    }

    protected void setSpecialWelcomeLayout() {
    }

}
