/*
 * Plain holder pairing a view with an item id and a list position.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class ListItemHolder {

    public View view;
    public long id;
    public int position;

}
