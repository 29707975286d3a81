/*
 * Welcome screen for the point game: the point mnemonic selects the resources of the shared
 * layout, gameId selects the stored settings shown under the player's name, and the settings
 * button opens a pop-up whose result refreshes that label.
 */
package com.teltano.bille.activities.welcomeActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.teltano.bille.R;
import com.teltano.bille.activities.gameActivities.PointGameActivity;

@SuppressWarnings("rawtypes")
public class WelcomePointGameActivity extends WelcomeGameActivity {
    /**
     * This TAG hides the base one only inside this class; methods inherited from
     * WelcomeGameActivity still log under the base TAG.
     */
    public static final String TAG = "WelcomePointGameActivit";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.gameMnemonic = "point";
        this.gameActivityClass = PointGameActivity.class;
        super.onCreate(savedInstanceState);
        super.setDefaultWelcomeLayout();


        gameId = PointGameActivity.gameId;
        setSettingsTV();
        settingsButton = (ImageButton) findViewById(R.id.settings);
        settingsButton.setClickable(false);
        settingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivityForResult(buildSettingsIntent(WelcomePointGameActivity.this), 0);
            }
        });
    }

    protected void setSpecialWelcomeLayout() {
    }

}
