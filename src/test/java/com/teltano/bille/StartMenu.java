/*
 * Opens the app's start menu under Robolectric, with its shop address pointed at a
 * ShopServerStandIn on loopback, and prints what the menu shows. It waits for the menu's licence
 * check to store an answer. Then it prints the visible named views of the menu window, the stored
 * status and activation date, the last toast and any open dialog.
 */
package com.teltano.bille;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dynseolibrary.platform.server.ConnectionConstants;
import com.teltano.bille.activities.menuActivities.MainActivity;
import com.teltano.bille.utils.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServerStandIn;

/**
 * The start command (see README): launches the real MainActivity under Robolectric, with the shop
 * stand-in running on loopback, and prints what the menu shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenu {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; try-with-resources closes the server when the
        // run ends, even on failure.
        try (ShopServerStandIn shop = ShopServerStandIn.start(0)) {
            ConnectionConstants.SHOP_URL = shop.shopUrl();
            MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
            MySharedPreferences preferences = new MySharedPreferences(menu);
            // The activation date stays "" until a check stores it, so this polls at most 100
            // times 50 ms (about 5 s), idling the main looper so the task's callbacks run.
            for (int i = 0; i < 100 && preferences.getActivationDate().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== Menu ==");
            print(menu.getWindow().getDecorView(), "");
            System.out.println("Shop answer: status " + preferences.getStatus()
                    + ", activation date " + preferences.getActivationDate());
            System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
            // A dialog is printed only if one was created and is still open.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== Dialog ==");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
    }

    private static void print(View view, String indent) {
        // Hidden views and their whole subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with an id get a printed name; views without one pass their children up at
        // the same indent.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // A named group is printed only when it carries text or a content description; a named
        // leaf is always printed, with ": text" only when the text is not empty.
        if (name != null && (text != null || !(view instanceof ViewGroup))) {
            System.out.println(indent + name + (text != null && text.length() > 0 ? ": " + text : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of a named view are indented two spaces more.
                print(group.getChildAt(i), name != null ? indent + "  " : indent);
            }
        }
    }
}
