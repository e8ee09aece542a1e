/*
 * Called on the icon thread after each IconLoadTask, whether or not it got a new icon.
 */
package com.weldator.recommend;

public interface IconCallback
{
    void onIconReady();
}
