package com.abc.def.applockopenselfie.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.abc.def.applockopenselfie.SplashActivity;
import com.abc.def.applockopenselfie.utils.PreferencesUtils;

/**
 * Dialing the hide code saved in Settings opens the hidden app, and that call is not placed. Any
 * other number is left alone.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        String code = PreferencesUtils.getString(context, "hide_password", null);
        if (code != null && code.equals(number)) {
            setResultData(null);
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
