/*
 * Declares the five calls made on a bound player's playback binder: a play-state query, the track
 * name, duration and position, and a seek that returns a long.
 */
package com.media.playback;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the HMCT music playback service that HmctMusicService binds: the calls it makes.
 */
public interface MediaPlaybackService extends IInterface
{
	boolean isPlaying() throws RemoteException;

	String getTrackName() throws RemoteException;

	long getDuration() throws RemoteException;

	long getPosition() throws RemoteException;

	long seek(long position) throws RemoteException;
}
