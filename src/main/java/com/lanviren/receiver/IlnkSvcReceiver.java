/*
 * Turns service notification broadcasts into typed onIlnkNotify calls, choosing how to read the
 * payload extra from the notification type code.
 */
package com.lanviren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.constants.IlnkConstant;

public abstract class IlnkSvcReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(IlnkConstant.ILNK_ACTION_SVCNOTIFY)) {
			int notifyType = intent.getIntExtra(IlnkConstant.ILNK_SVCNOTIFY_TYPE, -1);
			// Type 1 passes an int, or -1999 when the extra is absent. Codes 1001–1005 pass an
			// IlnkDevice, 1006 a parcelable list, 2001–2004 an IlnkFriend and 9999 an untyped
			// parcelable. Any other code, including the missing-type default -1, is ignored.
			switch (notifyType) {
				case 1:
					onIlnkNotify(notifyType, intent.getIntExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA, -1999));
					break;
				// 设备通知
				case 1001:
				case 1002:
				case 1003:
				case 1004:
				case 1005:
					onIlnkNotify(notifyType, (IlnkDevice) intent.getParcelableExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA));
					break;
				case 1006:
					onIlnkNotify(notifyType, intent.getParcelableArrayListExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA));
					break;
				// 好友通知
				case 2001:
				case 2002:
				case 2003:
				case 2004:
					onIlnkNotify(notifyType, (IlnkFriend) intent.getParcelableExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA));
					break;
				case 9999:
					onIlnkNotify(notifyType, intent.getParcelableExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA));
					break;
			}
		}
	}

	/**
	 * ilnk消息回调
	 */
	protected abstract void onIlnkNotify(int notifyType, Object obj);
}
