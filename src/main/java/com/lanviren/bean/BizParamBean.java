package com.lanviren.bean;

import android.content.Context;

/**
 * What the business library is started with: a context, the server string and this app.
 */
public class BizParamBean {
	private Context context;
	private String bizSvrStr;
	private AppInfBean appInf;

	public BizParamBean(Context context, String bizSvrStr, AppInfBean appInf) {
		this.context = context;
		this.bizSvrStr = bizSvrStr;
		this.appInf = appInf;
	}

	public Context getContext() {
		return context;
	}

	public String getBizSvrStr() {
		return bizSvrStr;
	}

	public AppInfBean getAppInf() {
		return appInf;
	}

	@Override
	public String toString() {
		return "BizParamBean{" + "bizSvrStr=" + bizSvrStr + ", appInf=" + appInf + "}";
	}
}
