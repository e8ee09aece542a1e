/*
 * Starts a search after the typing delay. It builds a SearchTask from Home's search list, icon
 * loader and renderer, with the raw text and the normalized keyword, attaches a start listener and
 * executes it.
 */
package com.weldator.iosapp.kulauncher;

final class SearchRunnable implements Runnable {
    final SearchTextWatcher watcher;
    final String text;
    final String keyword;
    SearchRunnable(SearchTextWatcher watcher, String text, String keyword) {
        this.watcher = watcher;
        this.text = text;
        this.keyword = keyword;
    }
    
    public void run() {
        // The task is stored in pendingLoadTask before it runs, so the next text change can cancel
        // it.
        watcher.home.pendingLoadTask = new SearchTask(watcher.home, watcher.home.searchList, watcher.home.iconLoader, watcher.home.iconRenderer, text, keyword);
        watcher.home.pendingLoadTask.setStartListener(new SearchDoneCallback(this));
        watcher.home.pendingLoadTask.execute(new Void[0]);
    }
}
