package com.teltano.bille;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dynseolibrary.platform.server.ConnectionConstants;
import com.teltano.bille.dao.Extractor;
import com.teltano.stimart.common.models.Person;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: static state (connected player, shop address) is reset around each
 * test, since Robolectric keeps statics between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Context context = RuntimeEnvironment.getApplication();
    private String shopUrl;

    @Before
    public void resetStatics() {
        Person.currentPerson = null;
        shopUrl = ConnectionConstants.SHOP_URL;
    }

    @After
    public void restoreShopUrl() {
        ConnectionConstants.SHOP_URL = shopUrl;
        Person.currentPerson = null;
    }

    /** Stores a player through the app's own Extractor and connects it. */
    protected Person connectPlayer(String name, String firstName) {
        Extractor extractor = new Extractor(context).open();
        long id = extractor.insertResident(new Person(0, name, firstName, null));
        Person.currentPerson = extractor.getResidentWithId((int) id);
        extractor.close();
        return Person.currentPerson;
    }

    /** Runs the main looper until the condition holds (background tasks post to it), at most 10 s. */
    protected static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
