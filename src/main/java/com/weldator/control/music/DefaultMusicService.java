package com.weldator.control.music;

/**
 * The device's own player on a device of no known brand, driven by media keys.
 */
public final class DefaultMusicService extends MusicController {
}
