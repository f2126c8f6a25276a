// Stand-in for Umeng update's com.umeng.update.UmengDialogButtonListener (an online service, not
// served): the buttons of the update dialog (5 update, 6 not now, 7 ignore this version).
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
