/*
 * Start listener for a search task. When the search begins, it passes 0 (View.VISIBLE) to Home's
 * search list.
 */
package com.weldator.iosapp.kulauncher;

final class SearchDoneCallback implements SearchStartListener {
    final SearchRunnable task;
    SearchDoneCallback(SearchRunnable task) {
        this.task = task;
    }
    
    @Override
    public void onSearchStart() {
        task.watcher.home.searchList.setVisibility(0);
    }
}
