package com.abc.def.applockopenselfie.utils;

import com.abc.def.applockopenselfie.model.AppInfo;

/**
 * What AppAdapter tells its screen about the lock toggles.
 */
public interface ItemClickListener {
    /** The row at position was locked or unlocked; appInfo.islock holds the new state. */
    void onClickItem(int position, AppInfo appInfo);

    /** A toggle was checked while app lock is not active. */
    void activeAppLock();
}
