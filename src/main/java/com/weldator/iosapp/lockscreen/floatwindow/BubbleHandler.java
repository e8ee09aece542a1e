/*
 * Runs the floating bubble's animations by posting messages to itself, reading and changing
 * FloatWindowController's shared fields. Show adds the window if needed and starts dimming; hide
 * starts a fade-out that removes the window at zero alpha. Slide moves the bubble by its velocity
 * each message until it touches a screen edge, then schedules dimming 800 ms later. Each step
 * reposts itself with no delay.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.os.Handler;
import android.os.Message;

import com.weldator.iosapp.lockscreen.SettingsActivity;

final class BubbleHandler extends Handler {

	final FloatWindowController owner;

	BubbleHandler(FloatWindowController whichs) {
		this.owner = whichs;
	}

	public final void handleMessage(Message msg) {

		// 202: show, 203: hide, 204: fade out step, 201: dim step, 200: slide step
		if (msg.what == 202) {
			try {
				// The style index stored in preferences picks the image. Any exception here,
				// including an out-of-range index, is swallowed.
				owner.setImageResource(SettingsActivity.styleIds[PreferenceHelper
						.getStyle(owner.context)]);
				if (owner.getParent() != null) {
					owner.applyAlpha();
					owner.updateLayout();
				} else {
					owner.windowManager.addView(owner, owner.layoutParams);
					owner.setDrawableAlpha(255);
					sendEmptyMessage(201);
				}

			} catch (Exception e) {

			}
		} else if (msg.what == 203) {
			try {
				sendEmptyMessage(204);
			} catch (Exception e) {

			}
		} else if (msg.what == 204) {
			// Reaching alpha 0 ends the fade and detaches the window.
			if (owner.alpha <= 0) {
				if (owner.getParent() != null) {
					owner.windowManager.removeView(owner);
				}
				return;
			}
			owner.alpha -= 5;
			if (owner.alpha < 0) {
				owner.alpha = 0;
			}

			owner.applyAlpha();
			// Reposts only while the window is attached, so detaching stops the loop.
			boolean updated = owner.updateLayout();
			if (updated) {
				sendEmptyMessage(204);
			}
		} else if (msg.what == 201) {
			// Dims toward 136 in steps of 3. Starting from 255 this takes 40 messages: the 40th
			// gives 135, which is clamped to 136.
			if (owner.alpha > 136) {
				owner.alpha -= 3;
				if (owner.alpha < 136) {
					owner.alpha = 136;
				}

				owner.applyAlpha();
				boolean updated = owner.updateLayout();
				if (updated) {
					sendEmptyMessage(201);                             
				}
			}
		} else if (msg.what == 200) {
			if (!owner.moved) {
				return;
			}
			// The edge test runs before moving, so the message that lands on an edge posts once
			// more and then hands over to dimming.
			if (owner.layoutParams.x == 0
					|| owner.layoutParams.x == owner.screenWidth
							- owner.bubbleWidth
					|| owner.layoutParams.y == 0
					|| owner.layoutParams.y == owner.screenHeight
							- owner.bubbleHeight) {
				sendEmptyMessageDelayed(201, 800);
				return;
			}
			owner.layoutParams.x += owner.velocityX;
			// Clamping puts the bubble exactly on an edge, so the test above ends the slide.
			if (owner.layoutParams.x < 0) {
				owner.layoutParams.x = 0;
			} else if (owner.layoutParams.x > owner.screenWidth
					- owner.bubbleWidth) {
				owner.layoutParams.x = owner.screenWidth - owner.bubbleWidth;
			}

			owner.layoutParams.y += owner.velocityY;
			if (owner.layoutParams.y < 0) {
				owner.layoutParams.y = 0;
			} else if (owner.layoutParams.y > owner.screenHeight
					- owner.bubbleHeight) {
				owner.layoutParams.y = owner.screenHeight - owner.bubbleHeight;
			}
			owner.updateLayout();
			sendEmptyMessage(200);
		}
	}
}
