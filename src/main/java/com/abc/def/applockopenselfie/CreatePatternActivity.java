/*
 * Lets the user create a pattern lock by drawing the pattern twice, then saves it. The completion
 * listener stores the first drawing in tempPattern and a matching second drawing in
 * confirmPattern. The OK button either switches the screen to confirm mode or, once both patterns
 * match, saves the pattern and the lock type to preferences and finishes. The draw-again button
 * discards both patterns and starts over.
 */
package com.abc.def.applockopenselfie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.def.applockopenselfie.utils.PreferencesUtils;
import com.anbillon.widget.lock.LockPatternView;

public class CreatePatternActivity extends AppCompatActivity {
    private LockPatternView patternView;
    private String confirmPattern = null;
    private String tempPattern = null;
    private Button btnPatternOk;
    private Button btnDrawPatternAgain;
    private TextView pasPatternTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pattern);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        patternView = findViewById(R.id.lock_pattern_view);
        pasPatternTitle = findViewById(R.id.pas_pattern_title);
        btnDrawPatternAgain = findViewById(R.id.btn_enter_pass_again);
        btnPatternOk = findViewById(R.id.btn_password_Ok);
        btnPatternOk.setVisibility(View.GONE);
        btnDrawPatternAgain.setVisibility(View.GONE);
        // With auto-clear off, a drawn pattern stays on screen until the code calls clearPattern.
        patternView.setAutoClear(false);

        btnDrawPatternAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patternView.clearPattern();
                tempPattern = null;
                confirmPattern = null;
                btnPatternOk.setVisibility(View.GONE);
                btnDrawPatternAgain.setVisibility(View.GONE);
                pasPatternTitle.setText("Create pattern lock");
            }
        });

        btnPatternOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmPattern == null) {
                    Toast.makeText(CreatePatternActivity.this, "Please draw confirm pattern.", Toast.LENGTH_SHORT).show();
                }
                // With a first pattern but no confirmation, the screen moves to confirm mode; with
                // no first pattern, everything resets.
                if (TextUtils.isEmpty(tempPattern) || TextUtils.isEmpty(confirmPattern)) {
                    if (tempPattern != null) {
                        pasPatternTitle.setText("Confirm pattern");
                        btnPatternOk.setText("Done");
                        patternView.clearPattern();
                    } else {
                        patternView.clearPattern();
                        tempPattern = null;
                        confirmPattern = null;
                        btnPatternOk.setVisibility(View.GONE);
                        btnDrawPatternAgain.setVisibility(View.GONE);
                        pasPatternTitle.setText("Create pattern lock");
                        Toast.makeText(CreatePatternActivity.this, "Patterns are incorrect, please reset them.", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals(tempPattern, confirmPattern)) {
                    // False marks the pattern as the chosen lock, using the same key that the PIN
                    // screen sets to true.
                    PreferencesUtils.putBoolean(CreatePatternActivity.this, "lock_lock_type", false);
                    PreferencesUtils.putString(CreatePatternActivity.this, "pattern", confirmPattern);
                    patternView.clearPattern();
                    Toast.makeText(CreatePatternActivity.this, "Pattern created!", Toast.LENGTH_SHORT).show();
                    tempPattern = null;
                    confirmPattern = null;
                    btnPatternOk.setVisibility(View.GONE);
                    btnDrawPatternAgain.setVisibility(View.GONE);
                    finish();

                } else {
                    // Only the confirmation is dropped; the first pattern is kept for another try.
                    confirmPattern = null;
                    Toast.makeText(CreatePatternActivity.this, "Patterns are incorrect, please reset them.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        patternView.setOnPatternCompleteListener(new LockPatternView.OnPatternCompleteListener() {
            @Override
            public void onPatternComplete(String str) {
                // A result shorter than four characters is rejected and the drawing is cleared, so
                // the state and buttons stay unchanged.
                if (str.length() < 4) {
                    patternView.clearPattern();
                    Toast.makeText(CreatePatternActivity.this, "Connect minimum 4 dots.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    btnDrawPatternAgain.setVisibility(View.VISIBLE);
                    btnPatternOk.setVisibility(View.VISIBLE);
                }
                if (tempPattern == null) {
                    tempPattern = str;
                    btnPatternOk.setVisibility(View.VISIBLE);
                    btnPatternOk.setText("Confirm");
                } else if (tempPattern.equals(str)) {
                    confirmPattern = str;
                } else {
                    // A drawing that does not match only shows a toast; confirmPattern keeps any
                    // value set earlier and the drawing is not cleared.
                    Toast.makeText(CreatePatternActivity.this, "Patterns are incorrect, please reset them.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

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
        // Unlike the PIN screen, back always closes this screen at once.
        finish();
    }
}
