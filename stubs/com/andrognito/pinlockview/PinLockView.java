// Small working replacement for the com.andrognito.pinlockview PIN pad, which no registry here
// serves; written from this app's callers: digit keys 0-9 and a delete key.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {
    private static final String DELETE = "Delete";
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"0", DELETE}};

    private String pin = "";
    private int pinLength = 4;
    private IndicatorDots indicatorDots;
    private PinLockListener listener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] keys : KEYS) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            for (final String key : keys) {
                Button button = new Button(context);
                button.setText(key);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete is a plain text key with no long press, while the library's
                        // delete key also clears the whole PIN when held.
                        if (key.equals(DELETE)) {
                            delete();
                        } else {
                            type(key);
                        }
                    }
                });
                row.addView(button);
            }
            addView(row);
        }
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        showDots();
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        showDots();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    /** Clears the PIN and the dots without telling the listener. */
    public void resetPinLockView() {
        pin = "";
        showDots();
    }

    private void type(String digit) {
        if (pin.length() >= pinLength) {
            return;
        }
        pin += digit;
        showDots();
        if (pin.length() == pinLength) {
            // The listener is called without a null check, unlike the library, which skips its
            // callbacks when no listener is set.
            listener.onComplete(pin);
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }

    private void delete() {
        if (pin.isEmpty()) {
            return;
        }
        pin = pin.substring(0, pin.length() - 1);
        showDots();
        listener.onPinChange(pin.length(), pin);
        if (pin.isEmpty()) {
            listener.onEmpty();
        }
    }

    private void showDots() {
        if (indicatorDots != null) {
            indicatorDots.show(pin.length(), pinLength);
        }
    }
}
