/*
 * On click, empties the search bar's text field and shows the keyboard so typing can resume at
 * once.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class SearchClearListener implements View.OnClickListener {

	SearchClearListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final void onClick(View view) {
        searchBar.searchEdit.setText("");
        searchBar.showKeyboard();
    }


    final SearchBar searchBar;
}
