/*
 * Static helpers that the tests import wholesale to act as a user: they find views by id or by
 * button text and send clicks and touch events. They then run the main looper, so toasts and
 * started screens exist before the caller asserts. idle() runs only tasks already due and leaves
 * the clock alone, so delayed work still needs idleFor in the caller.
 */
package com.abc.def.applockopenselfie;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens: PIN keys, pattern drags, clicks. */
final class Screens {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Presses the PIN pad keys of a screen, one a character. */
    static void pressKeys(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // Keys are found by their text, so a character with no such button makes key() return
            // null and this call throw.
            key((ViewGroup) activity.findViewById(R.id.pin_lock_view), String.valueOf(key)).performClick();
        }
        idle();
    }

    private static Button key(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                return (Button) child;
            }
            Button found = child instanceof ViewGroup ? key((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags a finger over the dots of a 3 x 3 pattern view, numbered 1 to 9 row by row. */
    static void draw(View view, int... dots) {
        // The grid is a square on the shorter side: for a 300 x 450 view, cell is 100 and dot 6
        // lands at (250, 150).
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        for (int i = 0; i <= dots.length; i++) {
            // i runs one past the end so the UP repeats the last dot: for 1, 2, 3 the events are
            // DOWN 1, MOVE 2, MOVE 3, UP 3. An empty list gives index -1 and throws.
            int dot = dots[Math.min(i, dots.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    cell * (dot % 3 + 0.5f), cell * (dot / 3 + 0.5f), 0));
        }
        idle();
    }
}
