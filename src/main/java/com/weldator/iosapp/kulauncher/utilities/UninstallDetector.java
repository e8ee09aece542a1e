/*
 * start2 accepts an Application and returns at once; the private constructor keeps the class
 * static-only.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.app.Application;

/**
 * Stands in for a native watcher of the app's own uninstall (no native library here):
 * starting it does nothing.
 */
public final class UninstallDetector {
    private UninstallDetector() {
    }

    public static void start2(Application application) {
    }
}
