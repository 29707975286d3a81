/*
 * Builds MainActivity with Robolectric after preparing the shared preferences (activation date and
 * the migration flag). It then drives the menu through profile creation and connection, the
 * first-launch shop check, trial expiry, code entry, the buying flow, purchase restore, the about
 * dialog and the quit prompt. Outcomes are read from the latest dialog from ShadowDialog, the
 * latest toast, the next started intent and the stored preferences. Tests that need a shop answer
 * point ConnectionConstants.SHOP_URL at a local server from ShopServerStandIn.
 */
package com.teltano.bille.activities.menuActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dynseolibrary.platform.AppManager;
import com.dynseolibrary.platform.server.ConnectionConstants;
import com.teltano.bille.AppTest;
import com.teltano.bille.R;
import com.teltano.bille.activities.welcomeActivities.WelcomeCircleGameActivity;
import com.teltano.bille.activities.welcomeActivities.WelcomePointGameActivity;
import com.teltano.bille.utils.MySharedPreferences;
import com.teltano.stimart.common.models.Person;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import shop.ShopServerStandIn;

public class MainActivityTest extends AppTest {

    /**
     * Used to set values before the menu is built and to read back what the menu stored.
     */
    private final MySharedPreferences preferences = new MySharedPreferences(context);
    /**
     * Set by menu(), so a test can pause and resume the same activity to rerun its resume-time
     * checks.
     */
    private ActivityController<MainActivity> controller;

    @Test
    public void menuOpensWithGamesAndConnectedPlayer() {
        connectPlayer("Martin", "Anna");
        // Built directly, without menu(), so no activation date is stored and the migration is not
        // marked done.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (int id : new int[]{R.id.button_game_circle, R.id.button_game_follow_circle, R.id.button_game_line,
                R.id.button_game_point, R.id.button_game_water_polo, R.id.button_game_flying_ball,
                R.id.info, R.id.users, R.id.stats, R.id.buy}) {
            assertTrue(menu.findViewById(id).isShown());
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.buyLL).getVisibility());
        // The menu shows the last name first, unlike the statistics header.
        assertEquals("Martin Anna", ((TextView) menu.findViewById(R.id.profilTV)).getText().toString());
        assertFalse(ShadowToast.showedToast(menu.getString(R.string.subscription_activated)));
    }

    @Test
    public void gameClickAsksForAProfileThenGoesOnAndUsersConnectsAStoredOne() {
        // An activation date of today is within the trial; no player is connected, so the game
        // click has to ask for a profile first.
        MainActivity menu = menu(daysAgo(0));
        menu.findViewById(R.id.button_game_point).performClick();
        // The game click opens the create-profile dialog; tapping the icon area opens a second
        // dialog, and its second icon choice becomes "stimart_icon_blue".
        Dialog create = dialog();
        create.findViewById(R.id.profile_icon_layout).performClick();
        Dialog icons = dialog();
        ((ViewGroup) icons.findViewById(R.id.stimart_icon_choices)).getChildAt(1).performClick();
        click(icons, R.id.stimart_icon_ok_button);
        ((EditText) create.findViewById(R.id.stimart_name_input)).setText("Martin");
        ((EditText) create.findViewById(R.id.stimart_first_name_input)).setText("Anna");
        click(create, R.id.stimart_create_button);

        assertEquals("Martin Anna", text(menu, R.id.profilTV));
        assertEquals("stimart_icon_blue", Person.currentPerson.getIcon());
        assertFalse(create.isShowing());
        // Once the profile is created, the pending game click goes on to the point game's welcome
        // screen and carries the game-info extra.
        Intent welcome = shadowOf(menu).getNextStartedActivity();
        assertEquals(WelcomePointGameActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.hasExtra(menu.getString(R.string.bundle_game_infos)));

        connectPlayer("Durand", "Paul");
        // With no current person, the users button opens the connection dialog instead of creating
        // a profile.
        Person.currentPerson = null;
        menu.findViewById(R.id.users).performClick();
        Dialog connection = dialog();
        ((Spinner) connection.findViewById(R.id.stimart_player_spinner)).setSelection(1);
        // Spinner position 1 is expected to hold the second stored player, Durand Paul.
        click(connection, R.id.stimart_connect_button);
        assertEquals("Durand Paul", text(menu, R.id.profilTV));
        assertFalse(connection.isShowing());
        // Connecting from the users button starts no activity, unlike the game-click path.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void firstLaunchStoresTheShopsAnswerToastsWhenNoShopAndClosesOffline() throws Exception {
        // The original URL is kept so it can be put back once the local server is closed.
        String closedPort = ConnectionConstants.SHOP_URL;
        try (ShopServerStandIn shop = ShopServerStandIn.start(0)) {
            ConnectionConstants.SHOP_URL = shop.shopUrl();
            // A null date leaves the activation date empty and the migration unmarked, so building
            // the menu triggers the first-launch request.
            menu(null);
            // Waits until the shop's answer is stored: status "KO" and today's date.
            assertTrue(idleUntil(() -> !preferences.getActivationDate().isEmpty()));
        }
        assertEquals("KO", preferences.getStatus());
        assertEquals(daysAgo(0), preferences.getActivationDate());

        ConnectionConstants.SHOP_URL = closedPort;
        // Pausing and resuming reruns the check against the restored URL; the server-down toast
        // appears, but the menu stays open.
        controller.pause().resume();
        String serverDown = context.getString(R.string.error_server_down);
        assertTrue(idleUntil(() -> serverDown.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(controller.get().isFinishing());

        // With no active network, resuming shows the no-internet toast and finishes the menu.
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(context.getString(R.string.unable_internet_for_visit), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void visitorPastTheTrialIsBlockedOnTheMenuAndOnAClick() {
        connectPlayer("Martin", "Anna");
        // Exactly trial_days ago still passes: no dialog is shown and a game click starts its
        // welcome screen.
        MainActivity menu = menu(daysAgo(context.getResources().getInteger(R.integer.subscription_trial_days)));
        assertNull(dialog());
        menu.findViewById(R.id.button_game_circle).performClick();
        assertEquals(WelcomeCircleGameActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // One more day past that blocks the menu, and the next resume shows the trial-expired
        // dialog with buy and code buttons.
        preferences.setActivationDate(daysAgo(context.getResources().getInteger(R.integer.subscription_trial_days) + 1));
        controller.pause().resume();
        Dialog block = dialog();
        assertTrue(block.isShowing());
        assertEquals(menu.getString(R.string.trial_expired_title), text(block, R.id.title_TV));
        assertEquals(menu.getString(R.string.buy_text), text(block, R.id.button_accept));
        assertEquals(menu.getString(R.string.i_have_a_code), text(block, R.id.button_cancel));

        // Even after the block dialog is closed, a game click starts nothing and opens a new
        // dialog.
        click(block, R.id.exit);
        menu.findViewById(R.id.button_game_circle).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertNotSame(block, dialog());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void codeIsRefusedByTheShopAndAnEmptyOneWithoutRequest() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Counts every AsyncTask that is submitted and then runs it on the thread pool, so the
        // count shows whether a shop request was sent.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            requests.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        });
        try (ShopServerStandIn shop = ShopServerStandIn.start(0)) {
            ConnectionConstants.SHOP_URL = shop.shopUrl();
            // Thirty days back is taken here as past the trial, so the latest dialog is the block
            // dialog, and its code button opens the code dialog.
            MainActivity menu = menu(daysAgo(30));
            click(dialog(), R.id.button_cancel);
            Dialog code = dialog();
            EditText input = code.findViewById(R.id.input_code);

            // A code of only spaces counts as empty: it gives exactly one toast, starts no task,
            // and leaves the title animation in place.
            input.setText("  ");
            int toasts = ShadowToast.shownToastCount();
            click(code, R.id.button_confirm);
            assertEquals(0, requests.get());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(menu.getString(R.string.empty_code), ShadowToast.getTextOfLatestToast());
            assertNotNull(menu.findViewById(R.id.app_title).getAnimation());

            // A non-empty code sends exactly one request; the shop's refusal gives a toast, the
            // dialog stays open, and the status stays KO while still a visit.
            input.setText("ABCD-1234");
            click(code, R.id.button_confirm);
            String invalid = menu.getString(R.string.error_invalid_code);
            assertTrue(idleUntil(() -> invalid.equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(1, requests.get());
            assertTrue(code.isShowing());
            assertTrue(preferences.isStatusKo() && preferences.isVisit());
        }
    }

    @Test
    public void buyWalksToAnInAppPurchaseThatBuysNothingAndToTheShopPage() {
        // The buy dialog's accept button leads to the professional or particular choice, then to
        // the in-app button; the in-app path closes the dialog with nothing bought.
        MainActivity menu = menu(daysAgo(0));
        menu.findViewById(R.id.buy).performClick();
        Dialog buy = dialog();
        assertEquals(menu.getString(R.string.buy_or_visit_dialog_title), text(buy, R.id.title_TV));
        click(buy, R.id.button_accept);
        assertEquals(menu.getString(R.string.professionnal), text(buy, R.id.button_accept));
        assertEquals(menu.getString(R.string.particular), text(buy, R.id.button_cancel));
        click(buy, R.id.button_accept);
        assertEquals(menu.getString(R.string.subscription_mode_dialog_button_inApp), text(buy, R.id.button_accept));
        click(buy, R.id.button_accept);
        assertFalse(buy.isShowing());
        assertTrue(preferences.isVisit());
        // Nothing was bought, so the status is still empty and the buy row is still shown.
        assertEquals("", preferences.getStatus());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.buyLL).getVisibility());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // The second path picks particular (cancel), and its cancel button then opens the
        // particular shop page with ACTION_VIEW.
        menu.findViewById(R.id.buy).performClick();
        buy = dialog();
        click(buy, R.id.button_accept);
        click(buy, R.id.button_cancel);
        assertEquals(menu.getString(R.string.subscription_mode_dialog_button_shop), text(buy, R.id.button_cancel));
        click(buy, R.id.button_cancel);
        Intent shop = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(menu.getString(R.string.shop_url_particular), shop.getDataString());
        assertFalse(buy.isShowing());
    }

    @Test
    public void restoringWithNothingBoughtGivesTheErrorToast() {
        MainActivity menu = menu(daysAgo(30));
        // Restoring with no purchase shows the error toast and leaves the visit, the KO status and
        // the block dialog as they were.
        menu.onRestorePurchaseClick();
        assertEquals(menu.getString(R.string.error_restoring_purchase), ShadowToast.getTextOfLatestToast());
        assertTrue(preferences.isVisit() && preferences.isStatusKo() && dialog().isShowing());
    }

    @Test
    public void aboutShowsTheAppsValuesMailsTheSupportAndCloses() {
        // This is the platform's secure settings; the ANDROID_ID set here should appear in the
        // about dialog and in the support mail.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        MainActivity menu = menu(daysAgo(0));
        menu.findViewById(R.id.info).performClick();
        Dialog about = dialog();
        List<String> shown = new ArrayList<>();
        // Every text in the dialog is collected, and each expected value must equal one whole
        // text: device id, app name, language, "1.0 (1)", the OS release and today's date in
        // medium format.
        texts(about.getWindow().getDecorView(), shown);
        for (String value : new String[]{"a1b2c3d4", "Bille", Locale.getDefault().getDisplayLanguage(), "1.0 (1)",
                Build.VERSION.RELEASE, DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date())}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }

        // Contact opens a mailto SENDTO intent whose body contains the device id.
        click(about, R.id.textViewContactUs);
        Intent mail = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("a1b2c3d4"));

        click(about, R.id.button_confirm);
        assertFalse(about.isShowing());
    }

    @Test
    public void backAsksAndOnlyYesClosesTheMenu() {
        MainActivity menu = menu(daysAgo(0));
        // Back opens the leave dialog; cancel keeps the menu, and only accept finishes it.
        menu.onBackPressed();
        Dialog quit = dialog();
        assertEquals(menu.getString(R.string.leave), text(quit, R.id.title_TV));
        click(quit, R.id.button_cancel);
        assertFalse(quit.isShowing() || menu.isFinishing());

        menu.onBackPressed();
        click(dialog(), R.id.button_accept);
        assertTrue(menu.isFinishing());
    }

    /** Builds the menu; with a date, as after a check that stored it (no first-launch request). */
    private MainActivity menu(String activationDate) {
        // With a date, both the date and the migration flag are stored, so no first-launch request
        // is made; null leaves both untouched.
        if (activationDate != null) {
            preferences.setActivationDate(activationDate);
            AppManager.getAppManager(context).setMigrationDone();
        }
        // The controller is kept for later pause and resume calls.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String daysAgo(int days) {
        // LocalDate.toString gives the ISO year-month-day form, and the first-launch test compares
        // getActivationDate() against this form.
        return LocalDate.now().minusDays(days).toString();
    }

    private static Dialog dialog() {
        // The latest dialog shown anywhere, or null when none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String text(Object parent, int id) {
        // Takes either a Dialog or a MainActivity; any other parent type throws
        // ClassCastException.
        View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((MainActivity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void texts(View view, List<String> into) {
        // TextView is tested first, so Buttons and EditTexts count as texts; only groups are
        // walked, depth-first in child order.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
