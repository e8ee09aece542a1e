/*
 * Mutable pair of an index and an enabled flag, both given at construction.
 */
package com.weldator.iosapp.kulauncher;

public final class PositionFlag {
    public int index;
    public boolean enabled;
    
    public PositionFlag(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }
}
