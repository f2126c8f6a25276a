// Stand-in for Umeng update's com.umeng.update.UmengUpdateListener (an online service, not
// served): the answer of UmengUpdateAgent.update.
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 update available, 1 no update, 2 no Wi-Fi, 3 timeout. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
