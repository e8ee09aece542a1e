/*
 * Single-method callback for an action that takes no arguments and returns nothing.
 */
package com.weldator.iosapp.kulauncher;

public interface ShowSearcherAction {
    void onAction();
}
