/*
 * Unpacks Binder transactions aimed at the player service and turns each into a call on a
 * CorePlayerInterface method that a subclass supplies. onTransact switches on the integer code.
 * For every code except the descriptor query, it checks the caller's interface token, reads
 * arguments from data in a fixed order, invokes the method, then writes a no-exception marker
 * followed by any result into reply. asInterface is the client entry point: it returns a
 * same-process object directly when one is registered, and otherwise a PlayerServiceProxy around
 * the binder. Booleans travel as 1 or 0 ints, and nullable Uris as a presence int followed by the
 * Uri.
 */
package com.player.service;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Left abstract because it implements none of the interface methods itself; as a Binder, an
 * instance is the object remote callers transact with, and the framework routes their calls into
 * onTransact below.
 */
public abstract class CorePlayerStub extends Binder implements CorePlayerInterface
{
	/**
	 * A null binder yields null. For a binder from another process queryLocalInterface returns
	 * null, so the result is a new PlayerServiceProxy on every call; nothing is cached here, so
	 * callers that want a single proxy should keep the returned object.
	 */
	public static CorePlayerInterface asInterface(IBinder obj)
	{
		if (obj == null)
			return null;
		// This descriptor must be the same string that the enforceInterface checks below expect
		// and that the descriptor query returns; the lookup only finds an object attached under
		// exactly this string.
		IInterface localIInterface = obj.queryLocalInterface("com.sec.android.app.music.ICorePlayerService");
		// The instanceof test keeps the cast from failing when some other IInterface is registered
		// under the same descriptor; in that case the code falls back to a proxy.
		if ((localIInterface != null) && (localIInterface instanceof CorePlayerInterface))
			return (CorePlayerInterface) localIInterface;
		return new PlayerServiceProxy(obj);
	}

	/**
	 * Returns true for every code handled in the switch and hands the rest to Binder. If an
	 * interface method throws, control leaves before writeNoException, so the reply never carries
	 * the marker or a result for that call.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		// Declared once before the switch because case labels share one scope; each case that uses
		// it assigns it before writing it.
		int resultInt;
		switch (code)
		{
			// interface descriptor query
			case 1598968902:
				// Code 1598968902 is the value of IBinder.INTERFACE_TRANSACTION, which callers use
				// to learn the descriptor; this case skips enforceInterface and writeNoException,
				// so the reply holds only the string.
				reply.writeString("com.sec.android.app.music.ICorePlayerService");
			break;

			case 78:
				// enforceInterface consumes the token at the start of data and throws
				// SecurityException if it differs from this descriptor. It must therefore run
				// before any argument is read, and no method runs for a mismatched caller.
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// The boolean result is flattened to an int: true is sent as 1, false as 0.
				resultInt = removeFromQueue(data.createLongArray()) ? 1 : 0;
				reply.writeNoException();
				reply.writeInt(resultInt);
			break;

			case 77:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				resultInt = getChannelCount();
				reply.writeNoException();
				reply.writeInt(resultInt);
			break;

			case 62:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int[] shuffleOrder = getShuffleOrder();
				reply.writeNoException();
				reply.writeIntArray(shuffleOrder);
			break;
			case 42:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				resultInt = getTrackIndex();
				reply.writeNoException();
				reply.writeInt(resultInt);
				break;
			case 23:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String currentAlbumTitle = getCurrentAlbum();
				reply.writeNoException();
				reply.writeString(currentAlbumTitle);
				break;
			case 6:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				resultInt = getRepeatMode();
				reply.writeNoException();
				reply.writeInt(resultInt);
			break;

			case 37:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				resultInt = getSampleRate();
				reply.writeNoException();
				reply.writeInt(resultInt);
			break;

			case 17:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// Durations and other times are written with writeLong, so values above the int
				// range, for example 3000000000, reach the caller intact.
				long resultLong = getDuration();
				reply.writeNoException();
				reply.writeLong(resultLong);
			break;

			case 8:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				boolean booleanResult = isRepeatEnabled();
				reply.writeNoException();
				reply.writeInt(booleanResult ? 1 : 0);
			break;

			case 75:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				reloadLibrary();
				reply.writeNoException();
			break;

			case 60:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String searchQuery = getSearchQuery();
				reply.writeNoException();
				reply.writeString(searchQuery);
			break;

			case 16:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				previous();
				reply.writeNoException();
			break;

			case 35:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				// The index crosses as a 32-bit int, whereas findIndexOf in case 34 reads a long.
				removeAt(data.readInt());
				reply.writeNoException();
			break;

			case 34:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int indexResult = findIndexOf(data.readLong());
				reply.writeNoException();
				reply.writeInt(indexResult);

			break;

			case 22:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				int repeatState = getRepeatState();
				reply.writeNoException();
				reply.writeInt(repeatState);
				break;

			case 51:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// Held as Object and cast back only when non-null. The reply then carries a
				// presence int followed by the Uri, while a null result leaves just the
				// no-exception marker and a 0.
				Object artUriObj = getArtUri();
				reply.writeNoException();
				if (null != artUriObj)
				{
					reply.writeInt(1);
					((Uri) artUriObj).writeToParcel(reply, 1);
					// This break skips the writeInt(0) below, so the caller sees exactly one
					// presence flag.
					break;
				}

				reply.writeInt(0);
				break;

			case 46:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				playNext();
				reply.writeNoException();
			break;

			case 15:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				resume();
				reply.writeNoException();
			break;

			case 47:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				stop();
				reply.writeNoException();
			break;

			case 13:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				skipForward();
				reply.writeNoException();
			break;

			case 66:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// Java evaluates arguments left to right, so the first string read becomes
				// packageName and the second becomes callerToken, matching the order the caller
				// must write them.
				boolean isAllowed = isPackageAllowed(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(isAllowed ? 1 : 0);
			break;

			case 5:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String playbackState = getPlaybackStateName();
				reply.writeNoException();
				reply.writeString(playbackState);
			break;

			case 74:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int bufferPercent = getBufferPercent();
				reply.writeNoException();
				reply.writeInt(bufferPercent);
			break;

			case 58:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String lyricsResult = getLyrics();
				reply.writeNoException();
				reply.writeString(lyricsResult);
			break;

			case 79:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				boolean result = isPlaying();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
			break;

			case 20:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String albumArtUrlResult = getAlbumArtUrl();
				reply.writeNoException();
				reply.writeString(albumArtUrlResult);
			break;

			case 3:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// Position is read before the name; the caller has to write them in the same order
				// or both values are misread.
				int setLabelPosition = data.readInt();
				String setLabelName = data.readString();
				setLabel(setLabelPosition, setLabelName);
				reply.writeNoException();
			break;

			case 44:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				boolean isFavoriteResult = isFavorite();
				reply.writeNoException();
				reply.writeInt(isFavoriteResult ? 1 : 0);
			break;

			case 53:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int setEffectEnabledType = data.readInt();
				// Any nonzero int counts as enabled, not only 1.
				boolean setEffectEnabledResult = data.readInt() != 0;
				setEffectEnabled(setEffectEnabledType, setEffectEnabledResult);
				reply.writeNoException();
			break;

			case 4:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int playbackState1 = getPlaybackState();
				reply.writeNoException();
				reply.writeInt(playbackState1);
			break;

			case 52:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// Reads the presence int first: 0 passes null to setDataSource, and any other
				// value makes Uri.CREATOR rebuild the Uri from the bytes that follow.
				setDataSource(data.readInt() != 0 ? (Uri) Uri.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
			break;

			case 73:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// The flag is read first and the second int after it; they become setShuffle's
				// boolean and int arguments in that order.
				boolean repeatResult = data.readInt() != 0;
				setShuffle(repeatResult, data.readInt());
				reply.writeNoException();
			break;

			case 67:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String artistNameResult = getArtistName();
				reply.writeNoException();
				reply.writeString(artistNameResult);
			break;

			case 29:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				long playbackStateResult = getLastPosition();
				reply.writeNoException();
				reply.writeLong(playbackStateResult);
			break;

			case 38:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int volume = getVolume();
				reply.writeNoException();
				reply.writeInt(volume);
			break;

			case 50:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				boolean isSelected = data.readInt() != 0;
				// The int flag becomes getAlbumArtUri's boolean argument, and the Uri result uses
				// the same presence-flag encoding as cases 48, 49 and 51.
				Object albumArtUri = getAlbumArtUri(isSelected);

				reply.writeNoException();

				if (albumArtUri != null)
				{
					reply.writeInt(1);
					((Uri) albumArtUri).writeToParcel(reply, 1);
				}
				else
				{
					reply.writeInt(0);
				}
			break;

			case 12:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				pause();
				reply.writeNoException();
			break;

			case 86:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				long remainingTime = getRemainingTime();
				reply.writeNoException();
				reply.writeLong(remainingTime);
			break;

			case 10:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				stopPlayback();
				reply.writeNoException();
			break;

			case 71:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String songTitle = getSongTitle();
				reply.writeNoException();
				reply.writeString(songTitle);
			break;

			case 68:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String albumTitle = getAlbumTitle();
				reply.writeNoException();
				reply.writeString(albumTitle);
			break;

			case 25:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				long[] queueIds = getQueueIds();
				reply.writeNoException();
				reply.writeLongArray(queueIds);
			break;

			case 24:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// createLongArray reads a length and then that many longs, returning null for a
				// negative length; the idType int follows the array in the parcel.
				long[] enqueue = data.createLongArray();
				enqueue(enqueue, data.readInt());
				reply.writeNoException();
			break;

			case 7:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				boolean isShuffle = isShuffleEnabled();
				reply.writeNoException();
				reply.writeInt(isShuffle ? 1 : 0);
			break;

			case 26:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int queueLength = getQueueLength();
				reply.writeNoException();
				reply.writeInt(queueLength);
			break;

			case 70:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				boolean isMuted = isMuted();
				reply.writeNoException();
				reply.writeInt(isMuted ? 1 : 0);
			break;

			case 54:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int[] setOrder = data.createIntArray();
				setQueueOrder(setOrder);
				reply.writeNoException();
			break;

			case 27:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int equalizerBand = data.readInt();
				int equalizerValue = data.readInt();
				setEqualizer(equalizerBand, equalizerValue);
				reply.writeNoException();
			break;

			case 55:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// createIntArray builds a fresh array from the parcel, and it is read whole before
				// deleteTracks runs.
				int[] deletedIndices = data.createIntArray();
				deleteTracks(deletedIndices);
				reply.writeNoException();
			break;

			case 48:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				Uri currentUri = getCurrentUri();
				reply.writeNoException();
				if (currentUri != null)
				{
					reply.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Uri as a
					// return value rather than an argument.
					currentUri.writeToParcel(reply, 1);
				}
				else
				{
					reply.writeInt(0);
				}
			break;

			case 83:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				skipTo(data.readLong());
				reply.writeNoException();
			break;

			case 64:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				boolean isBuffering = isBuffering();
				reply.writeNoException();
				reply.writeInt(isBuffering ? 1 : 0);
			break;

			case 82:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				long addToQueueTrackId = data.readLong();
				// addToQueue takes a long track id followed by an int flag where nonzero means
				// true.
				boolean addToQueuePlayFlag = data.readInt() != 0;
				int addToQueueResult = addToQueue(addToQueueTrackId, addToQueuePlayFlag);
				reply.writeNoException();
				reply.writeInt(addToQueueResult);
			break;

			case 61:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// Two arrays are read back to back, queryArray first; reading them in the other
				// order would swap the arguments without any error.
				int[] queryArray = data.createIntArray();
				int[] entryArray = data.createIntArray();
				reorderQueue(queryArray, entryArray);
				reply.writeNoException();
			break;

			case 41:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String playlistName = getPlaylistName();
				reply.writeNoException();
				reply.writeString(playlistName);
			break;

			case 9:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				boolean isScanResult = isScanning();
				reply.writeNoException();
				reply.writeInt(isScanResult ? 1 : 0);
			break;

			case 40:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String filePath = getFilePath();
				reply.writeNoException();
				reply.writeString(filePath);
			break;

			case 72:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				setVolume(data.readInt());
				reply.writeNoException();
			break;

			case 19:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// seekRelative both takes and returns a long, and the returned value goes back to
				// the caller after the marker.
				long seekRelativeAmount = seekRelative(data.readLong());
				reply.writeNoException();
				reply.writeLong(seekRelativeAmount);
			break;

			case 18:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				long currentPosition = getCurrentPosition();
				reply.writeNoException();
				reply.writeLong(currentPosition);
			break;

			case 63:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int[] playOrder = getPlayOrder();
				reply.writeNoException();
				reply.writeIntArray(playOrder);
			break;

			case 31:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int playerState = getPlayerState();
				reply.writeNoException();
				reply.writeInt(playerState);
			break;

			case 30:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				setRepeatMode(data.readInt());
				reply.writeNoException();
			break;

			case 36:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int errorCode = getErrorCode();
				reply.writeNoException();
				reply.writeInt(errorCode);
			break;

			case 87:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				long playbackPosition = getPlaybackPosition();
				reply.writeNoException();
				reply.writeLong(playbackPosition);
			break;

			case 59:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String setSearchQueryQuery = data.readString();
				setSearchQuery(setSearchQueryQuery);
				reply.writeNoException();
			break;

			case 1:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// playTracks arguments arrive as id array, start position, then flag; for example,
				// a caller sending [5, 9], 1 and 1 produces playTracks({5, 9}, 1, true).
				long[] queue = data.createLongArray();
				int position = data.readInt();
				boolean shuffle = data.readInt() != 0;
				playTracks(queue, position, shuffle);
				reply.writeNoException();
			break;

			case 33:

				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				int countMatchingResult = countMatching(data.createIntArray());
				reply.writeNoException();
				reply.writeInt(countMatchingResult);
			break;

			case 85:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				long elapsedTime = getElapsedTime();
				reply.writeNoException();
				reply.writeLong(elapsedTime);
			break;

			case 21:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String currentArtist = getCurrentArtist();
				reply.writeNoException();
				reply.writeString(currentArtist);
			break;

			case 39:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				long seekToPosition = data.readLong();
				seekTo(seekToPosition);
				reply.writeNoException();
			break;

			case 49:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				Uri nextUri = getNextUri();
				reply.writeNoException();
				if (nextUri != null)
				{
					reply.writeInt(1);
					nextUri.writeToParcel(reply, 1);
				}
				else
				{
					reply.writeInt(0);
				}

			break;

			case 32:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// Left-to-right evaluation means the first int becomes queueLength and the second
				// becomes bandCount.
				int equalizerBand1 = getEqualizerBand(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(equalizerBand1);
			break;

			case 11:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				next();
				reply.writeNoException();
			break;

			case 69:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int queryPosition = data.readInt();
				String newName = data.readString();
				renamePlaylist(queryPosition, newName);
				reply.writeNoException();
			break;

			case 80:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				clearQueue();
				reply.writeNoException();
			break;

			case 81:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// The array, the int position and the playlist name are read in that order before
				// enqueueToPlaylist runs.
				long[] uris = data.createLongArray();
				int insertPosition = data.readInt();
				String playlistName1 = data.readString();
				enqueueToPlaylist(uris, insertPosition, playlistName1);
				reply.writeNoException();

			break;

			case 45:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				boolean isSeekable = isSeekable();
				reply.writeNoException();
				reply.writeInt(isSeekable ? 1 : 0);
			break;

			case 88:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				release();
				reply.writeNoException();
			break;

			case 28:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String trackTitle = getTrackTitle();
				reply.writeNoException();
				reply.writeString(trackTitle);
			break;

			case 57:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				String openFilePath = data.readString();
				openFile(openFilePath);
				reply.writeNoException();
			break;

			case 43:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int audioSessionId = getAudioSessionId();
				reply.writeNoException();
				reply.writeInt(audioSessionId);
			break;

			case 76:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int bitrate = getBitrate();
				reply.writeNoException();
				reply.writeInt(bitrate);
			break;

			case 56:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				// Read with readFloat, so the caller must write a float, not an int or a double.
				float speedFactor = data.readFloat();
				setSpeed(speedFactor);
				reply.writeNoException();
			break;

			case 84:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				int bufferedPositionResult = getBufferedPosition();
				reply.writeNoException();
				reply.writeInt(bufferedPositionResult);
			break;

			case 2:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				// The array is read before the int because Java evaluates arguments left to right,
				// matching insertTracks(queue, position).
				insertTracks(data.createLongArray(), data.readInt());
				reply.writeNoException();
			break;

			case 14:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				rewind();
				reply.writeNoException();
			break;

			case 65:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");

				boolean isPrepared = isPrepared();
				reply.writeNoException();
				reply.writeInt(isPrepared ? 1 : 0);
			break;

			case 89:
				data.enforceInterface("com.sec.android.app.music.ICorePlayerService");
				String codec = getCodec();
				reply.writeNoException();
				reply.writeString(codec);
			break;

			default:
				// Unknown codes go to Binder.onTransact, which handles the framework's reserved
				// transaction codes and returns false for anything else, telling the caller the
				// call was not understood.
				return super.onTransact(code, data, reply, flags);
		}
		// Reached by every case that breaks out of the switch, reporting the transaction as
		// handled.
		return true;
	}
}
