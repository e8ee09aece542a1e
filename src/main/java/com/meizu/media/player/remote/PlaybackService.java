/*
 * Declares transport controls on the bound player: a play-state query, play by index, pause,
 * previous, next, an int seekTo, and adding or removing a callback binder.
 */
package com.meizu.media.player.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the Meizu music playback service that MeizuMusicService binds: the calls it
 * makes. A registered PlaybackCallback receives the service's events.
 */
public interface PlaybackService extends IInterface
{
	boolean isPlaying() throws RemoteException;

	void play(int index) throws RemoteException;

	void pause() throws RemoteException;

	void previous() throws RemoteException;

	void next() throws RemoteException;

	void seekTo(int position) throws RemoteException;

	void registerCallback(PlaybackCallback callback) throws RemoteException;

	void unregisterCallback(PlaybackCallback callback) throws RemoteException;
}
