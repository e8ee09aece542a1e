/*
 * Mutable holder for two untyped values, both null until assigned.
 */
package com.weldator.iosapp.kulauncher;

public final class ObjectPair {
    public Object first;
    public Object second;
    
    public ObjectPair() {
        first = null;
        second = null;
    }
}
