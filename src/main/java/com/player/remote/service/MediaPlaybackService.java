/*
 * Declares the playback, queue and track-metadata operations that a media player service offers
 * over Android Binder, so that one process can drive playback in another. Every method declares
 * RemoteException because a call may cross a process boundary and fail in transit.
 * MediaPlaybackServiceStub decodes incoming calls into these methods and hands out implementations
 * through asInterface.
 */
package com.player.remote.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Extending IInterface requires each implementation to supply asBinder, which ties an instance to
 * the Binder that carries its calls.
 */
abstract public interface MediaPlaybackService extends IInterface
{
    public abstract int addIdsToQueue( int[] ids) throws RemoteException;
    
    public abstract void addTracksByName( String[] names, String[] values) throws RemoteException;
    
    public abstract int findTrackIndex( int position, int count) throws RemoteException;
    
    /**
     * The boolean result crosses Binder as an int, 1 for true and 0 for false, which the stub's
     * matching case writes into the reply.
     */
    public abstract boolean enqueueTracks( long[] ids, int action) throws RemoteException;
    
    /**
     * The stub reads the arguments in declaration order: id array, int action, flag, then source
     * string. This declaration and the stub's case must stay in step.
     */
    public abstract boolean enqueueTracksWithSource( long[] ids, int action, boolean flag, String source) throws RemoteException;
    
    public abstract String getAlbumArtUrl() throws RemoteException;
    
    public abstract String getAlbumName() throws RemoteException;
    
    public abstract long getAlbumId() throws RemoteException;
    
    public abstract String getArtistName() throws RemoteException;
    
    public abstract long getArtistId() throws RemoteException;
    
    public abstract int getAudioSessionId() throws RemoteException;
    
    public abstract long getBufferPosition() throws RemoteException;
    
    public abstract int getCount() throws RemoteException;
    
    public abstract long getDurationOf( long id) throws RemoteException;
    
    public abstract int getErrorCode() throws RemoteException;
    
    public abstract String getGenre() throws RemoteException;
    
    public abstract int getShuffleMode() throws RemoteException;
    
    /**
     * This is the interface's only float result, and the stub sends it back with writeFloat, so
     * the reading side must use readFloat.
     */
    public abstract float getSpeed() throws RemoteException;
    
    public abstract String getPlaylistName() throws RemoteException;
    
    public abstract long getQueueId() throws RemoteException;
    
    public abstract long[] getQueue() throws RemoteException;
    
    public abstract int getQueueSize() throws RemoteException;
    
    public abstract int getQueuePosition() throws RemoteException;
    
    public abstract int getRepeatMode() throws RemoteException;
    
    public abstract long getTrackIdAt( int position) throws RemoteException;
    
    public abstract String getTrackName() throws RemoteException;
    
    public abstract String getTitle() throws RemoteException;
    
    public abstract boolean isBuffering() throws RemoteException;
    
    public abstract boolean isPaused() throws RemoteException;
    
    public abstract boolean isPlaying() throws RemoteException;
    
    public abstract void moveQueueItem( int from, int to) throws RemoteException;
    
    public abstract void next() throws RemoteException;
    
    /**
     * The stub unpacks these six arguments in exactly this order. Both flags travel as ints, and
     * any non-zero value reads as true.
     */
    public abstract void openTracks( long[] ids, int position, boolean firstFlag, int mode, boolean secondFlag, String source) throws RemoteException;
    
    public abstract void pause() throws RemoteException;
    
    public abstract void play() throws RemoteException;
    
    public abstract void playTracks( long[] ids, int position) throws RemoteException;
    
    public abstract void previous() throws RemoteException;
    
    public abstract void stop() throws RemoteException;
    
    public abstract int indexOfTrack( long id) throws RemoteException;
    
    public abstract void removeTrack( int position) throws RemoteException;
    
    public abstract void removeTracks( int[] positions) throws RemoteException;
    
    public abstract void setQueue( long[] ids, int position) throws RemoteException;
    
    public abstract void rewind() throws RemoteException;
    
    public abstract long getPosition() throws RemoteException;
    
    public abstract long getDuration() throws RemoteException;
    
    public abstract String getPath() throws RemoteException;
    
    public abstract void setRepeatMode( int mode) throws RemoteException;
    
    public abstract void setShuffleMode( int mode) throws RemoteException;
    
    /**
     * Unlike the setters, seek returns a value, a long, which the stub writes back to the caller
     * with writeLong after the no-exception header.
     */
    public abstract long seek( long position) throws RemoteException;
    
}
