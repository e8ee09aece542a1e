/*
 * Declares the five calls made on the bound player's playback binder: whether it plays, the track
 * name, duration, position, and a seek returning a long.
 */
package com.player.aosp;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the music app playback service that AospMusicService binds: the calls it makes.
 */
public interface MediaPlaybackService extends IInterface
{
	boolean isPlaying() throws RemoteException;

	String getTrackName() throws RemoteException;

	long getDuration() throws RemoteException;

	long getPosition() throws RemoteException;

	long seek(long position) throws RemoteException;
}
