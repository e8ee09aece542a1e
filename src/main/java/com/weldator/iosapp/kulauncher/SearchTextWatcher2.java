/*
 * Shows the search icon only while the search field has text: a change that leaves the field empty
 * clears the icon's image, and any other length sets the search drawable. The before and after
 * callbacks do nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher2 implements TextWatcher {
    SearchTextWatcher2(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (charsequence.length() == 0) {
            searchBar.searchIcon.setImageDrawable(null);
        } else {
            searchBar.searchIcon.setImageResource(R.drawable.search);
        }
    }


    final SearchBar searchBar;
}
