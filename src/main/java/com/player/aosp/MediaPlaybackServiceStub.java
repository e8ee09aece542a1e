/*
 * Dispatches incoming binder transactions to the abstract MediaPlaybackService methods a subclass
 * implements. Through its Proxy, it encodes the same five calls for a binder in another process.
 * The shared pieces are DESCRIPTOR and the TRANSACTION numbers. A request holds the token and then
 * any argument, and a reply holds an exception header and then the result. Callers reach the
 * interface through asInterface, because Proxy is private.
 */
package com.player.aosp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the MediaPlaybackService binder protocol; asInterface wraps a binder that
 * is not a local stub in the Proxy below, which writes the same codes and parcel layout.
 */
public abstract class MediaPlaybackServiceStub extends Binder implements MediaPlaybackService
{
	/**
	 * Both ends must use this exact token; enforceInterface throws SecurityException when a
	 * request carries another.
	 */
	static final String DESCRIPTOR = "com.google.android.music.playback.IMusicPlaybackService";
	/**
	 * The numbers are fixed by position after FIRST_CALL_TRANSACTION and must match the peer's. A
	 * reordered list silently routes calls to other methods.
	 */
	static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_getTrackName = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_getPosition = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_seek = IBinder.FIRST_CALL_TRANSACTION + 4;

	/**
	 * Gives null for null. A MediaPlaybackService found by queryLocalInterface under DESCRIPTOR is
	 * returned directly, and any other binder is wrapped in a new Proxy on every call.
	 */
	public static MediaPlaybackService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof MediaPlaybackService) {
			return (MediaPlaybackService) local;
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
		// Each case checks the token, calls the method, and writes the no-exception header and
		// then the value; the Proxy reads them back in that order.
		case TRANSACTION_isPlaying:
			data.enforceInterface(DESCRIPTOR);
			boolean isPlayingResult = isPlaying();
			reply.writeNoException();
			reply.writeInt(isPlayingResult ? 1 : 0);
			return true;
		case TRANSACTION_getTrackName:
			data.enforceInterface(DESCRIPTOR);
			String getTrackNameResult = getTrackName();
			reply.writeNoException();
			reply.writeString(getTrackNameResult);
			return true;
		case TRANSACTION_getDuration:
			data.enforceInterface(DESCRIPTOR);
			long getDurationResult = getDuration();
			reply.writeNoException();
			reply.writeLong(getDurationResult);
			return true;
		case TRANSACTION_getPosition:
			data.enforceInterface(DESCRIPTOR);
			long getPositionResult = getPosition();
			reply.writeNoException();
			reply.writeLong(getPositionResult);
			return true;
		case TRANSACTION_seek:
			data.enforceInterface(DESCRIPTOR);
			// The single argument is read as a long because the Proxy writes position with
			// writeLong.
			long seekResult = seek(data.readLong());
			reply.writeNoException();
			reply.writeLong(seekResult);
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}

	private static final class Proxy implements MediaPlaybackService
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
				// Flags 0 make the transaction synchronous, so the caller waits for the reply.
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
				// The boolean came across as 1 or 0, and any non-zero int counts as true.
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
			}
		}

		@Override
		public String getTrackName() throws RemoteException {
			Parcel reply = call(TRANSACTION_getTrackName, obtain());
			try {
				return reply.readString();
			} finally {
				reply.recycle();
			}
		}

		@Override
		public long getDuration() throws RemoteException {
			Parcel reply = call(TRANSACTION_getDuration, obtain());
			try {
				return reply.readLong();
			} finally {
				reply.recycle();
			}
		}

		@Override
		public long getPosition() throws RemoteException {
			Parcel reply = call(TRANSACTION_getPosition, obtain());
			try {
				return reply.readLong();
			} finally {
				reply.recycle();
			}
		}

		@Override
		public long seek(long position) throws RemoteException {
			Parcel data = obtain();
			data.writeLong(position);
			Parcel reply = call(TRANSACTION_seek, data);
			try {
				return reply.readLong();
			} finally {
				reply.recycle();
			}
		}
	}
}
