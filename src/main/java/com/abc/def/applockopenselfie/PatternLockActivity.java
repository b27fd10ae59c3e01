/*
 * Lock screen that compares each completed pattern string from LockPatternView with the one saved
 * under "pattern". A match hands over to PasswordLockActivity.unlock, which reads this activity's
 * "applock" extra and decides what opens next. A miss clears the drawing and shows a toast. Back
 * is routed through leaveToHome, so on a locked app's lock screen it goes to the home screen.
 */
package com.abc.def.applockopenselfie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.abc.def.applockopenselfie.utils.PreferencesUtils;
import com.anbillon.widget.lock.LockPatternView;

/**
 * Lock screen for the pattern type, with the same rules as PasswordLockActivity.
 */
public class PatternLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);
        final LockPatternView patternView = findViewById(R.id.lock_pattern_view);
        patternView.setOnPatternCompleteListener(new LockPatternView.OnPatternCompleteListener() {
            @Override
            public void onPatternComplete(String str) {
                // The view reports one character per dot in touch order, so this is an exact,
                // order-sensitive match.
                if (str.equals(PreferencesUtils.getString(PatternLockActivity.this, "pattern", ""))) {
                    PasswordLockActivity.unlock(PatternLockActivity.this);
                } else {
                    // The view may be set not to clear itself on a new touch; clearing here lets
                    // the user try again in either case.
                    patternView.clearPattern();
                    Toast.makeText(PatternLockActivity.this, "Wrong pattern.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!PasswordLockActivity.leaveToHome(this)) {
            super.onBackPressed();
        }
    }
}
