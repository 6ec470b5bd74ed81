package com.v99.cam.custcmd;

import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PushBean;
import com.v99.cam.bean.AlarmMotionDetect;
import com.v99.cam.bean.PtzCtrlBean;
import com.v99.cam.bean.ScheduleExtBean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Packs custom (pass-through) commands: the 12-byte header described in CmdDef, then the payload,
 * laid out as CmdPars reads the device's replies (little-endian ints, fixed-size text fields).
 */
public class CmdPack {

    /** Size of one push setting record. */
    public static final int PUSH_PARAM_LEN = 536;

    /**
     * Packs command cmdType with the payload of bean: none for null, one int for an IntegerBean,
     * the motion detection fields, the 168-byte schedule, a PTZ command or a push setting. Returns
     * null for any other kind of bean.
     */
    public static byte[] PackCustCmd(int cmdType, Object bean) {
        byte[] payload;
        if (bean == null) {
            payload = new byte[0];
        } else if (bean instanceof IntegerBean) {
            payload = le().putInt(((IntegerBean) bean).getValue()).array();
        } else if (bean instanceof AlarmMotionDetect) {
            AlarmMotionDetect md = (AlarmMotionDetect) bean;
            payload = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(md.getbEnable()).putInt(md.getSensitivity()).putInt(md.getActionBmp()).array();
        } else if (bean instanceof ScheduleExtBean) {
            payload = ((ScheduleExtBean) bean).getValidation();
            if (payload == null) {
                return null;
            }
        } else if (bean instanceof PtzCtrlBean) {
            payload = ptzPayload((PtzCtrlBean) bean);
        } else if (bean instanceof PushBean) {
            payload = pushPayload((PushBean) bean);
        } else {
            return null;
        }
        return pack(cmdType, payload);
    }

    /** The PTZ command 20553. */
    public static byte[] PackCustPtzSet(PtzCtrlBean bean) {
        return bean == null ? null : pack(20553, ptzPayload(bean));
    }

    private static ByteBuffer le() {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Type and param big-endian, value little-endian, as CmdPars.GetPtz reads them. */
    private static byte[] ptzPayload(PtzCtrlBean bean) {
        ByteBuffer buf = ByteBuffer.allocate(12);
        buf.order(ByteOrder.BIG_ENDIAN).putInt(bean.getType()).putInt(bean.getParam());
        buf.order(ByteOrder.LITTLE_ENDIAN).putInt(bean.getValue());
        return buf.array();
    }

    /** The 536-byte record CmdPars.GetPushParam reads. */
    private static byte[] pushPayload(PushBean p) {
        ByteBuffer buf = ByteBuffer.allocate(PUSH_PARAM_LEN).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(p.getSetType());
        putText(buf, p.getDeviceToken());
        buf.putInt(p.getEvironment()).putInt(p.getPushTYpe()).putInt(p.getValidity());
        putText(buf, p.getAppkey());
        putText(buf, p.getMasterkey());
        putText(buf, p.getAlias());
        buf.putInt(p.getType());
        putText(buf, p.getApikey());
        putText(buf, p.getYsecretkey());
        putText(buf, p.getChannelid());
        buf.putInt(p.getAccessid());
        putText(buf, p.getXsecretkey());
        return buf.array();
    }

    /** A 64-byte text field, cut or padded with zeros. */
    private static void putText(ByteBuffer buf, String text) {
        byte[] field = new byte[64];
        if (text != null) {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(b, 0, field, 0, Math.min(b.length, field.length));
        }
        buf.put(field);
    }

    private static byte[] pack(int cmdType, byte[] payload) {
        ByteBuffer buf = ByteBuffer.allocate(CmdDef.CUSTCMD_HDR_LEN + payload.length);
        buf.put(CmdDef.CustCmdStart);
        buf.order(ByteOrder.BIG_ENDIAN).putShort((short) cmdType);
        buf.order(ByteOrder.LITTLE_ENDIAN).putShort((short) payload.length);
        buf.putShort((short) 0);
        buf.putInt(0);
        buf.put(payload);
        return buf.array();
    }
}
