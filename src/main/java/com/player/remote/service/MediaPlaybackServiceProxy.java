/*
 * Encodes playback commands and queries for a player service in another process and decodes their
 * replies. Every method follows one path. obtain starts a parcel with the interface token, and the
 * method appends its arguments in a fixed order. call then performs a blocking transact, recycles
 * the request and rethrows any remote exception. Finally the method reads one result and recycles
 * the reply. Transaction codes come from MediaPlaybackServiceStub, so both classes use one
 * numbering.
 */
package com.player.remote.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of the MediaPlaybackService binder protocol: writes each call in the layout that
 * MediaPlaybackServiceStub.onTransact reads, and reads its reply.
 */
final class MediaPlaybackServiceProxy implements MediaPlaybackService
{
	/**
	 * This token is written first in every request, and a receiver using enforceInterface rejects
	 * a request whose token differs.
	 */
	private static final String DESCRIPTOR = "com.miui.player.service.IMediaPlaybackService";
	/**
	 * The player's binder: asBinder returns it, and every call transacts on it.
	 */
	private final IBinder remote;

	/**
	 * Takes the binder as given. With a null binder, the first call throws a NullPointerException
	 * out of call after both parcels are recycled.
	 */
	MediaPlaybackServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Every request must begin with this token before any argument.
	 */
	private Parcel obtain() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/**
	 * Sends one call and recycles its data. The reply is returned past its exception header, for the
	 * caller to read and recycle.
	 */
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			// Flags 0 make the transaction synchronous, so each method blocks its caller until the
			// player has answered.
			remote.transact(code, data, reply, 0);
			// Rethrows an exception the remote side recorded in the header, so a failure is
			// reported instead of being read as a result.
			reply.readException();
			return reply;
		} catch (RemoteException | RuntimeException e) {
			// On failure the reply never reaches a caller, so it is recycled here before
			// rethrowing.
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
	}

	@Override
	public int addIdsToQueue(int[] ids) throws RemoteException {
		Parcel data = obtain();
		// The int array goes as a length followed by its elements, and a null array is sent as
		// length -1; the int reply is returned.
		data.writeIntArray(ids);
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_addIdsToQueue, data);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void addTracksByName(String[] names, String[] values) throws RemoteException {
		Parcel data = obtain();
		// names go first and values second, and swapping the writes would swap them on the far
		// side.
		data.writeStringArray(names);
		data.writeStringArray(values);
		call(MediaPlaybackServiceStub.TRANSACTION_addTracksByName, data).recycle();
	}

	@Override
	public int findTrackIndex(int position, int count) throws RemoteException {
		Parcel data = obtain();
		// position precedes count in the request; both are plain ints.
		data.writeInt(position);
		data.writeInt(count);
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_findTrackIndex, data);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean enqueueTracks(long[] ids, int action) throws RemoteException {
		Parcel data = obtain();
		data.writeLongArray(ids);
		data.writeInt(action);
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_enqueueTracks, data);
		try {
			// The reply's int is read as a boolean, so any non-zero value is true.
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean enqueueTracksWithSource(long[] ids, int action, boolean flag, String source) throws RemoteException {
		// The layout is the long array, action, the flag as 1 or 0, and then source; a null source
		// is written as a null string.
		Parcel data = obtain();
		data.writeLongArray(ids);
		data.writeInt(action);
		data.writeInt(flag ? 1 : 0);
		data.writeString(source);
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_enqueueTracksWithSource, data);
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getAlbumArtUrl() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getAlbumArtUrl, obtain());
		try {
			// Text queries read one string from the reply, which is null if the player wrote null.
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getAlbumName() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getAlbumName, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long getAlbumId() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getAlbumId, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getArtistName() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getArtistName, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long getArtistId() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getArtistId, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getAudioSessionId() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getAudioSessionId, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long getBufferPosition() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getBufferPosition, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getCount() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getCount, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	/**
	 * getDurationOf sends an id argument, unlike getDuration further down, which sends only the
	 * token.
	 */
	@Override
	public long getDurationOf(long id) throws RemoteException {
		Parcel data = obtain();
		data.writeLong(id);
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getDurationOf, data);
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getErrorCode() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getErrorCode, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getGenre() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getGenre, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getShuffleMode() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getShuffleMode, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public float getSpeed() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getSpeed, obtain());
		try {
			// Speed is returned as a float, so the reply is read with readFloat.
			return reply.readFloat();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getPlaylistName() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getPlaylistName, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	/**
	 * getQueueId reads a long, while getQueueSize and getQueuePosition read ints; each reader must
	 * match the width the player wrote.
	 */
	@Override
	public long getQueueId() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getQueueId, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long[] getQueue() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getQueue, obtain());
		try {
			// createLongArray allocates a fresh array from the reply's length prefix, and returns
			// null when the player wrote a null array.
			return reply.createLongArray();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getQueueSize() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getQueueSize, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getQueuePosition() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getQueuePosition, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getRepeatMode() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getRepeatMode, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	/**
	 * position is sent as an int, while the reply is read as a long.
	 */
	@Override
	public long getTrackIdAt(int position) throws RemoteException {
		Parcel data = obtain();
		data.writeInt(position);
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getTrackIdAt, data);
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getTrackName() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getTrackName, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getTitle() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getTitle, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isBuffering() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_isBuffering, obtain());
		try {
			// isBuffering, isPaused and isPlaying all decode their int reply as true when it is
			// non-zero.
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isPaused() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_isPaused, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isPlaying() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_isPlaying, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void moveQueueItem(int from, int to) throws RemoteException {
		Parcel data = obtain();
		// from is written before to, and nothing but their order distinguishes the two ints.
		data.writeInt(from);
		data.writeInt(to);
		call(MediaPlaybackServiceStub.TRANSACTION_moveQueueItem, data).recycle();
	}

	@Override
	public void next() throws RemoteException {
		// Commands without a result still go through call so a remote exception surfaces, and then
		// the empty reply is recycled at once.
		call(MediaPlaybackServiceStub.TRANSACTION_next, obtain()).recycle();
	}

	@Override
	public void openTracks(long[] ids, int position, boolean firstFlag, int mode, boolean secondFlag, String source) throws RemoteException {
		Parcel data = obtain();
		// Six fields go in a fixed order: the id array, position, firstFlag as 1 or 0, mode,
		// secondFlag as 1 or 0, and source. Inserting or reordering a write shifts every later
		// field on the far side.
		data.writeLongArray(ids);
		data.writeInt(position);
		data.writeInt(firstFlag ? 1 : 0);
		data.writeInt(mode);
		data.writeInt(secondFlag ? 1 : 0);
		data.writeString(source);
		call(MediaPlaybackServiceStub.TRANSACTION_openTracks, data).recycle();
	}

	@Override
	public void pause() throws RemoteException {
		call(MediaPlaybackServiceStub.TRANSACTION_pause, obtain()).recycle();
	}

	@Override
	public void play() throws RemoteException {
		// play sends no argument; the request holds only the token.
		call(MediaPlaybackServiceStub.TRANSACTION_play, obtain()).recycle();
	}

	@Override
	public void playTracks(long[] ids, int position) throws RemoteException {
		Parcel data = obtain();
		data.writeLongArray(ids);
		data.writeInt(position);
		call(MediaPlaybackServiceStub.TRANSACTION_playTracks, data).recycle();
	}

	@Override
	public void previous() throws RemoteException {
		call(MediaPlaybackServiceStub.TRANSACTION_previous, obtain()).recycle();
	}

	@Override
	public void stop() throws RemoteException {
		call(MediaPlaybackServiceStub.TRANSACTION_stop, obtain()).recycle();
	}

	@Override
	public int indexOfTrack(long id) throws RemoteException {
		Parcel data = obtain();
		data.writeLong(id);
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_indexOfTrack, data);
		try {
			// The int reply is returned unchanged, with no check on its range.
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void removeTrack(int position) throws RemoteException {
		Parcel data = obtain();
		data.writeInt(position);
		call(MediaPlaybackServiceStub.TRANSACTION_removeTrack, data).recycle();
	}

	@Override
	public void removeTracks(int[] positions) throws RemoteException {
		Parcel data = obtain();
		// positions travel as one int array, and a null array is sent as length -1.
		data.writeIntArray(positions);
		call(MediaPlaybackServiceStub.TRANSACTION_removeTracks, data).recycle();
	}

	/**
	 * setQueue has the same layout as playTracks, a long array and then an int position, under a
	 * different code.
	 */
	@Override
	public void setQueue(long[] ids, int position) throws RemoteException {
		Parcel data = obtain();
		data.writeLongArray(ids);
		data.writeInt(position);
		call(MediaPlaybackServiceStub.TRANSACTION_setQueue, data).recycle();
	}

	@Override
	public void rewind() throws RemoteException {
		call(MediaPlaybackServiceStub.TRANSACTION_rewind, obtain()).recycle();
	}

	@Override
	public long getPosition() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getPosition, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	/**
	 * getDuration and getPosition send only the token and each read a long.
	 */
	@Override
	public long getDuration() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getDuration, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getPath() throws RemoteException {
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_getPath, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void setRepeatMode(int mode) throws RemoteException {
		Parcel data = obtain();
		// The mode is passed through as a plain int, with no range check on this side.
		data.writeInt(mode);
		call(MediaPlaybackServiceStub.TRANSACTION_setRepeatMode, data).recycle();
	}

	@Override
	public void setShuffleMode(int mode) throws RemoteException {
		Parcel data = obtain();
		data.writeInt(mode);
		call(MediaPlaybackServiceStub.TRANSACTION_setShuffleMode, data).recycle();
	}

	@Override
	public long seek(long position) throws RemoteException {
		Parcel data = obtain();
		// Unlike the other commands, seek sends a long and reads a long result back from the
		// reply.
		data.writeLong(position);
		Parcel reply = call(MediaPlaybackServiceStub.TRANSACTION_seek, data);
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}
}
