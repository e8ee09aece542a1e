/*
 * Reacts to edits in the Home search bar. It normalizes the text, and when the keyword differs
 * from the one the list shows, it cancels any delayed or running search. An empty keyword resets
 * the search layout; any other keyword schedules a new search with a delay of 250 on the UI
 * handler.
 */
package com.weldator.iosapp.kulauncher;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final Home home;
    SearchTextWatcher(Home home) {
        this.home = home;
    }
    
    public void afterTextChanged(Editable edittable) {
        String user_input_string = home.searchBar.getText();
        String s_tag = Home.normalizeKeyword(user_input_string);
        // If the normalized keyword equals the list's current keyword, nothing is cancelled or
        // rescheduled.
        if(s_tag.equals(home.searchList.getKeyWord())){
            return;
        } else {
            if(home.shortcutLoader != null) {
                home.shortcutLoader.cancel();
                home.shortcutLoader = null;
            }
            if(home.pendingLoadTask != null) {
                home.pendingLoadTask.cancel(false);
                home.pendingLoadTask = null;
            }
            // Clearing the text also turns off intense mode on the workspace scroll view.
            if(s_tag.length() == 0){
                home.searchLayout.reset();
                home.workspaceScrollView.setIntenseModeEnabled(false);
            } else {
                // Both the raw input and the normalized keyword go to the search, and any earlier
                // delayed one was cancelled above.
                home.shortcutLoader = new DelayedRunnable(home.uiHandler, 250, new SearchRunnable(this, user_input_string, s_tag));
            }
        }
    }
    final public void beforeTextChanged(CharSequence cs, int i1, int i2, int i3) {
    }
    final public void onTextChanged(CharSequence cs, int i1, int i2, int i3) {
    }
}
