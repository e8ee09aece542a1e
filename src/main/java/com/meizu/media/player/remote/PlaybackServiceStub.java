/*
 * Maps binder transactions for the player's control interface onto the abstract PlaybackService
 * methods. Its Proxy writes the same calls for a binder in another process. Both sides rely on
 * DESCRIPTOR and the TRANSACTION codes, and on each request carrying the token followed by its
 * arguments in declaration order. Callbacks cross as strong binders. The Proxy sends the
 * callback's binder, and onTransact rebuilds a PlaybackCallback from it with
 * PlaybackCallback.asInterface before calling registerCallback or unregisterCallback.
 */
package com.meizu.media.player.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the PlaybackService binder protocol; asInterface wraps a binder that is not a
 * local stub in the Proxy below, which writes the same codes and parcel layout.
 */
public abstract class PlaybackServiceStub extends Binder implements PlaybackService
{
	/**
	 * The token is placed first in each request, and enforceInterface throws SecurityException
	 * when the received token differs.
	 */
	static final String DESCRIPTOR = "com.meizu.media.music.player.IPlaybackService";
	/**
	 * These are positional codes from FIRST_CALL_TRANSACTION. Both processes must agree on this
	 * order, or calls land on the wrong method.
	 */
	static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_previous = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 7;

	/**
	 * A binder exposing a local PlaybackService under DESCRIPTOR is returned as is. Any other
	 * non-null binder gets a new Proxy.
	 */
	public static PlaybackService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof PlaybackService) {
			return (PlaybackService) local;
		}
		return new Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		// This case returns a result: the no-exception header comes before the value, and true is
		// sent as 1.
		case TRANSACTION_isPlaying:
			data.enforceInterface(DESCRIPTOR);
			boolean isPlayingResult = isPlaying();
			reply.writeNoException();
			reply.writeInt(isPlayingResult ? 1 : 0);
			return true;
		// Void cases write only the no-exception header, which the Proxy still reads so a remote
		// failure surfaces.
		case TRANSACTION_play:
			data.enforceInterface(DESCRIPTOR);
			play(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_pause:
			data.enforceInterface(DESCRIPTOR);
			pause();
			reply.writeNoException();
			return true;
		case TRANSACTION_previous:
			data.enforceInterface(DESCRIPTOR);
			previous();
			reply.writeNoException();
			return true;
		case TRANSACTION_next:
			data.enforceInterface(DESCRIPTOR);
			next();
			reply.writeNoException();
			return true;
		case TRANSACTION_seekTo:
			data.enforceInterface(DESCRIPTOR);
			seekTo(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_registerCallback:
			data.enforceInterface(DESCRIPTOR);
			// A null binder becomes a null callback. A binder from another process becomes a
			// PlaybackCallback.Proxy, through which events can be sent back.
			registerCallback(PlaybackCallback.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		case TRANSACTION_unregisterCallback:
			data.enforceInterface(DESCRIPTOR);
			unregisterCallback(PlaybackCallback.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}

	private static final class Proxy implements PlaybackService
	{
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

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
				remote.transact(code, data, reply, 0);
				reply.readException();
				return reply;
			} catch (RemoteException | RuntimeException e) {
				reply.recycle();
				throw e;
			} finally {
				data.recycle();
			}
		}

		@Override
		public boolean isPlaying() throws RemoteException {
			Parcel reply = call(TRANSACTION_isPlaying, obtain());
			try {
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
			}
		}

		@Override
		public void play(int index) throws RemoteException {
			Parcel data = obtain();
			data.writeInt(index);
			// The reply carries no value but still passes through call so readException runs. It
			// is then recycled at once.
			call(TRANSACTION_play, data).recycle();
		}

		@Override
		public void pause() throws RemoteException {
			call(TRANSACTION_pause, obtain()).recycle();
		}

		@Override
		public void previous() throws RemoteException {
			call(TRANSACTION_previous, obtain()).recycle();
		}

		@Override
		public void next() throws RemoteException {
			call(TRANSACTION_next, obtain()).recycle();
		}

		@Override
		public void seekTo(int position) throws RemoteException {
			Parcel data = obtain();
			data.writeInt(position);
			call(TRANSACTION_seekTo, data).recycle();
		}

		@Override
		public void registerCallback(PlaybackCallback callback) throws RemoteException {
			Parcel data = obtain();
			// Sends the callback's binder, not the object. A local PlaybackCallback is its own
			// binder, a PlaybackCallback.Proxy gives the remote one, and null writes a null
			// binder.
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			call(TRANSACTION_registerCallback, data).recycle();
		}

		@Override
		public void unregisterCallback(PlaybackCallback callback) throws RemoteException {
			Parcel data = obtain();
			// On the receiving side, asInterface builds a fresh PlaybackCallback.Proxy for a
			// remote callback on each call. The object passed to unregisterCallback is therefore a
			// different wrapper from the one registered, with the same asBinder().
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			call(TRANSACTION_unregisterCallback, data).recycle();
		}
	}
}
