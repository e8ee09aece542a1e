/*
 * Delivers playback events from a player service to a client as binder calls. A client subclasses
 * PlaybackCallback and implements the fourteen event methods. onTransact reads each event's
 * arguments from the parcel in the order the Proxy wrote them, then invokes the matching method.
 * On the service side, asInterface turns a received binder into either the same-process callback
 * or a Proxy. The Proxy's methods encode each event and send it, dropping it if the client is
 * gone. DESCRIPTOR and the TRANSACTION codes tie the two directions together.
 */
package com.meizu.media.player.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Callback binder a client registers with PlaybackService: onTransact turns the service's calls into
 * the abstract methods. asInterface gives the service side a Proxy for a callback in another process.
 */
public abstract class PlaybackCallback extends Binder implements IInterface
{
	/**
	 * Every event parcel starts with this token, and onTransact rejects a parcel whose token
	 * differs.
	 */
	static final String DESCRIPTOR = "com.meizu.media.music.player.IPlaybackCallback";
	/**
	 * The event codes are positional from FIRST_CALL_TRANSACTION, and sender and receiver must
	 * list them in the same order. Adding one in the middle shifts every later code.
	 */
	static final int TRANSACTION_onPositionChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_onPlayModeChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_onRepeatModeChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_onShuffleModeChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_onQueueChanged = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_onQueuePositionChanged = IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int TRANSACTION_onBufferingChanged = IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int TRANSACTION_onStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_onTrackChanged = IBinder.FIRST_CALL_TRANSACTION + 10;
	static final int TRANSACTION_onProgressChanged = IBinder.FIRST_CALL_TRANSACTION + 11;
	static final int TRANSACTION_onTrackInfoChanged = IBinder.FIRST_CALL_TRANSACTION + 12;
	static final int TRANSACTION_onMetaChanged = IBinder.FIRST_CALL_TRANSACTION + 13;

	/**
	 * Registers this object under DESCRIPTOR, so queryLocalInterface on its binder returns it and
	 * asInterface in the same process skips parceling. Proxy inherits this constructor too, so a
	 * Proxy is itself a local binder under the same token.
	 */
	public PlaybackCallback() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Null in gives null out. Otherwise it returns the callback attached to the binder, or a new
	 * Proxy around a binder from another process.
	 */
	public static PlaybackCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof PlaybackCallback) {
			return (PlaybackCallback) local;
		}
		return new Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	public abstract void onPositionChanged(int position);

	public abstract void onPlayModeChanged(int mode);

	public abstract void onRepeatModeChanged(int mode);

	public abstract void onShuffleModeChanged(int mode);

	public abstract void onStateChanged(int state, int extra);

	/**
	 * The list arrives through Parcel.readArrayList, so its elements must be types a Parcel can
	 * write and this class's loader can resolve.
	 */
	public abstract void onQueueChanged(List queue);

	public abstract void onError(int code, String message);

	public abstract void onQueuePositionChanged(int index);

	public abstract void onBufferingChanged(int percent);

	public abstract void onStatusChanged(int status);

	public abstract void onTrackChanged(String track);

	public abstract void onProgressChanged(float progress);

	public abstract void onTrackInfoChanged(String track, int index, int duration);

	public abstract void onMetaChanged(String title, String artist, String album, String uri, long id);

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		// Every case verifies the token, reads the arguments in declaration order and calls the
		// handler. It writes only a no-exception header, because events return nothing.
		case TRANSACTION_onPositionChanged:
			data.enforceInterface(DESCRIPTOR);
			onPositionChanged(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_onPlayModeChanged:
			data.enforceInterface(DESCRIPTOR);
			onPlayModeChanged(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_onRepeatModeChanged:
			data.enforceInterface(DESCRIPTOR);
			onRepeatModeChanged(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_onShuffleModeChanged:
			data.enforceInterface(DESCRIPTOR);
			onShuffleModeChanged(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_onStateChanged:
			data.enforceInterface(DESCRIPTOR);
			// Two ints are read left to right, state first and then extra; swapping the reads
			// would swap the values.
			onStateChanged(data.readInt(), data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_onQueueChanged:
			data.enforceInterface(DESCRIPTOR);
			// getClass() is the concrete subclass, and its class loader resolves any parcelable
			// elements in the list.
			onQueueChanged(data.readArrayList(getClass().getClassLoader()));
			reply.writeNoException();
			return true;
		case TRANSACTION_onError:
			data.enforceInterface(DESCRIPTOR);
			onError(data.readInt(), data.readString());
			reply.writeNoException();
			return true;
		case TRANSACTION_onQueuePositionChanged:
			data.enforceInterface(DESCRIPTOR);
			onQueuePositionChanged(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_onBufferingChanged:
			data.enforceInterface(DESCRIPTOR);
			onBufferingChanged(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_onStatusChanged:
			data.enforceInterface(DESCRIPTOR);
			onStatusChanged(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_onTrackChanged:
			data.enforceInterface(DESCRIPTOR);
			onTrackChanged(data.readString());
			reply.writeNoException();
			return true;
		case TRANSACTION_onProgressChanged:
			data.enforceInterface(DESCRIPTOR);
			onProgressChanged(data.readFloat());
			reply.writeNoException();
			return true;
		case TRANSACTION_onTrackInfoChanged:
			data.enforceInterface(DESCRIPTOR);
			// The track string comes before index and duration, matching the write order in
			// onTrackInfoChanged.
			onTrackInfoChanged(data.readString(), data.readInt(), data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_onMetaChanged:
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates arguments left to right, so the reads follow the write order: title,
			// artist, album, uri, and then the long id.
			onMetaChanged(data.readString(), data.readString(), data.readString(), data.readString(), data.readLong());
			reply.writeNoException();
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}

	/** Forwards each event to a callback binder in another process. */
	private static final class Proxy extends PlaybackCallback
	{
		/**
		 * asBinder returns this binder rather than the wrapper, so writing a Proxy into a parcel
		 * passes on the client's own binder.
		 */
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		/**
		 * Sends one event synchronously with flags 0 and always recycles both parcels. The event
		 * methods declare no RemoteException, so a failing client is caught here and the event is
		 * lost. A RuntimeException rethrown by readException still reaches the caller.
		 */
		private void send(int code, Parcel data) {
			Parcel reply = Parcel.obtain();
			try {
				remote.transact(code, data, reply, 0);
				reply.readException();
			} catch (RemoteException e) {
				// The client process is gone; its events are dropped.
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public void onPositionChanged(int position) {
			// Each event builds its own parcel, with the token first and then the arguments in the
			// order onTransact reads them; send recycles it.
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(position);
			send(TRANSACTION_onPositionChanged, data);
		}

		@Override
		public void onPlayModeChanged(int mode) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(mode);
			send(TRANSACTION_onPlayModeChanged, data);
		}

		@Override
		public void onRepeatModeChanged(int mode) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(mode);
			send(TRANSACTION_onRepeatModeChanged, data);
		}

		@Override
		public void onShuffleModeChanged(int mode) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(mode);
			send(TRANSACTION_onShuffleModeChanged, data);
		}

		@Override
		public void onStateChanged(int state, int extra) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(state);
			data.writeInt(extra);
			send(TRANSACTION_onStateChanged, data);
		}

		@Override
		public void onQueueChanged(List queue) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			// writeList writes each element by its runtime type, and the receiver reads it back
			// with readArrayList.
			data.writeList(queue);
			send(TRANSACTION_onQueueChanged, data);
		}

		@Override
		public void onError(int code, String message) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(code);
			data.writeString(message);
			send(TRANSACTION_onError, data);
		}

		@Override
		public void onQueuePositionChanged(int index) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(index);
			send(TRANSACTION_onQueuePositionChanged, data);
		}

		@Override
		public void onBufferingChanged(int percent) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(percent);
			send(TRANSACTION_onBufferingChanged, data);
		}

		@Override
		public void onStatusChanged(int status) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(status);
			send(TRANSACTION_onStatusChanged, data);
		}

		@Override
		public void onTrackChanged(String track) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(track);
			send(TRANSACTION_onTrackChanged, data);
		}

		@Override
		public void onProgressChanged(float progress) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			// Progress is sent as a float and read back with readFloat; a double would not match
			// the layout.
			data.writeFloat(progress);
			send(TRANSACTION_onProgressChanged, data);
		}

		@Override
		public void onTrackInfoChanged(String track, int index, int duration) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(track);
			data.writeInt(index);
			data.writeInt(duration);
			send(TRANSACTION_onTrackInfoChanged, data);
		}

		@Override
		public void onMetaChanged(String title, String artist, String album, String uri, long id) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(title);
			data.writeString(artist);
			data.writeString(album);
			data.writeString(uri);
			data.writeLong(id);
			send(TRANSACTION_onMetaChanged, data);
		}
	}
}
