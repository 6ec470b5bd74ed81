/*
 * Turns a numeric connection status code into a localized description and a flag saying whether
 * the state counts as normal. Both are worked out once, in the constructor. A later call to
 * setiStatus changes only the stored code, so sDesc and bNormal keep their values from
 * construction. bReconnect is only stored and returned here.
 */
package com.v99.cam.bean;

import android.content.Context;

import com.v99.cam.R;

public class p2pStatusEx {
    int iStatus;
    Context context;
    String sDesc;
    boolean bNormal;
    /**
     * Never set by the constructor, so it stays false until setbReconnect is called.
     */
    boolean bReconnect;
    /**
     * Example: code 4 gives the device-offline text with bNormal false, and code 2 keeps the
     * online text with bNormal true.
     */
    public p2pStatusEx(Context context, int iStatus){
        this.context = context;
        this.iStatus = iStatus;
        // The default for code 2 and for any code with no case, such as 9, 14 or 15. Those
        // unlisted codes also leave bNormal at its false field default, so they show the online
        // text but are not normal.
        int iDesc = R.string.pppp_status_online;
        switch (iStatus){
            case 1://connect
                iDesc = R.string.pppp_status_connecting;bNormal=false;
                break;
            case 2://connect suc
                bNormal=true;
                break;
            case 3://err id
                iDesc = R.string.pppp_status_invalid_id;bNormal=false;
                break;
            case 20://over limit
                iDesc = R.string.pppp_status_resource_insuficent;bNormal=false;
                break;
            case 4://off line
                iDesc = R.string.pppp_status_device_offline;bNormal=false;
                break;
            case 5://local over limit
                iDesc = R.string.pppp_status_local_session_overlimit;bNormal=false;
                break;
            case 6://remote over limit
                iDesc = R.string.pppp_status_remote_session_overlimit;bNormal=false;
                break;
            case 8://IDOutOfDate
                iDesc = R.string.pppp_status_id_outofdate;bNormal=false;
                break;
            case 12:
                iDesc = R.string.pppp_status_unknown_error;bNormal=false;
                break;
            case 13:
                iDesc = R.string.pppp_status_init_failed;bNormal=false;
                break;
            case 17:  //initialing
            // Codes 17 and -1 share the initialising description.
            case -1:  //initialing
                iDesc = R.string.pppp_status_initialing;bNormal=false;
                break;
            case 0://disconnect
                iDesc = R.string.pppp_status_disconnect;bNormal=false;
                break;
            case 16:
                iDesc = R.string.pppp_status_user_not_login;bNormal=false;
                break;
            case 18:
                // Besides 2, codes 18, 10, 21, 22 and 23 also set bNormal true.
                iDesc = R.string.pppp_status_svrchange;bNormal=true;
                break;
            case 11:
                iDesc = R.string.pppp_status_err_user_pwd;bNormal=false;
                break;
            case 10://user auth
                iDesc = R.string.pppp_status_user_authenticated;bNormal=true;
                break;
            case 21://sleep
                iDesc = R.string.pppp_status_sleep;bNormal=true;
                break;
            case 19:
                iDesc = R.string.pppp_status_netproblem;bNormal=false;
                break;
            case 22:
                iDesc = R.string.pppp_status_tcplive;bNormal=true;
                break;
            case 23:
                iDesc = R.string.pppp_status_p2plive;bNormal=true;
                break;
            case 7:
                iDesc = R.string.pppp_status_connect_timeout;bNormal=false;
                break;
        }
        // Needs a non-null context. The text is resolved here once and is not refreshed if the
        // context or code changes later.
        sDesc = context.getString(iDesc);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isbReconnect() {
        return bReconnect;
    }

    public void setbReconnect(boolean bReconnect) {
        this.bReconnect = bReconnect;
    }

    public boolean isbNormal() {
        return bNormal;
    }

    public void setbNormal(boolean bNormal) {
        this.bNormal = bNormal;
    }

    public int getiStatus() {
        return iStatus;
    }

    /**
     * Only the code changes; sDesc and bNormal still reflect the code given at construction.
     */
    public void setiStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public String getsDesc() {
        return sDesc;
    }

    public void setsDesc(String sDesc) {
        this.sDesc = sDesc;
    }
}
