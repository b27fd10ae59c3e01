/*
 * Lets the user choose a four-digit PIN by entering it twice, then saves it. The PinLockView
 * listener stores the first complete entry in tempPassword and a matching second entry in
 * confirmPassword, while onPinChange clears the field that belongs to the current step whenever
 * the digits change. The confirm button moves the flow from entry to confirmation; once both
 * values match, it saves the PIN and the lock type to preferences and opens MainActivity. The
 * re-enter button, also fired when the pad is emptied, puts everything back to step 1.
 */
package com.abc.def.applockopenselfie;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.def.applockopenselfie.utils.PreferencesUtils;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

public class CreatePasswordActivity extends AppCompatActivity {
    private PinLockView pinLockView;
    private TextView tvPassword_title;
    private String confirmPassword = null;
    /**
     * Only whether this is null matters here: when it is non-null, leaving the screen takes a
     * double back press.
     */
    private Class redirect = null;
    private Button btnEnterPassAgain, btnPasswordOk;
    /**
     * 1 while the first PIN is typed, 2 while confirming, 3 after a matching confirmation;
     * onPinChange uses it to decide which field to clear.
     */
    private int step = 1;
    private ViewGroup container;
    private String tempPassword = null;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        getSupportActionBar().hide();
        // getSerializableExtra returns null when the launching intent has no "redirect" extra,
        // which makes back a single press.
        redirect = (Class) getIntent().getSerializableExtra("redirect");
        pinLockView = findViewById(R.id.pin_lock_view);
        tvPassword_title = findViewById(R.id.tv_password_title);
        btnEnterPassAgain = findViewById(R.id.btn_enter_pass_again);
        btnPasswordOk = findViewById(R.id.btn_password_Ok);
        btnPasswordOk.setVisibility(View.GONE);
        btnEnterPassAgain.setVisibility(View.GONE);
        container = findViewById(R.id.transitions_container);

        IndicatorDots mIndicatorDots = findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(mIndicatorDots);
        pinLockView.setPinLockListener(mPinLockListener);
        // Sets how many digits the view takes before it reports a finished PIN to onComplete.
        pinLockView.setPinLength(4);

        btnEnterPassAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransitionManager.beginDelayedTransition(container);
                pinLockView.resetPinLockView();
                step = 1;
                tempPassword = null;
                confirmPassword = null;
                btnPasswordOk.setVisibility(View.GONE);
                btnEnterPassAgain.setVisibility(View.GONE);
                btnPasswordOk.setText("Confirm");
                tvPassword_title.setText("Create unlock password");
            }
        });

        btnPasswordOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no first entry yet, or onPinChange has cleared it since, so there is
                // nothing to confirm.
                if (tempPassword == null) {
                    pinLockView.resetPinLockView();
                    Toast.makeText(CreatePasswordActivity.this, "Please enter password.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(tempPassword) || TextUtils.isEmpty(confirmPassword)) {
                    if (tempPassword != null) {
                        // A first PIN with no confirmation yet means the first entry was just
                        // accepted, so the screen switches to confirm mode and clears the pad for
                        // the second entry.
                        step = 2;
                        TransitionManager.beginDelayedTransition(container);
                        tvPassword_title.setText("Confirm password");
                        btnPasswordOk.setText("Done");
                        pinLockView.resetPinLockView();
                    } else {
                        step = 1;
                        TransitionManager.beginDelayedTransition(container);
                        pinLockView.resetPinLockView();
                        tempPassword = null;
                        confirmPassword = null;
                        btnPasswordOk.setVisibility(View.GONE);
                        btnEnterPassAgain.setVisibility(View.GONE);
                        btnPasswordOk.setText("Confirm");
                        tvPassword_title.setText("Create unlock password");
                        Toast.makeText(CreatePasswordActivity.this, "Password are incorrect, please reset them.", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals(tempPassword, confirmPassword)) {
                    // True marks the PIN as the chosen lock; CreatePatternActivity writes false
                    // under the same key, so whichever screen saved last decides the lock type.
                    PreferencesUtils.putBoolean(CreatePasswordActivity.this, "lock_lock_type", true);
                    PreferencesUtils.putString(CreatePasswordActivity.this, "password", confirmPassword);
                    pinLockView.resetPinLockView();
                    Toast.makeText(CreatePasswordActivity.this, "Password created!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CreatePasswordActivity.this, MainActivity.class));
                    finish();

                } else {
                    // Only the confirmation is dropped, so the user can retry it without typing
                    // the first PIN again.
                    confirmPassword = null;
                    pinLockView.resetPinLockView();
                    Toast.makeText(CreatePasswordActivity.this, "Password are incorrect, please reset them.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private PinLockListener mPinLockListener = new PinLockListener() {

        @Override
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        public void onComplete(String pin) {
            if (pin.length() < 4) {
                Toast.makeText(CreatePasswordActivity.this, "Enter minimum 4 digits.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                TransitionManager.beginDelayedTransition(container);
                btnEnterPassAgain.setVisibility(View.VISIBLE);
                btnPasswordOk.setVisibility(View.VISIBLE);
            }
            // The first complete entry becomes tempPassword. A later entry equal to it becomes
            // confirmPassword and sets step 3, and any other entry clears the confirmation and
            // stays on step 2.
            if (tempPassword == null) {
                tempPassword = pin;
                btnPasswordOk.setVisibility(View.VISIBLE);
                btnPasswordOk.setText("Confirm");
            } else if (tempPassword.equals(pin)) {
                confirmPassword = pin;
                step = 3;
            } else {
                pinLockView.resetPinLockView();
                confirmPassword = null;
                step = 2;
                Toast.makeText(CreatePasswordActivity.this, "Incorrect confirm password.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onEmpty() {
            // Deleting every digit reuses the re-enter handler, which resets the whole flow to
            // step 1.
            btnEnterPassAgain.callOnClick();
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            // For example, editing digits during step 1 clears tempPassword, so pressing confirm
            // then asks for a password; during step 2 or 3 only confirmPassword is cleared, which
            // forces a fresh confirmation.
            if (step == 1) {
                tempPassword = null;
            } else {
                confirmPassword = null;
            }
        }
    };

    /**
     * Static, so the time of the last press outlives this activity instance.
     */
    private static long back_pressed;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (redirect != null) {
            // Two presses within 2000 ms exit: a press at t=10000 only shows the toast and is
            // recorded, and a press at t=11500 finishes because 12000 > 11500.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                finish();
            } else {
                Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
            }
            back_pressed = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}
