package com.umeng.update;

/** Stand-in for the Umeng update SDK's listener (not served by any registry): 0 update, 1 none, 2 no wifi, 3 timeout. */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
