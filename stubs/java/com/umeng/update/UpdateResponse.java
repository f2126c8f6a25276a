// Stand-in for Umeng update's com.umeng.update.UpdateResponse (an online service, not served): the
// description of a newer version. This stand-in knows no newer version, so it answers none.
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public String version;
}
