/*
 * Stand-in for the maker's common library (com.teltano.stimart), which cannot be had: base of an
 * app's menu, with the profile dialogs. The connection dialog lists the stored players in a
 * spinner and connects the chosen one; the creation dialog stores a new player (name, first name,
 * icon) and connects it. Connecting itself is the menu's connectToProfile().
 */
package com.teltano.stimart.common.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dynseolibrary.platform.AppManager;
import com.teltano.stimart.R;
import com.teltano.stimart.common.dao.Extractor;
import com.teltano.stimart.common.models.Person;
import com.teltano.stimart.utils.ProfileIcon;

public abstract class MainActivity extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * Set by the subclass in onCreate; the dialogs read and add players through it.
     */
    protected Extractor extractor;
    /**
     * True when the screen has a creation button of its own; false makes the connection dialog
     * offer creation.
     */
    protected boolean existCreateButton = true;
    protected AppManager appManager;
    /**
     * Index of the chosen player in the stored order (Extractor.getIds), -1 for none.
     */
    protected int selectedPseudoIndex = -1;
    protected Dialog dialogProfileConnection;
    /**
     * The view clicked when a profile was asked for, so the menu can go on with it once connected.
     */
    protected View originView;
    /**
     * True while the creation dialog is open.
     */
    protected boolean isCreationMode = false;
    protected Dialog dialogCreateProfile;
    /**
     * Drawable name of the icon picked for the player being created.
     */
    protected String iconRessourceSelected;
    /**
     * The icon picker opened from the creation dialog.
     */
    protected Dialog dialogProfileMenu;

    private Person[] persons = new Person[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager = AppManager.getAppManager(this);
    }

    /**
     * Connects the player at selectedPseudoIndex.
     */
    public abstract boolean connectToProfile();

    /**
     * Shows the connected player on the screen.
     */
    public abstract void showPerson();

    public abstract void initializeDialogInformation();

    public abstract void showFreemiumDialog();

    public abstract void manageDialogs();

    /**
     * Builds the connection dialog anew with the players stored now.
     */
    public void initializeDialogProfileConnection() {
        extractor.open();
        persons = extractor.getResidents();
        extractor.close();

        String[] names = new String[persons.length];
        for (int i = 0; i < persons.length; i++) {
            names[i] = persons[i].getNameAndFirstname(this);
        }

        dialogProfileConnection = new Dialog(this);
        dialogProfileConnection.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogProfileConnection.setContentView(R.layout.stimart_dialog_profile_connection);

        final Spinner spinner = dialogProfileConnection.findViewById(R.id.stimart_player_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        Button connect = dialogProfileConnection.findViewById(R.id.stimart_connect_button);
        connect.setEnabled(persons.length > 0);
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPseudoIndex = spinner.getSelectedItemPosition();
                connectToProfile();
            }
        });

        Button create = dialogProfileConnection.findViewById(R.id.stimart_new_player_button);
        create.setVisibility(existCreateButton ? View.GONE : View.VISIBLE);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProfileConnection.dismiss();
                showDialogCreateProfile();
            }
        });
    }

    /**
     * Asks for a player on behalf of view (null when no screen waits for one): the connection
     * dialog, or the creation dialog when no player is stored yet.
     */
    public void showDialogProfileIdentification(View view) {
        originView = view;
        if (persons.length == 0) {
            showDialogCreateProfile();
        } else {
            dialogProfileConnection.show();
        }
    }

    /**
     * Opens the creation dialog: name, first name and icon (a click on it opens the icon picker).
     */
    private void showDialogCreateProfile() {
        isCreationMode = true;
        iconRessourceSelected = getResources().getStringArray(R.array.stimart_profile_icons)[0];

        dialogCreateProfile = new Dialog(this);
        dialogCreateProfile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCreateProfile.setContentView(R.layout.stimart_dialog_create_profile);
        dialogCreateProfile.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isCreationMode = false;
            }
        });

        ProfileIcon icon = dialogCreateProfile.findViewById(R.id.profile_icon_layout);
        icon.setProfileIconWithRoundBackground(drawableId(iconRessourceSelected));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogProfileIcons();
            }
        });

        Button create = dialogCreateProfile.findViewById(R.id.stimart_create_button);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createProfile();
            }
        });
        dialogCreateProfile.show();
    }

    /**
     * Stores the player typed in the creation dialog and connects it; both names are required.
     */
    private void createProfile() {
        String name = ((EditText) dialogCreateProfile.findViewById(R.id.stimart_name_input)).getText().toString().trim();
        String firstName = ((EditText) dialogCreateProfile.findViewById(R.id.stimart_first_name_input)).getText().toString().trim();
        if (name.equals("") || firstName.equals("")) {
            Toast.makeText(this, R.string.stimart_missing_name, Toast.LENGTH_SHORT).show();
            return;
        }

        extractor.open();
        long id = extractor.insertResident(new Person(0, name, firstName, iconRessourceSelected));
        int[] ids = extractor.getIds();
        extractor.close();

        selectedPseudoIndex = -1;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                selectedPseudoIndex = i;
            }
        }
        dialogCreateProfile.dismiss();
        connectToProfile();
    }

    /**
     * Opens the icon picker: the icon picked so far, then one button per icon.
     */
    private void showDialogProfileIcons() {
        dialogProfileMenu = new Dialog(this);
        dialogProfileMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogProfileMenu.setContentView(R.layout.stimart_dialog_profile_icons);
        ((ImageView) dialogProfileMenu.findViewById(R.id.profile_icon)).setImageResource(drawableId(iconRessourceSelected));

        LinearLayout choices = dialogProfileMenu.findViewById(R.id.stimart_icon_choices);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (final String iconName : getResources().getStringArray(R.array.stimart_profile_icons)) {
            ImageView choice = new ImageView(this);
            choice.setImageResource(drawableId(iconName));
            choice.setContentDescription(iconName);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProfileIconPicked(iconName);
                }
            });
            choices.addView(choice, new LinearLayout.LayoutParams(size, size));
        }

        dialogProfileMenu.findViewById(R.id.stimart_icon_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProfileMenu.dismiss();
            }
        });
        dialogProfileMenu.show();
    }

    /**
     * Takes the icon (a drawable name) for the player being created and shows it in both dialogs.
     */
    public void onProfileIconPicked(String nameRessourceSelected) {
        iconRessourceSelected = nameRessourceSelected;
        int resourceId = drawableId(nameRessourceSelected);
        if (dialogCreateProfile != null) {
            ProfileIcon icon = dialogCreateProfile.findViewById(R.id.profile_icon_layout);
            icon.setProfileIconWithRoundBackground(resourceId);
        }
        if (dialogProfileMenu != null) {
            ((ImageView) dialogProfileMenu.findViewById(R.id.profile_icon)).setImageResource(resourceId);
        }
    }

    /**
     * 0 (no icon) for a player stored without one.
     */
    private int drawableId(String name) {
        return name == null ? 0 : getResources().getIdentifier(name, "drawable", getPackageName());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedPseudoIndex = position;
        if (dialogProfileConnection != null && position < persons.length) {
            ProfileIcon icon = dialogProfileConnection.findViewById(R.id.stimart_selected_icon);
            icon.setProfileIconWithRoundBackground(drawableId(persons[position].getIcon()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selectedPseudoIndex = -1;
    }
}
