/*
 * Drags across the pattern view with Screens.draw and compares patterns as strings of dot digits,
 * in the order the dots were joined. It checks that a pattern drawn twice is stored and marks
 * pattern as the lock type, and that fewer than four dots are refused. It also checks that the
 * pattern lock reached from the splash accepts only the stored pattern, and how the view itself
 * reports patterns.
 */
package com.abc.def.applockopenselfie;

import android.view.MotionEvent;
import android.view.View;

import com.abc.def.applockopenselfie.utils.PreferencesUtils;
import com.anbillon.widget.lock.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.abc.def.applockopenselfie.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pattern setup, unlocking with a pattern, and the pattern view's own rules. */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    @Test
    public void confirmedPatternIsSaved() {
        CreatePatternActivity setup = Robolectric.buildActivity(CreatePatternActivity.class).setup().get();
        View pattern = setup.findViewById(R.id.lock_pattern_view);
        // Dots 1, 2, 3, 6 are the top row, then down to the right middle; they are stored below as
        // "1236".
        draw(pattern, 1, 2, 3, 6);
        click(setup, R.id.btn_password_Ok);
        draw(pattern, 1, 2, 3, 6);
        click(setup, R.id.btn_password_Ok);

        assertEquals("1236", PreferencesUtils.getString(app(), "pattern", ""));
        assertFalse(PreferencesUtils.getBoolean(app(), "lock_lock_type", true));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void threeDotsAreRefused() {
        CreatePatternActivity setup = Robolectric.buildActivity(CreatePatternActivity.class).setup().get();
        draw(setup.findViewById(R.id.lock_pattern_view), 1, 2, 3);
        assertEquals("Connect minimum 4 dots.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, setup.findViewById(R.id.btn_password_Ok).getVisibility());
    }

    @Test
    public void savedPatternUnlocksTheApp() {
        PreferencesUtils.putString(app(), "pattern", "1236");
        PreferencesUtils.putBoolean(app(), "lock_lock_type", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(app().getMainLooper()).idleFor(Duration.ofMillis(1900));
        PatternLockActivity lock = Robolectric.buildActivity(PatternLockActivity.class, nextStarted()).setup().get();
        View pattern = lock.findViewById(R.id.lock_pattern_view);

        // 1235 differs from the stored 1236 only in the last dot.
        draw(pattern, 1, 2, 3, 5);
        assertEquals("Wrong pattern.", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        assertNull(nextStarted());

        draw(pattern, 1, 2, 3, 6);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AppLocked.showLockScreen);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void viewJoinsEachTouchedDotOnceAndKeepsThePatternUnlessAutoClear() {
        // draw() places its touches by the view's size, so the view is taken from a set-up
        // activity where layout gave it one.
        LockPatternView view = Robolectric.buildActivity(PatternLockActivity.class).setup().get()
                .findViewById(R.id.lock_pattern_view);
        final List<String> reported = new ArrayList<>();
        view.setOnPatternCompleteListener(new LockPatternView.OnPatternCompleteListener() {
            @Override
            public void onPatternComplete(String str) {
                reported.add(str);
            }
        });

        // Back over a joined dot adds nothing; the gap between dots is no dot.
        draw(view, 1, 2, 1, 5, 9);
        assertEquals("1259", reported.get(0));
        float cell = view.getWidth() / 3f;
        // The point (cell, cell) is the corner shared by dots 1, 2, 4 and 5, whose centres lie
        // half a cell further in, so the touch hits no dot and nothing is reported.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell, cell, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell, cell, 0));
        assertEquals(1, reported.size());

        view.setAutoClear(false);
        draw(view, 1, 2, 3);
        // With auto clear off, the kept pattern blocks this drag, so no second report comes until
        // clearPattern().
        draw(view, 7, 8, 9);
        assertEquals(2, reported.size());
        view.clearPattern();
        draw(view, 7, 8, 9);
        assertEquals("789", reported.get(2));
    }
}
