// Stand-in for the Baidu push SDK's push manager (com.baidu.android.pushservice.c_2, as the code
// names it): starts no push service, registers no tags, sends nothing anywhere.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public class c_2 {
	/** start push work with the app's API key */
	public static void a(Context context, String apiKey) {
	}

	/** set the push tags */
	public static void a(Context context, List<String> tags) {
	}
}
