/*
 * Receives Binder transactions for MediaPlaybackService on the service side and turns each one
 * into a call on the abstract methods that a concrete subclass implements. onTransact takes the
 * transaction code and checks the interface token. It then unpacks the arguments from the data
 * parcel in a fixed order, invokes the matching method, and writes a no-exception header followed
 * by any result into the reply. The TRANSACTION_ constants give each of the 49 interface methods
 * its own code, and a caller must write arguments with the same types and in the same order that
 * each case reads them. asInterface is the client entry point: given a binder, it returns either a
 * local implementation or a MediaPlaybackServiceProxy built around that binder.
 */
package com.player.remote.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extends Binder so that an instance can be published as the service's binder. Subclasses supply
 * the playback behaviour, while this class handles only the decoding of calls and the encoding of
 * replies.
 */
abstract public class MediaPlaybackServiceStub extends Binder implements MediaPlaybackService
{
	    /**
	     * Runs once per incoming call, on a Binder thread when the caller is in another process.
	     * Returning true tells Binder that the code was handled and that the reply parcel holds a
	     * valid answer.
	     */
	    @Override
	    public boolean onTransact( int code, Parcel data, Parcel reply, int flags)
	    throws RemoteException
	    {
	        // Each case follows the same shape: verify the token, read the arguments, call the
	        // method, write the header, then write any result. The default branch appears first
	        // but still matches only codes that have no case of their own.
	        switch(code)
	        {
	        
	            // Codes outside this table go to Binder's default handling, which deals with
	            // framework codes it knows and returns false for anything else.
	            default:
	                return super.onTransact(code,data,reply,flags);
	        	case TRANSACTION_enqueueTracks:
                {
                    // enforceInterface reads the token the caller wrote first and throws
                    // SecurityException if it differs from DESCRIPTOR. A parcel meant for another
                    // interface is therefore rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    long[] _arg0_0;
                    // createLongArray reads a length and then that many longs. A length of -1,
                    // which is written for a null array, yields null, so the implementation can
                    // receive a null ids array here.
                    _arg0_0 = data.createLongArray();
                    int _arg1_0;
                    // Parcel carries no field names, only values in sequence. Swapping two reads
                    // would shift every later value into the wrong argument without any error.
                    _arg1_0 = data.readInt();
                    boolean _result_0;
                    _result_0 = enqueueTracks( _arg0_0, _arg1_0);
                    // writeNoException must come before the result, because the caller first reads
                    // this header to learn whether the call failed and only then reads the payload
                    // that follows.
                    reply.writeNoException();
                    // Booleans travel as ints, true as 1 and false as 0. The flag reads below
                    // decode any non-zero int as true.
                    reply.writeInt(((_result_0)?(1):(0)));
                    return true;
                }
                case TRANSACTION_enqueueTracksWithSource:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long[] _arg0_0;
                    _arg0_0 = data.createLongArray();
                    int _arg1_0;
                    _arg1_0 = data.readInt();
                    boolean _arg2_0;
                    // Because the test is 0 != readInt(), a sent 1, 2 or -1 all give true, and
                    // only 0 gives false.
                    _arg2_0 = (0!=data.readInt());
                    String _arg3_0;
                    // readString returns null when the caller wrote a null string, so the source
                    // can arrive as null.
                    _arg3_0 = data.readString();
                    boolean _result_1;
                    _result_1 = enqueueTracksWithSource( _arg0_0, _arg1_0, _arg2_0
                    , _arg3_0);
                    reply.writeNoException();
                    reply.writeInt(((_result_1)?(1):(0)));
                    return true;
                }
                case TRANSACTION_playTracks:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long[] _arg0_0;
                    _arg0_0 = data.createLongArray();
                    int _arg1_0;
                    _arg1_0 = data.readInt();
                    // Void methods write only the header, so the reply carries no payload after
                    // it.
                    playTracks( _arg0_0, _arg1_0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openTracks:
                {
                    // openTracks reads six values in sequence: long array, int, flag, int, flag,
                    // string. The caller must write exactly these types in this order, or every
                    // later read is misaligned.
                    data.enforceInterface(DESCRIPTOR);
                    long[] _arg0_0;
                    _arg0_0 = data.createLongArray();
                    int _arg1_0;
                    _arg1_0 = data.readInt();
                    boolean _arg2_0;
                    _arg2_0 = (0!=data.readInt());
                    int _arg3_0;
                    _arg3_0 = data.readInt();
                    boolean _arg4_0;
                    _arg4_0 = (0!=data.readInt());
                    String _arg5_0;
                    _arg5_0 = data.readString();
                    openTracks( _arg0_0, _arg1_0, _arg2_0
                    , _arg3_0, _arg4_0, _arg5_0
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getQueuePosition:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Getters without arguments read nothing after the token. Their int result
                    // follows the header and is sent with writeInt.
                    int _result_2;
                    _result_2 = getQueuePosition();
                    reply.writeNoException();
                    reply.writeInt(_result_2);
                    return true;
                }
                case TRANSACTION_getAudioSessionId:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result_3;
                    _result_3 = getAudioSessionId();
                    reply.writeNoException();
                    reply.writeInt(_result_3);
                    return true;
                }
                case TRANSACTION_isPlaying:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result_4;
                    _result_4 = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(((_result_4)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isPaused:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result_5;
                    _result_5 = isPaused();
                    reply.writeNoException();
                    reply.writeInt(((_result_5)?(1):(0)));
                    return true;
                }
                case TRANSACTION_play:
                {
                    // Playback commands take no arguments, yet the token is still checked, so a
                    // parcel carrying the wrong token cannot trigger play, pause or stop.
                    data.enforceInterface(DESCRIPTOR);
                    play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause:
                {
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_next:
                {
                    data.enforceInterface(DESCRIPTOR);
                    next();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_previous:
                {
                    data.enforceInterface(DESCRIPTOR);
                    previous();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop:
                {
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_rewind:
                {
                    data.enforceInterface(DESCRIPTOR);
                    rewind();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPosition:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _result_6;
                    _result_6 = getPosition();
                    reply.writeNoException();
                    // Long results use writeLong, which takes eight bytes where an int result
                    // takes four. The matching read on the other side must therefore be readLong,
                    // or the reply is misread.
                    reply.writeLong(_result_6);
                    return true;
                }
                case TRANSACTION_getDuration:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _result_7;
                    _result_7 = getDuration();
                    reply.writeNoException();
                    reply.writeLong(_result_7);
                    return true;
                }
                case TRANSACTION_getDurationOf:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0_0;
                    // The track id arrives as a long. getTrackIdAt further down works the other
                    // way round, taking an int position and returning a long id.
                    _arg0_0 = data.readLong();
                    long _result_8;
                    _result_8 = getDurationOf( _arg0_0);
                    reply.writeNoException();
                    reply.writeLong(_result_8);
                    return true;
                }
                case TRANSACTION_getTrackName:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result_9;
                    _result_9 = getTrackName();
                    reply.writeNoException();
                    // writeString accepts null, so a null track name reaches the caller as null
                    // rather than as an empty string.
                    reply.writeString(_result_9);
                    return true;
                }
                case TRANSACTION_getArtistName:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result_10;
                    _result_10 = getArtistName();
                    reply.writeNoException();
                    reply.writeString(_result_10);
                    return true;
                }
                case TRANSACTION_getAlbumId:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _result_11;
                    _result_11 = getAlbumId();
                    reply.writeNoException();
                    reply.writeLong(_result_11);
                    return true;
                }
                case TRANSACTION_getGenre:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result_12;
                    _result_12 = getGenre();
                    reply.writeNoException();
                    reply.writeString(_result_12);
                    return true;
                }
                case TRANSACTION_getArtistId:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _result_13;
                    _result_13 = getArtistId();
                    reply.writeNoException();
                    reply.writeLong(_result_13);
                    return true;
                }
                case TRANSACTION_setQueue:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long[] _arg0_0;
                    _arg0_0 = data.createLongArray();
                    int _arg1_0;
                    _arg1_0 = data.readInt();
                    setQueue( _arg0_0, _arg1_0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getQueue:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long[] _result_14;
                    _result_14 = getQueue();
                    reply.writeNoException();
                    // writeLongArray writes the length first, or -1 when the array is null. An
                    // empty queue and a null queue therefore stay distinguishable on the other
                    // side.
                    reply.writeLongArray(_result_14);
                    return true;
                }
                case TRANSACTION_moveQueueItem:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_0;
                    // The first int read is the source position and the second is the target,
                    // matching the order of moveQueueItem's parameters.
                    _arg0_0 = data.readInt();
                    int _arg1_0;
                    _arg1_0 = data.readInt();
                    moveQueueItem( _arg0_0, _arg1_0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRepeatMode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_0;
                    _arg0_0 = data.readInt();
                    setRepeatMode( _arg0_0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPath:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result_15;
                    _result_15 = getPath();
                    reply.writeNoException();
                    reply.writeString(_result_15);
                    return true;
                }
                case TRANSACTION_getQueueId:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _result_16;
                    _result_16 = getQueueId();
                    reply.writeNoException();
                    reply.writeLong(_result_16);
                    return true;
                }
                case TRANSACTION_getPlaylistName:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result_17;
                    _result_17 = getPlaylistName();
                    reply.writeNoException();
                    reply.writeString(_result_17);
                    return true;
                }
                case TRANSACTION_getAlbumArtUrl:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result_18;
                    _result_18 = getAlbumArtUrl();
                    reply.writeNoException();
                    reply.writeString(_result_18);
                    return true;
                }
                case TRANSACTION_setShuffleMode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_0;
                    _arg0_0 = data.readInt();
                    setShuffleMode( _arg0_0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getQueueSize:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result_19;
                    _result_19 = getQueueSize();
                    reply.writeNoException();
                    reply.writeInt(_result_19);
                    return true;
                }
                case TRANSACTION_addIdsToQueue:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0_0;
                    // This queue call takes int ids, while the other queue calls take long ids.
                    // createIntArray follows the same null-for-minus-one rule as createLongArray.
                    _arg0_0 = data.createIntArray();
                    int _result_20;
                    _result_20 = addIdsToQueue( _arg0_0);
                    reply.writeNoException();
                    reply.writeInt(_result_20);
                    return true;
                }
                case TRANSACTION_findTrackIndex:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_0;
                    // position is read before count. The int result written after the header is
                    // whatever the implementation returns, with no range check here.
                    _arg0_0 = data.readInt();
                    int _arg1_0;
                    _arg1_0 = data.readInt();
                    int _result_21;
                    _result_21 = findTrackIndex( _arg0_0, _arg1_0);
                    reply.writeNoException();
                    reply.writeInt(_result_21);
                    return true;
                }
                case TRANSACTION_indexOfTrack:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0_0;
                    _arg0_0 = data.readLong();
                    int _result_22;
                    _result_22 = indexOfTrack( _arg0_0);
                    reply.writeNoException();
                    reply.writeInt(_result_22);
                    return true;
                }
                case TRANSACTION_removeTrack:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_0;
                    _arg0_0 = data.readInt();
                    removeTrack( _arg0_0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCount:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result_23;
                    _result_23 = getCount();
                    reply.writeNoException();
                    reply.writeInt(_result_23);
                    return true;
                }
                case TRANSACTION_getErrorCode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result_24;
                    _result_24 = getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(_result_24);
                    return true;
                }
                case TRANSACTION_isBuffering:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result_25;
                    _result_25 = isBuffering();
                    reply.writeNoException();
                    reply.writeInt(((_result_25)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getBufferPosition:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _result_26;
                    _result_26 = getBufferPosition();
                    reply.writeNoException();
                    reply.writeLong(_result_26);
                    return true;
                }
                case TRANSACTION_getSpeed:
                {
                    data.enforceInterface(DESCRIPTOR);
                    float _result_27;
                    _result_27 = getSpeed();
                    reply.writeNoException();
                    // The speed is a float, sent with writeFloat, the only float written in this
                    // switch.
                    reply.writeFloat(_result_27);
                    return true;
                }
                case TRANSACTION_removeTracks:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0_0;
                    // The positions arrive as one int array, so a single transaction removes
                    // several entries; removeTrack above handles a single int.
                    _arg0_0 = data.createIntArray();
                    removeTracks( _arg0_0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRepeatMode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result_28;
                    _result_28 = getRepeatMode();
                    reply.writeNoException();
                    reply.writeInt(_result_28);
                    return true;
                }
                case TRANSACTION_getShuffleMode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result_29;
                    _result_29 = getShuffleMode();
                    reply.writeNoException();
                    reply.writeInt(_result_29);
                    return true;
                }
                case TRANSACTION_getAlbumName:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result_30;
                    _result_30 = getAlbumName();
                    reply.writeNoException();
                    reply.writeString(_result_30);
                    return true;
                }
                case TRANSACTION_getTitle:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result_31;
                    _result_31 = getTitle();
                    reply.writeNoException();
                    reply.writeString(_result_31);
                    return true;
                }
                case TRANSACTION_getTrackIdAt:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_0;
                    _arg0_0 = data.readInt();
                    long _result_32;
                    _result_32 = getTrackIdAt( _arg0_0);
                    reply.writeNoException();
                    reply.writeLong(_result_32);
                    return true;
                }
                case TRANSACTION_addTracksByName:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0_0;
                    // The two string arrays are read one after the other, each with its own length
                    // prefix. They can therefore differ in length or be null independently when
                    // they arrive.
                    _arg0_0 = data.createStringArray();
                    String[] _arg1_0;
                    _arg1_0 = data.createStringArray();
                    addTracksByName( _arg0_0, _arg1_0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seek:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _result_33;
                    // The position is read inline as the call's argument. It is the only value
                    // after the token, so the read order still matches the caller's write order.
                    _result_33 = seek(data.readLong());
                    reply.writeNoException();
                    reply.writeLong(_result_33);
                    return true;
                }
                // Answers the framework's descriptor query, as sent by
                // IBinder.getInterfaceDescriptor. No token is checked and no header is written,
                // because that request carries no token and its reader takes the string directly.
                case IBinder.INTERFACE_TRANSACTION:
	            {
	                reply.writeString(DESCRIPTOR);
	                return true;
	            }
	        }
	    }
	    
	    /**
	     * A null binder gives null. queryLocalInterface returns an object only when the binder
	     * lives in this process and has one registered under DESCRIPTOR; calls to that object then
	     * skip parceling entirely. In every other case the binder is wrapped in a new
	     * MediaPlaybackServiceProxy.
	     */
	    static public MediaPlaybackService asInterface(IBinder obj) {
	    	MediaPlaybackService result;
	    	if(obj==null) {
	    		result = null;
	    	} else {
	    		IInterface iI = obj.queryLocalInterface(DESCRIPTOR);
	    		// The instanceof check keeps the cast from throwing ClassCastException when the
	    		// object registered under this descriptor does not implement MediaPlaybackService.
	    		if(iI!=null && iI instanceof MediaPlaybackService) {
	    			result = (MediaPlaybackService) iI;
	    		} else {
	    			result = new MediaPlaybackServiceProxy(obj);
	    		}
	    	}
	    	return result;
	    }
	    
	    /**
	     * This token is written by callers and checked by every interface case through
	     * enforceInterface. Both sides must use the identical string.
	     */
	    private static final java.lang.String DESCRIPTOR = "com.miui.player.service.IMediaPlaybackService";
	    
	    /**
	     * FIRST_CALL_TRANSACTION is 1, so enqueueTracks has code 1 and getPosition, at offset 14,
	     * has code 15. Both processes must share this table, because a shifted number would land
	     * in a different case.
	     */
	    static final int TRANSACTION_enqueueTracks = (IBinder.FIRST_CALL_TRANSACTION+0);
	    static final int TRANSACTION_enqueueTracksWithSource = (IBinder.FIRST_CALL_TRANSACTION+1);
	    static final int TRANSACTION_playTracks = (IBinder.FIRST_CALL_TRANSACTION+2);
	    static final int TRANSACTION_openTracks = (IBinder.FIRST_CALL_TRANSACTION+3);
	    static final int TRANSACTION_getQueuePosition = (IBinder.FIRST_CALL_TRANSACTION+4);
	    static final int TRANSACTION_getAudioSessionId = (IBinder.FIRST_CALL_TRANSACTION+5);
	    static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION+6);
	    static final int TRANSACTION_isPaused = (IBinder.FIRST_CALL_TRANSACTION+7);
	    static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION+8);
	    static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION+9);
	    static final int TRANSACTION_next = (IBinder.FIRST_CALL_TRANSACTION+10);
	    static final int TRANSACTION_previous = (IBinder.FIRST_CALL_TRANSACTION+11);
	    static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION+12);
	    static final int TRANSACTION_rewind = (IBinder.FIRST_CALL_TRANSACTION+13);
	    static final int TRANSACTION_getPosition = (IBinder.FIRST_CALL_TRANSACTION+14);
	    static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION+15);
	    static final int TRANSACTION_getDurationOf = (IBinder.FIRST_CALL_TRANSACTION+16);
	    static final int TRANSACTION_getTrackName = (IBinder.FIRST_CALL_TRANSACTION+17);
	    static final int TRANSACTION_getArtistName = (IBinder.FIRST_CALL_TRANSACTION+18);
	    static final int TRANSACTION_getAlbumId = (IBinder.FIRST_CALL_TRANSACTION+19);
	    static final int TRANSACTION_getGenre = (IBinder.FIRST_CALL_TRANSACTION+20);
	    static final int TRANSACTION_getArtistId = (IBinder.FIRST_CALL_TRANSACTION+21);
	    static final int TRANSACTION_setQueue = (IBinder.FIRST_CALL_TRANSACTION+22);
	    static final int TRANSACTION_getQueue = (IBinder.FIRST_CALL_TRANSACTION+23);
	    static final int TRANSACTION_moveQueueItem = (IBinder.FIRST_CALL_TRANSACTION+24);
	    static final int TRANSACTION_setRepeatMode = (IBinder.FIRST_CALL_TRANSACTION+25);
	    static final int TRANSACTION_getPath = (IBinder.FIRST_CALL_TRANSACTION+26);
	    static final int TRANSACTION_getQueueId = (IBinder.FIRST_CALL_TRANSACTION+27);
	    static final int TRANSACTION_getPlaylistName = (IBinder.FIRST_CALL_TRANSACTION+28);
	    static final int TRANSACTION_getAlbumArtUrl = (IBinder.FIRST_CALL_TRANSACTION+29);
	    static final int TRANSACTION_setShuffleMode = (IBinder.FIRST_CALL_TRANSACTION+30);
	    static final int TRANSACTION_getQueueSize = (IBinder.FIRST_CALL_TRANSACTION+31);
	    /**
	     * addIdsToQueue gets 1 + 32 = 33. Its number comes from this table, not from its place in
	     * the interface, where it is declared first.
	     */
	    static final int TRANSACTION_addIdsToQueue = (IBinder.FIRST_CALL_TRANSACTION+32);
	    static final int TRANSACTION_findTrackIndex = (IBinder.FIRST_CALL_TRANSACTION+33);
	    static final int TRANSACTION_indexOfTrack = (IBinder.FIRST_CALL_TRANSACTION+34);
	    static final int TRANSACTION_removeTrack = (IBinder.FIRST_CALL_TRANSACTION+35);
	    static final int TRANSACTION_getCount = (IBinder.FIRST_CALL_TRANSACTION+36);
	    static final int TRANSACTION_getErrorCode = (IBinder.FIRST_CALL_TRANSACTION+37);
	    static final int TRANSACTION_isBuffering = (IBinder.FIRST_CALL_TRANSACTION+38);
	    static final int TRANSACTION_getBufferPosition = (IBinder.FIRST_CALL_TRANSACTION+39);
	    static final int TRANSACTION_getSpeed = (IBinder.FIRST_CALL_TRANSACTION+40);
	    static final int TRANSACTION_removeTracks = (IBinder.FIRST_CALL_TRANSACTION+41);
	    static final int TRANSACTION_getRepeatMode = (IBinder.FIRST_CALL_TRANSACTION+42);
	    static final int TRANSACTION_getShuffleMode = (IBinder.FIRST_CALL_TRANSACTION+43);
	    static final int TRANSACTION_getAlbumName = (IBinder.FIRST_CALL_TRANSACTION+44);
	    static final int TRANSACTION_getTitle = (IBinder.FIRST_CALL_TRANSACTION+45);
	    static final int TRANSACTION_getTrackIdAt = (IBinder.FIRST_CALL_TRANSACTION+46);
	    static final int TRANSACTION_addTracksByName = (IBinder.FIRST_CALL_TRANSACTION+47);
	    /**
	     * This is the highest code in use. The next new call would take offset 49.
	     */
	    static final int TRANSACTION_seek = (IBinder.FIRST_CALL_TRANSACTION+48);
}
