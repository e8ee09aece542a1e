package com.weldator.control.music;

/**
 * The Sony device's own player, driven by media keys.
 */
public final class SonyMusicService extends MusicController {
}
