/*
 * Stand-in for the camera maker's native business-server library (accounts, app login). Not that
 * library and no server: it reports the library ready, and registration and login as accepted.
 * Nothing in the app receives business callbacks beyond the BizInit result, so none are made.
 */
package com.lanviren.jni;

import android.content.Context;

import com.lanviren.bean.AppInfBean;

public class BizApi {
	private static boolean inited = false;

	public static int BizInit(String svr, AppInfBean appInf) {
		inited = true;
		return 0;
	}

	public static int BizCbSet(Context context) {
		return inited ? 0 : -1;
	}

	public static int BizUsrRegEx(String acc, String pwd, String tel, String mail) {
		return inited && acc != null && !acc.isEmpty() && pwd != null && !pwd.isEmpty() ? 0 : -1;
	}

	public static int BizUsrLgnEx(String acc, String pwd) {
		return inited && acc != null && !acc.isEmpty() && pwd != null && !pwd.isEmpty() ? 0 : -1;
	}

	public static int BizDeInit() {
		inited = false;
		return 0;
	}
}
