/*
 * Drives the PIN setup screen through the Screens helpers, then reads the results from
 * preferences, toasts and Robolectric's queue of started activities. One test follows the splash's
 * delayed start into the setup screen and checks how Back leaves it. The other two enter a PIN
 * twice and check that only a matching pair is stored and leads on to the app list.
 */
package com.abc.def.applockopenselfie;

import android.content.Intent;
import android.view.View;

import com.abc.def.applockopenselfie.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.abc.def.applockopenselfie.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first start opens the PIN setup, which saves a confirmed PIN. */
@RunWith(RobolectricTestRunner.class)
public class CreatePinTest {

    @Test
    public void firstStartOpensPinSetupAfterTheSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Moves the main looper's clock on by 1900 ms, so the splash's posted start runs at once
        // with no real wait.
        shadowOf(app().getMainLooper()).idleFor(Duration.ofMillis(1900));
        Intent next = nextStarted();
        assertEquals(CreatePasswordActivity.class.getName(), next.getComponent().getClassName());
        // Because the read default is true, this passes only if the first start wrote false;
        // leaving the key unset would fail it.
        assertFalse(PreferencesUtils.getBoolean(app(), "lock_when_device_lock", true));

        // Started from the splash, Back must be pressed twice to leave.
        CreatePasswordActivity setup = Robolectric.buildActivity(CreatePasswordActivity.class, next).setup().get();
        setup.onBackPressed();
        assertFalse(setup.isFinishing());
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void confirmedPinIsSavedAndOpensTheAppList() {
        CreatePasswordActivity setup = Robolectric.buildActivity(CreatePasswordActivity.class).setup().get();
        pressKeys(setup, "1234");
        click(setup, R.id.btn_password_Ok);
        pressKeys(setup, "1234");
        click(setup, R.id.btn_password_Ok);

        // The PIN is kept as typed under "password"; the refused case below expects the read
        // default "" in its place.
        assertEquals("1234", PreferencesUtils.getString(app(), "password", ""));
        // True marks PIN as the lock type, while PatternTest expects false after a pattern is set.
        assertTrue(PreferencesUtils.getBoolean(app(), "lock_lock_type", false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void differentConfirmationIsRefused() {
        CreatePasswordActivity setup = Robolectric.buildActivity(CreatePasswordActivity.class).setup().get();
        pressKeys(setup, "1234");
        click(setup, R.id.btn_password_Ok);
        pressKeys(setup, "5678");
        // The mismatch is refused as soon as the fourth confirmation digit lands, before OK is
        // pressed.
        assertEquals("Incorrect confirm password.", ShadowToast.getTextOfLatestToast());
        click(setup, R.id.btn_password_Ok);

        assertEquals("", PreferencesUtils.getString(app(), "password", ""));
        assertNull(nextStarted());
        assertFalse(setup.isFinishing());
        // Deleting the whole first PIN starts over.
        pressKeys(setup, "1");
        assertEquals(View.VISIBLE, setup.findViewById(R.id.btn_password_Ok).getVisibility());
    }
}
