package com.weldator.control.music.activity;

/**
 * The same listener as MusicPlayStatusChangeListener, under the name the lock screen implements.
 */
public interface PromptListener extends MusicPlayStatusChangeListener {
}
