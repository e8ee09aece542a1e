// Stand-in for the Umeng update SDK's listener interface (com.umeng.update.UmengUpdateListener).
package com.umeng.update;

public interface UmengUpdateListener {
	/** status 0: a newer version exists, 1: none. */
	void onUpdateReturned(int status, UpdateResponse response);
}
