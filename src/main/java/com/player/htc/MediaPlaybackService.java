/*
 * Declares the five playback-binder calls used on the bound player: play state, track name,
 * duration, position, and a seek answered with a long.
 */
package com.player.htc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the HTC music playback service that HtcMusicService binds: the calls it makes.
 */
public interface MediaPlaybackService extends IInterface
{
	boolean isPlaying() throws RemoteException;

	String getTrackName() throws RemoteException;

	long getDuration() throws RemoteException;

	long getPosition() throws RemoteException;

	long seek(long position) throws RemoteException;
}
