// Stand-in for the Umeng update SDK's answer (com.umeng.update.UpdateResponse).
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	/** version code of the newer version, when hasUpdate */
	public String version;
}
