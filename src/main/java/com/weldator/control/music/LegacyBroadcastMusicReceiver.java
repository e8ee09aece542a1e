package com.weldator.control.music;

/**
 * A broadcast-followed player of the older kind; it is driven like the others, by media keys
 * (MusicController.sendMediaKey).
 */
public abstract class LegacyBroadcastMusicReceiver extends BroadcastMusicReceiver {
}
