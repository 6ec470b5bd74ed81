/*
 * Packs a custom command payload for a device and channel with CmdPack, chosen by the type code,
 * and passes the bytes to IlnkApiMgr.CustCmdSend; it returns 0 once bytes are handed off and -1
 * when nothing was packed.
 */
package com.v99.cam.custcmd;

import com.lanviren.IlnkApiMgr;
import com.v99.cam.bean.PtzCtrlBean;

public class CmdSend {

    public static int Excute(String dev_id,int Chan_id,int iType,Object ptrData){

        byte[] data = null;
        switch (iType){
            case 4113:
            case 4608:
            case 20587:
            case 20708:
            case 4611:
            case 4612:
            case 20589:
            case 20590:
            case 20591:
                data = CmdPack.PackCustCmd(iType,ptrData);
                break;
            case 20553:
                // Throws ClassCastException if ptrData is not a PtzCtrlBean.
                data = CmdPack.PackCustPtzSet((PtzCtrlBean)ptrData);
                break;
            default: break;
        }

        if(null != data) {
            IlnkApiMgr.CustCmdSend(dev_id,Chan_id,data);
            return 0;
        }
        return -1;
    }


}
