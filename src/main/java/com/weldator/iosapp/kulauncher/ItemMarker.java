/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.weldator.iosapp.kulauncher;

public interface ItemMarker {
}
