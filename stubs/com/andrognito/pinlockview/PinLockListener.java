// Small working replacement for the com.andrognito.pinlockview PIN pad, which no registry here
// serves; written from this app's callers.
package com.andrognito.pinlockview;

public interface PinLockListener {
    /** A digit completed the PIN. */
    void onComplete(String pin);

    /** A delete left the PIN empty. */
    void onEmpty();

    /** Any other digit, or a delete. */
    void onPinChange(int pinLength, String intermediatePin);
}
