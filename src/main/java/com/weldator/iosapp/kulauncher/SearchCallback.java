/*
 * Declares a single no-argument notification method for implementers.
 */
package com.weldator.iosapp.kulauncher;

public interface SearchCallback
{

    public abstract void onComplete();
}
