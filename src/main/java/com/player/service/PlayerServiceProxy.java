/*
 * Turns each CorePlayerInterface method into one synchronous binder transaction on the remote
 * object and turns the reply back into a return value. Every method builds its request with
 * obtain, which stamps the interface token, then writes its arguments in a fixed order and passes
 * the parcel to call. call sends it, rethrows any exception the service reported and returns the
 * reply positioned at the first result. Getters read one value and recycle the reply in a finally
 * block, while commands recycle it as soon as call returns. The only state is the remote binder,
 * which never changes after construction.
 */
package com.player.service;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of the CorePlayerInterface binder protocol: writes each call under the code and in
 * the layout that CorePlayerStub.onTransact reads, and reads its reply.
 */
final class PlayerServiceProxy implements CorePlayerInterface
{
	/**
	 * Interface token written at the head of every request; it has to match, character for
	 * character, the descriptor the stub checks, or every call is rejected.
	 */
	private static final String DESCRIPTOR = "com.sec.android.app.music.ICorePlayerService";
	/**
	 * Every transaction goes through this binder, and asBinder returns it unchanged.
	 */
	private final IBinder remote;

	PlayerServiceProxy(IBinder remote) {
		// No null check: a null binder fails with a NullPointerException on the first call, not
		// here.
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private Parcel obtain() {
		Parcel data = Parcel.obtain();
		// The token must come before any argument, because the stub checks it first and then reads
		// fields in order; every method builds its data here so none can skip it.
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/**
	 * Sends one call and recycles its data. The reply is returned past its exception header, for the
	 * caller to read and recycle.
	 */
	private Parcel call(int code, Parcel data) throws RemoteException {
		// The reply is taken from the pool before the send, since transact fills it in place.
		Parcel reply = Parcel.obtain();
		try {
			// Flags 0 makes the call synchronous: this thread blocks until the service returns, so
			// a slow service delays every caller of the proxy.
			remote.transact(code, data, reply, 0);
			// readException consumes the status header the stub writes first; if the service
			// threw, it rethrows that exception here, and otherwise leaves the read position at
			// the first result value.
			reply.readException();
			return reply;
		} catch (RemoteException | RuntimeException e) {
			// On failure no one else holds the reply, so it is recycled before rethrowing; on
			// success ownership passes to the caller, which must recycle it.
			reply.recycle();
			throw e;
		} finally {
			// The data is recycled on every path, so callers must not touch it after handing it
			// in.
			data.recycle();
		}
	}

	@Override
	public int getErrorCode() throws RemoteException {
		// Each code must equal the one the stub uses for this method; codes do not follow
		// declaration order, so a new method's code has to be checked against the stub rather than
		// taken as the next number here.
		Parcel reply = call(36, obtain());
		try {
			return reply.readInt();
		} finally {
			// The finally returns the reply to the pool even if reading the value throws.
			reply.recycle();
		}
	}

	@Override
	public int getPlayerState() throws RemoteException {
		Parcel reply = call(31, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getQueueLength() throws RemoteException {
		Parcel reply = call(26, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long[] getQueueIds() throws RemoteException {
		Parcel reply = call(25, obtain());
		try {
			// createLongArray reads a length prefix and then that many longs; a length of -1, as
			// written for a null array, gives null, so callers must handle null as well as empty.
			return reply.createLongArray();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getPlaybackState() throws RemoteException {
		Parcel reply = call(4, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long getPlaybackPosition() throws RemoteException {
		Parcel reply = call(87, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long getRemainingTime() throws RemoteException {
		Parcel reply = call(86, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long getElapsedTime() throws RemoteException {
		Parcel reply = call(85, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getArtistName() throws RemoteException {
		Parcel reply = call(67, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getPlaybackStateName() throws RemoteException {
		Parcel reply = call(5, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getRepeatMode() throws RemoteException {
		Parcel reply = call(6, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getRepeatState() throws RemoteException {
		Parcel reply = call(22, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isShuffleEnabled() throws RemoteException {
		Parcel reply = call(7, obtain());
		try {
			// Booleans cross as ints: the stub writes 1 or 0, and any nonzero value reads as true.
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isRepeatEnabled() throws RemoteException {
		Parcel reply = call(8, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getCurrentArtist() throws RemoteException {
		Parcel reply = call(21, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getAlbumTitle() throws RemoteException {
		Parcel reply = call(68, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isBuffering() throws RemoteException {
		Parcel reply = call(64, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isScanning() throws RemoteException {
		Parcel reply = call(9, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getAlbumArtUrl() throws RemoteException {
		Parcel reply = call(20, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isSeekable() throws RemoteException {
		Parcel reply = call(45, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isPrepared() throws RemoteException {
		Parcel reply = call(65, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isPlaying() throws RemoteException {
		Parcel reply = call(79, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void playTracks(long[] paramArrayOfLong, int paramInt, boolean paramBoolean) throws RemoteException {
		Parcel data = obtain();
		// Written as array, then int, then flag; the stub reads in that same order, so swapping
		// two writes shifts every later field and the stub misreads them.
		data.writeLongArray(paramArrayOfLong);
		data.writeInt(paramInt);
		data.writeInt(paramBoolean ? 1 : 0);
		// Even with no result, call still reads the exception header, so a failure in the service
		// reaches this caller; the reply is then recycled at once.
		call(1, data).recycle();
	}

	@Override
	public void rewind() throws RemoteException {
		// No arguments: the request holds only the interface token.
		call(14, obtain()).recycle();
	}

	@Override
	public void stopPlayback() throws RemoteException {
		call(10, obtain()).recycle();
	}

	@Override
	public void reloadLibrary() throws RemoteException {
		call(75, obtain()).recycle();
	}

	@Override
	public int getBufferPercent() throws RemoteException {
		Parcel reply = call(74, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getBufferedPosition() throws RemoteException {
		Parcel reply = call(84, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Uri getCurrentUri() throws RemoteException {
		Parcel reply = call(48, obtain());
		try {
			// A Uri reply starts with a marker int: 0 means null and nothing follows, nonzero
			// means a Uri body follows for Uri.CREATOR to read; a reply of 0 returns null without
			// reading further.
			return reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Uri getNextUri() throws RemoteException {
		Parcel reply = call(49, obtain());
		try {
			return reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Uri getAlbumArtUri(boolean paramBoolean) throws RemoteException {
		Parcel data = obtain();
		// The flag is the only argument, sent as 1 or 0.
		data.writeInt(paramBoolean ? 1 : 0);
		Parcel reply = call(50, data);
		try {
			return reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Uri getArtUri() throws RemoteException {
		Parcel reply = call(51, obtain());
		try {
			return reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void setDataSource(Uri paramUri) throws RemoteException {
		Parcel data = obtain();
		// Same layout as the Uri replies: a 1 marker followed by the Uri body, or a lone 0 for
		// null, so the stub can tell null from a value.
		if (paramUri != null) {
			data.writeInt(1);
			paramUri.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
		call(52, data).recycle();
	}

	@Override
	public void playNext() throws RemoteException {
		call(46, obtain()).recycle();
	}

	@Override
	public void setEffectEnabled(int effectType, boolean enabled) throws RemoteException {
		Parcel data = obtain();
		data.writeInt(effectType);
		data.writeInt(enabled ? 1 : 0);
		call(53, data).recycle();
	}

	@Override
	public int getAudioSessionId() throws RemoteException {
		Parcel reply = call(43, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void setQueueOrder(int[] paramArrayOfInt) throws RemoteException {
		Parcel data = obtain();
		// writeIntArray writes the length and then the elements, or -1 for a null array, so the
		// stub can tell null from empty.
		data.writeIntArray(paramArrayOfInt);
		call(54, data).recycle();
	}

	@Override
	public void deleteTracks(int[] paramArrayOfInt) throws RemoteException {
		Parcel data = obtain();
		data.writeIntArray(paramArrayOfInt);
		call(55, data).recycle();
	}

	@Override
	public int getSampleRate() throws RemoteException {
		Parcel reply = call(37, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long getLastPosition() throws RemoteException {
		Parcel reply = call(29, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void setSpeed(float paramFloat) throws RemoteException {
		Parcel data = obtain();
		// No range check here; whatever float is given reaches the service as is.
		data.writeFloat(paramFloat);
		call(56, data).recycle();
	}

	@Override
	public void openFile(String paramString) throws RemoteException {
		Parcel data = obtain();
		// writeString accepts null, and readString on the other side then yields null.
		data.writeString(paramString);
		call(57, data).recycle();
	}

	@Override
	public String getLyrics() throws RemoteException {
		Parcel reply = call(58, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void setSearchQuery(String paramString) throws RemoteException {
		Parcel data = obtain();
		data.writeString(paramString);
		call(59, data).recycle();
	}

	@Override
	public String getSearchQuery() throws RemoteException {
		Parcel reply = call(60, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void reorderQueue(int[] queryArray, int[] entryArray) throws RemoteException {
		Parcel data = obtain();
		// Two arrays back to back, each with its own length prefix, so the stub can split them
		// even when their lengths differ.
		data.writeIntArray(queryArray);
		data.writeIntArray(entryArray);
		call(61, data).recycle();
	}

	@Override
	public int[] getShuffleOrder() throws RemoteException {
		Parcel reply = call(62, obtain());
		try {
			return reply.createIntArray();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int[] getPlayOrder() throws RemoteException {
		Parcel reply = call(63, obtain());
		try {
			return reply.createIntArray();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isPackageAllowed(String packageName, String callerToken) throws RemoteException {
		Parcel data = obtain();
		// Two strings in this order, then a boolean read from the reply as an int.
		data.writeString(packageName);
		data.writeString(callerToken);
		Parcel reply = call(66, data);
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getSongTitle() throws RemoteException {
		Parcel reply = call(71, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isMuted() throws RemoteException {
		Parcel reply = call(70, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void setVolume(int volume) throws RemoteException {
		Parcel data = obtain();
		data.writeInt(volume);
		call(72, data).recycle();
	}

	@Override
	public int getVolume() throws RemoteException {
		Parcel reply = call(38, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void seekTo(long paramLong) throws RemoteException {
		Parcel data = obtain();
		data.writeLong(paramLong);
		call(39, data).recycle();
	}

	@Override
	public void setShuffle(boolean paramBoolean, int paramInt) throws RemoteException {
		Parcel data = obtain();
		data.writeInt(paramBoolean ? 1 : 0);
		// Flag before int here, the reverse of addToQueue's long then flag; each method's order is
		// its own and must match the stub, not a common pattern.
		data.writeInt(paramInt);
		call(73, data).recycle();
	}

	@Override
	public String getFilePath() throws RemoteException {
		Parcel reply = call(40, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getPlaylistName() throws RemoteException {
		Parcel reply = call(41, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getTrackIndex() throws RemoteException {
		Parcel reply = call(42, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean isFavorite() throws RemoteException {
		Parcel reply = call(44, obtain());
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getCodec() throws RemoteException {
		Parcel reply = call(89, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean removeFromQueue(long[] paramArrayOfLong) throws RemoteException {
		Parcel data = obtain();
		data.writeLongArray(paramArrayOfLong);
		Parcel reply = call(78, data);
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long getDuration() throws RemoteException {
		Parcel reply = call(17, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long getCurrentPosition() throws RemoteException {
		Parcel reply = call(18, obtain());
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getBitrate() throws RemoteException {
		Parcel reply = call(76, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public long seekRelative(long relativeAmount) throws RemoteException {
		Parcel data = obtain();
		// Unlike seekTo, this call returns a long read from the reply; argument and result travel
		// in separate parcels.
		data.writeLong(relativeAmount);
		Parcel reply = call(19, data);
		try {
			return reply.readLong();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getCurrentAlbum() throws RemoteException {
		Parcel reply = call(23, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public String getTrackTitle() throws RemoteException {
		Parcel reply = call(28, obtain());
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int addToQueue(long trackId, boolean playFlag) throws RemoteException {
		Parcel data = obtain();
		data.writeLong(trackId);
		// A long then a flag, and an int comes back.
		data.writeInt(playFlag ? 1 : 0);
		Parcel reply = call(82, data);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void enqueue(long[] tracks, int idType) throws RemoteException {
		Parcel data = obtain();
		data.writeLongArray(tracks);
		data.writeInt(idType);
		call(24, data).recycle();
	}

	@Override
	public void enqueueToPlaylist(long[] tracks, int position, String playlistName) throws RemoteException {
		Parcel data = obtain();
		// Array, int, string; both writeLongArray and writeString accept null and encode it.
		data.writeLongArray(tracks);
		data.writeInt(position);
		data.writeString(playlistName);
		call(81, data).recycle();
	}

	@Override
	public void skipTo(long trackId) throws RemoteException {
		Parcel data = obtain();
		data.writeLong(trackId);
		call(83, data).recycle();
	}

	@Override
	public int getChannelCount() throws RemoteException {
		Parcel reply = call(77, obtain());
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void pause() throws RemoteException {
		call(12, obtain()).recycle();
	}

	@Override
	public void next() throws RemoteException {
		call(11, obtain()).recycle();
	}

	@Override
	public void previous() throws RemoteException {
		call(16, obtain()).recycle();
	}

	@Override
	public void clearQueue() throws RemoteException {
		call(80, obtain()).recycle();
	}

	@Override
	public void release() throws RemoteException {
		// A remote command only: the binder is kept and this proxy can still make further calls.
		call(88, obtain()).recycle();
	}

	@Override
	public void insertTracks(long[] queue, int position) throws RemoteException {
		Parcel data = obtain();
		data.writeLongArray(queue);
		data.writeInt(position);
		call(2, data).recycle();
	}

	@Override
	public void skipForward() throws RemoteException {
		call(13, obtain()).recycle();
	}

	@Override
	public int getEqualizerBand(int queueLength, int bandCount) throws RemoteException {
		Parcel data = obtain();
		// Two ints in this order, and an int comes back.
		data.writeInt(queueLength);
		data.writeInt(bandCount);
		Parcel reply = call(32, data);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void setEqualizer(int band, int value) throws RemoteException {
		Parcel data = obtain();
		data.writeInt(band);
		data.writeInt(value);
		call(27, data).recycle();
	}

	@Override
	public void resume() throws RemoteException {
		call(15, obtain()).recycle();
	}

	@Override
	public void stop() throws RemoteException {
		// stop and stopPlayback use different codes, 47 and 10, so each reaches its own case in
		// the stub.
		call(47, obtain()).recycle();
	}

	@Override
	public int findIndexOf(long trackIndex) throws RemoteException {
		Parcel data = obtain();
		// A long goes out and an int comes back, so the argument and result widths differ.
		data.writeLong(trackIndex);
		Parcel reply = call(34, data);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void removeAt(int index) throws RemoteException {
		Parcel data = obtain();
		data.writeInt(index);
		call(35, data).recycle();
	}

	@Override
	public int countMatching(int[] paramArrayOfInt) throws RemoteException {
		Parcel data = obtain();
		data.writeIntArray(paramArrayOfInt);
		Parcel reply = call(33, data);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void setLabel(int position, String name) throws RemoteException {
		Parcel data = obtain();
		// setLabel and renamePlaylist share the layout int then string; only their codes, 3 and
		// 69, tell them apart.
		data.writeInt(position);
		data.writeString(name);
		call(3, data).recycle();
	}

	@Override
	public void renamePlaylist(int position, String newName) throws RemoteException {
		Parcel data = obtain();
		data.writeInt(position);
		data.writeString(newName);
		call(69, data).recycle();
	}

	@Override
	public void setRepeatMode(int mode) throws RemoteException {
		Parcel data = obtain();
		// The setter's code, 30, differs from getRepeatMode's 6; getter and setter are unrelated
		// codes.
		data.writeInt(mode);
		call(30, data).recycle();
	}
}
