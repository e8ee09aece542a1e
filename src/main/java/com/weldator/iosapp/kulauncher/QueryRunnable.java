/*
 * Runs a ProgressSaveTask for the stored query, passing Home as both of its constructor arguments.
 */
package com.weldator.iosapp.kulauncher;

final class QueryRunnable implements Runnable {
    final Home home;
    final String query;
    QueryRunnable(Home home, String query) {
        this.home = home;
        this.query = query;
    }
    
    public void run() {
        new ProgressSaveTask(home, home).execute(query);
    }
}
