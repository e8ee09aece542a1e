/*
 * Search callback that hides the search bar's keyboard once the search completes.
 */
package com.weldator.iosapp.kulauncher;

final class SearchClearCallback implements SearchCallback {
    final Home home;
    
    SearchClearCallback(Home home) {
        this.home = home;
    }
    
    @Override
    public void onComplete() {
        home.searchBar.hideKeyboard();
    }
    
}
