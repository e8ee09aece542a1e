/*
 * Declares the remote contract of a music player service: queue editing, transport control, track
 * and album metadata, audio settings and playlist naming. Every method throws RemoteException
 * because a call can cross a process boundary. CorePlayerStub.onTransact decodes each incoming
 * call into one of these methods, using a distinct transaction code from 1 to 89 for each of the
 * 89 methods. Argument order in each signature is the order the stub reads values from the parcel,
 * so reordering, adding or retyping a parameter changes the wire format for both sides at once.
 */
package com.player.service;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * IBinder interface for AIDL calls to the CorePlayer Service
 * Implemented by CorePlayerStub and used by PlayerServiceProxy
 */
public interface CorePlayerInterface extends IInterface
{
	public int getErrorCode() throws RemoteException;

	public int getPlayerState() throws RemoteException;

	public int getQueueLength() throws RemoteException;

	public long[] getQueueIds() throws RemoteException;

	public int getPlaybackState() throws RemoteException;

	public long getPlaybackPosition() throws RemoteException;

	public long getRemainingTime() throws RemoteException;

	public long getElapsedTime() throws RemoteException;

	public String getArtistName() throws RemoteException;

	public String getPlaybackStateName() throws RemoteException;

	public int getRepeatMode() throws RemoteException;

	public int getRepeatState() throws RemoteException;

	/**
	 * Booleans such as this one cross the wire as an int, 1 for true and 0 for false.
	 */
	public boolean isShuffleEnabled() throws RemoteException;

	public boolean isRepeatEnabled() throws RemoteException;

	public String getCurrentArtist() throws RemoteException;

	public String getAlbumTitle() throws RemoteException;

	public boolean isBuffering() throws RemoteException;

	public boolean isScanning() throws RemoteException;

	public String getAlbumArtUrl() throws RemoteException;

	public boolean isSeekable() throws RemoteException;

	public boolean isPrepared() throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	/**
	 * Code 1: the stub reads the id array, then the position, then the flag as an int where any
	 * nonzero value means true; a null array survives the trip as null.
	 */
	public void playTracks(long[] paramArrayOfLong, int paramInt, boolean paramBoolean) throws RemoteException;

	public void rewind() throws RemoteException;

	public void stopPlayback() throws RemoteException;

	public void reloadLibrary() throws RemoteException;

	public int getBufferPercent() throws RemoteException;

	public int getBufferedPosition() throws RemoteException;

	/**
	 * May return null; the stub then writes only a 0 presence flag instead of a Uri, and the same
	 * holds for getNextUri, getAlbumArtUri and getArtUri.
	 */
	public Uri getCurrentUri() throws RemoteException;

	public Uri getNextUri() throws RemoteException;

	public Uri getAlbumArtUri(boolean paramBoolean) throws RemoteException;

	public Uri getArtUri() throws RemoteException;

	/**
	 * Accepts null: the stub passes null whenever the caller's presence flag is 0.
	 */
	public void setDataSource(Uri paramUri) throws RemoteException;

	public void playNext() throws RemoteException;

	public void setEffectEnabled(int effectType, boolean enabled) throws RemoteException;

	public int getAudioSessionId() throws RemoteException;

	public void setQueueOrder(int[] paramArrayOfInt) throws RemoteException;

	public void deleteTracks(int[] paramArrayOfInt) throws RemoteException;

	public int getSampleRate() throws RemoteException;

	public long getLastPosition() throws RemoteException;

	public void setSpeed(float paramFloat) throws RemoteException;

	public void openFile(String paramString) throws RemoteException;

	public String getLyrics() throws RemoteException;

	public void setSearchQuery(String paramString) throws RemoteException;

	public String getSearchQuery() throws RemoteException;

	/**
	 * The two arrays are read in declaration order, queryArray first, so swapping them on either
	 * side silently swaps their meaning.
	 */
	public void reorderQueue(int[] queryArray, int[] entryArray) throws RemoteException;

	public int[] getShuffleOrder() throws RemoteException;

	public int[] getPlayOrder() throws RemoteException;

	/**
	 * Both strings are read in this order from one transaction (code 66), and the result returns
	 * as 1 or 0.
	 */
	public boolean isPackageAllowed(String packageName, String callerToken) throws RemoteException;

	public String getSongTitle() throws RemoteException;

	public boolean isMuted() throws RemoteException;

	public void setVolume(int volume) throws RemoteException;

	public int getVolume() throws RemoteException;

	public void seekTo(long paramLong) throws RemoteException;

	/**
	 * Code 73: the boolean arrives as an int and the second argument as a raw int, in that order.
	 */
	public void setShuffle(boolean paramBoolean, int paramInt) throws RemoteException;

	public String getFilePath() throws RemoteException;

	public String getPlaylistName() throws RemoteException;

	public int getTrackIndex() throws RemoteException;

	public boolean isFavorite() throws RemoteException;

	public String getCodec() throws RemoteException;

	public boolean removeFromQueue(long[] paramArrayOfLong) throws RemoteException;

	public long getDuration() throws RemoteException;

	public long getCurrentPosition() throws RemoteException;

	public int getBitrate() throws RemoteException;

	public long seekRelative(long relativeAmount) throws RemoteException;

	public String getCurrentAlbum() throws RemoteException;

	public String getTrackTitle() throws RemoteException;

	/**
	 * Code 82: trackId is read as a long, then playFlag as an int flag; the int result is written
	 * back after the no-exception marker.
	 */
	public int addToQueue(long trackId, boolean playFlag) throws RemoteException;

	public void enqueue(long[] tracks, int idType) throws RemoteException;

	public void enqueueToPlaylist(long[] tracks, int position, String playlistName) throws RemoteException;

	public void skipTo(long trackId) throws RemoteException;

	public int getChannelCount() throws RemoteException;

	public void pause() throws RemoteException;

	public void next() throws RemoteException;

	public void previous() throws RemoteException;

	public void clearQueue() throws RemoteException;

	public void release() throws RemoteException;

	public void insertTracks(long[] queue, int position) throws RemoteException;

	public void skipForward() throws RemoteException;

	/**
	 * Both ints are read in declaration order (code 32), and the band value comes back as an int.
	 */
	public int getEqualizerBand(int queueLength, int bandCount) throws RemoteException;

	public void setEqualizer(int band, int value) throws RemoteException;

	public void resume() throws RemoteException;

	public void stop() throws RemoteException;

	public int findIndexOf(long trackIndex) throws RemoteException;

	public void removeAt(int index) throws RemoteException;

	public int countMatching(int[] paramArrayOfInt) throws RemoteException;

	public void setLabel(int position, String name) throws RemoteException;

	public void renamePlaylist(int position, String newName) throws RemoteException;

	public void setRepeatMode(int mode) throws RemoteException;
}
