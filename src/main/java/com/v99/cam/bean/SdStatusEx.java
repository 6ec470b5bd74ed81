package com.v99.cam.bean;

import android.content.Context;

import com.v99.cam.R;

/**
 * Turns an SD card status code into a localized description and a flag saying whether the card
 * is usable: 0 no card, 1 unformatted, 2/3/5/6 bad format, 4/8 ready, 7 recording, 10 write
 * failed.
 */
public class SdStatusEx {

    private String sDesc;
    private boolean bNormal;

    public SdStatusEx(Context context, int iStatus) {
        int iDesc;
        switch (iStatus) {
            case 0:
                iDesc = R.string.sd_status_unexist;
                break;
            case 1:
                iDesc = R.string.sd_status_unformat;
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                iDesc = R.string.sd_status_bad_format;
                break;
            case 7:
                iDesc = R.string.sd_status_recording;
                bNormal = true;
                break;
            case 10:
                iDesc = R.string.sd_status_record_write_failed;
                break;
            default:
                iDesc = R.string.sd_status_normal;
                bNormal = true;
                break;
        }
        sDesc = context.getString(iDesc);
    }

    public boolean isbNormal() {
        return bNormal;
    }

    public String getsDesc() {
        return sDesc;
    }
}
