package com.weldator.control;

/**
 * An interface that receives messages about the player.
 * 
 * @see MusicPanel MusicPanel
 */
public interface MessageListener {

	/**
	 * Receive a message.
	 * 
	 * @param message
	 *            message text.
	 */
	void onMessage(String message);
}
