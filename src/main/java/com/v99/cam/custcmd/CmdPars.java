/*
 * Decodes binary payloads from a camera device into caller-supplied beans. The payloads covered
 * are a 12-byte custom-command header plus fixed-layout bodies for device status, push parameters,
 * integers, PTZ control, log records, audio VQE settings, notifications, motion alarms, time-lapse
 * settings and remote-control learning. Each static parser copies fixed-width fields out at known
 * offsets and returns a status or a count. Four-byte fields are read through ByteBuffer, mostly
 * little-endian; two-byte fields go through IlnkUtils helpers. ParseDevDirectCmd chains
 * ParseCustCmdHdr and GetLogList, and GetNotify reuses GetPtz for a nested payload. Beyond
 * constants, no state is kept between calls.
 */
package com.v99.cam.custcmd;

import android.util.Log;

import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PushBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.v99.cam.bean.AlarmMotionDetect;
import com.v99.cam.bean.AudioAecBean;
import com.v99.cam.bean.AudioAgcBean;
import com.v99.cam.bean.AudioAhp;
import com.v99.cam.bean.AudioAiVqe;
import com.v99.cam.bean.AudioAnrBean;
import com.v99.cam.bean.AudioAoVqe;
import com.v99.cam.bean.LearnRmtCtrlBean;
import com.v99.cam.bean.LogBean;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.bean.PtzCtrlBean;
import com.v99.cam.bean.VidLapsedBean;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CmdPars {

    /**
     * Used by some of the Log.i calls; the others log under the literal tag "PassThrough", so
     * filtering on this tag alone misses those lines.
     */
    private static final String TAG = "CmdParse";

    /**
     * Handles two payload shapes. A 4-byte payload is a single little-endian int that becomes the
     * return value, and the bean is left untouched. A payload of 128 bytes or more fills the bean
     * and returns 0. Any other length does nothing and returns 0, so a caller cannot tell a short
     * payload from a full record with return value 0. Only len is checked, so bContent must really
     * hold at least 128 bytes on the second path. Bytes 0 to 3 of the full record are skipped.
     */
    public static int ParseDevStatus(byte[] bContent, int len, DevStatusBean devStatusBean) {
        // Scratch buffer reused for every 4-byte field; each arraycopy overwrites all four bytes,
        // so nothing carries over between fields.
        byte[] temp = new byte[4];
        int ret = 0;
        if (len == 4) {
            ret = ByteBuffer.wrap(bContent).order(ByteOrder.LITTLE_ENDIAN).getInt();
        } else if (len >= 128) {
            System.arraycopy(bContent, 4, temp, 0, 4);
            devStatusBean.setSwVer(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, 8, temp, 0, 4);
            devStatusBean.setBatLevel(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, 12, temp, 0, 4);
            devStatusBean.setTimeZone(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, 16, temp, 0, 4);
            devStatusBean.setRecNmb(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, 20, temp, 0, 4);
            devStatusBean.setSysUptime(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, 24, temp, 0, 4);
            devStatusBean.setPowerSupply(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            // A 64-byte name field; trim() also strips the NUL padding, because U+0000 sorts below
            // the space character that trim() removes.
            byte[] t2 = new byte[64];
            System.arraycopy(bContent, 28, t2, 0, 64);
            devStatusBean.setDevName(new String(t2).trim());

            // Offset 92 packs four one-byte flags into one word, taken in byte order: temp[0]
            // through temp[3].
            System.arraycopy(bContent, 92, temp, 0, 4);
            devStatusBean.setSdStatus(temp[0]);
            devStatusBean.setP2pStatus(temp[1]);
            devStatusBean.setConnType(temp[2]);
            devStatusBean.setRecEnableOnStart(temp[3]);

            System.arraycopy(bContent, 96, temp, 0, 4);
            devStatusBean.setPicEnableOnStart(temp[0]);
            devStatusBean.setAlarmEnable(temp[1]);
            devStatusBean.setOsdEnable(temp[2]);
            devStatusBean.setIrCut(temp[3]);
            // Offsets 100 and 101 are single bytes read in place, with no endianness concern.
            devStatusBean.setMode(bContent[100]);
            devStatusBean.setDhcp(bContent[101]);
            // Reuses the 64-byte name buffer, but only its first 6 bytes are overwritten and only
            // those 6 are decoded, so leftover name bytes never leak into the result.
            System.arraycopy(bContent, 102, t2, 0, 6);
            devStatusBean.setMac(new String(t2, 0, 6).trim());

            // IP address and netmask are 4 raw bytes each, handed to IlnkUtils.inet_btoa for
            // conversion to text.
            System.arraycopy(bContent, 108, temp, 0, 4);
            devStatusBean.setIpAddr(IlnkUtils.inet_btoa(temp));

            System.arraycopy(bContent, 112, temp, 0, 4);
            devStatusBean.setNetmask(IlnkUtils.inet_btoa(temp));

            System.arraycopy(bContent, 116, temp, 0, 4);
            devStatusBean.setPicNmb(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            System.arraycopy(bContent, 120, temp, 0, 4);
            // Sizes are divided by 1024*1024 with integer division, so a raw value of 1073741824
            // is stored as 1024 and anything under 1048576 becomes 0.
            devStatusBean.setTotalSize(IlnkUtils.ToUint4(temp) /(1024*1024));

            System.arraycopy(bContent, 124, temp, 0, 4);
            devStatusBean.setUsedSize(IlnkUtils.ToUint4(temp) /(1024*1024));
        }
        return ret;
    }

    /**
     * Reads one 536-byte push-parameter record: setType, deviceToken, environment, pushType,
     * validity, appkey, masterkey, alias, type, apikey, ysecretkey, channelid, accessid and
     * xsecretkey. Returns 536 on success, -1 when bContent is shorter than CmdPack.PUSH_PARAM_LEN.
     * The guard looks at bContent.length, not len, and the offsets run to byte 536 regardless of
     * that constant.
     */
    public static int GetPushParam(byte[] bContent, int len, PushBean bean) {
        // The buffer is 120 bytes but only its first 64 are ever written, so bytes 64 to 119 stay
        // zero and trim() removes them from each decoded string.
        byte[] temp64 = new byte[120];
        byte[] temp = new byte[4];
        int ret = -1;
        LogUtils.log("bContent.length =" + bContent.length);
        if (bContent.length >= CmdPack.PUSH_PARAM_LEN) {
            System.arraycopy(bContent, 0, temp, 0, 4);
            bean.setSetType(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            // Offsets are spelled as sums of field widths. For example, the appkey sits at
            // 4+64+4+4+4 = 80 and runs to 144, masterkey 144 to 208, and alias at 80+128 = 208.
            System.arraycopy(bContent, 0 + 4, temp64, 0, 64);
            bean.setDeviceToken(new String(temp64).trim());

            System.arraycopy(bContent, 4 + 64, temp, 0, 4);
            bean.setEvironment(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            System.arraycopy(bContent, 4 + 64 + 4, temp, 0, 4);
            bean.setPushTYpe(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            System.arraycopy(bContent, 4 + 64 + 4 + 4, temp, 0, 4);
            bean.setValidity(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            System.arraycopy(bContent, 4 + 64 + 4 + 4 + 4, temp64, 0, 64);
            bean.setAppkey(new String(temp64).trim());

            System.arraycopy(bContent, 4 + 64 + 4 + 4 + 4 + 64, temp64, 0, 64);
            bean.setMasterkey(new String(temp64).trim());

            System.arraycopy(bContent, 4 + 64 + 4 + 4 + 4 + 128, temp64, 0, 64);
            bean.setAlias(new String(temp64).trim());

            // The second block starts at 80+192 = 272: type (4 bytes), apikey at 276, ysecretkey
            // at 340, channelid at 404, accessid at 468 and xsecretkey at 472 to 536.
            System.arraycopy(bContent, 4 + 64 + 4 + 4 + 4 + 192, temp, 0, 4);
            bean.setType(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            System.arraycopy(bContent, 4 + 64 + 4 + 4 + 4 + 192 + 4, temp64, 0, 64);
            bean.setApikey(new String(temp64).trim());

            System.arraycopy(bContent, 4 + 64 + 4 + 4 + 4 + 192 + 4 + 64, temp64, 0, 64);
            bean.setYsecretkey(new String(temp64).trim());

            System.arraycopy(bContent, 4 + 64 + 4 + 4 + 4 + 192 + 4 + 128, temp64, 0,
                    64);
            bean.setChannelid(new String(temp64).trim());

            System.arraycopy(bContent, 4 + 64 + 4 + 4 + 4 + 192 + 4 + 192, temp, 0, 4);
            bean.setAccessid(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            System.arraycopy(bContent, 4 + 64 + 4 + 4 + 4 + 192 + 4 + 192 + 4, temp64, 0,
                    64);
            bean.setXsecretkey(new String(temp64).trim());
            LogUtils.log("" + bean.toString());
            // Equals 536, the same record size GetPushParamList steps by; it serves callers as the
            // number of bytes consumed.
            ret = 4 + 64 + 4 + 4 + 4 + 192 + 4 + 192 + 4 + 64;
        } else {
            LogUtils.log("bContent.length short-->" + CmdPack.PUSH_PARAM_LEN);
        }
        return ret;
    }

    /**
     * Reads the first four bytes as one little-endian int into the bean and returns 4, or returns
     * -1 without touching the bean if fewer than four bytes are present. The len argument is
     * ignored; only the array length is checked.
     */
    public static int GetInteger(byte[] bContent, int len, IntegerBean bean) {
        LogUtils.log("bContent.length =" + bContent.length);
        byte[] temp = new byte[4];
        int ret = -1;
        if (bContent.length >= 4) {
            System.arraycopy(bContent, 0, temp, 0, 4);
            bean.setValue(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            // The big-endian reading is computed only for the log line. Bytes 01 00 00 00 give
            // value 1 but big=16777216, which helps spot a sender using the other byte order.
            int big = ByteBuffer.wrap(temp).order(ByteOrder.BIG_ENDIAN).getInt();
            LogUtils.log(bean.getValue() + ",big="+big);
            ret = 4;
        } else {
            LogUtils.log("bContent.length short-->4");
        }
        return ret;
    }


    /**
     * Decodes a 12-byte PTZ block and returns 12, or -1 if bContent is shorter than 12 bytes. The
     * byte orders are mixed: type and param are read big-endian while value is little-endian, so
     * changing one field's order will not match the others. GetNotify calls this for a nested PTZ
     * payload and only keeps the bean on a positive return.
     */
    public static int GetPtz(byte[] bContent, int len, PtzCtrlBean bean) {
        LogUtils.log("bContent.length =" + bContent.length);
        byte[] temp = new byte[4];
        int ret = -1;
        if (bContent.length >= 12) {
            System.arraycopy(bContent, 0, temp, 0, 4);
            bean.setType(ByteBuffer.wrap(temp).order(ByteOrder.BIG_ENDIAN).getInt());
            System.arraycopy(bContent, 4, temp, 0, 4);
            bean.setParam(ByteBuffer.wrap(temp).order(ByteOrder.BIG_ENDIAN).getInt());
            System.arraycopy(bContent, 8, temp, 0, 4);
            bean.setValue(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            LogUtils.log("" + bean.toString());
            ret = 4 + 4 + 4;
        } else {
            // The message says 4, but the threshold actually tested here is 12 bytes.
            LogUtils.log("bContent.length short-->4");
        }
        return ret;
    }

    /**
     * Byte offsets inside the 12-byte custom-command header: start code at 0, command type at 2,
     * command length at 4, destination at OFFSET_DEST (6) and a 4-byte result code at 8.
     */
    private static final int OFFSET_CMDTYPE = 2;
    private static final int OFFSET_CMDLEN = 4;
    private static final int OFFSET_RET = 8;


    /**
     * Plain holder for a parsed custom-command header. ParseCustCmdHdr is the only code here that
     * fills it; cmdType is a big-endian short, cmdLen a short decoded by IlnkUtils.byteArrToShort,
     * and cmdRet a little-endian int.
     */
    public static class CustCmdHdr {
        byte[] startCode;
        byte[] dest;
        int cmdType;
        int cmdLen;
        int cmdRet;

        public int getCmdRet() {
            return cmdRet;
        }

        public void setCmdRet(int cmdRet) {
            this.cmdRet = cmdRet;
        }

        public byte[] getStartCode() {
            return startCode;
        }

        public void setStartCode(byte[] startCode) {
            this.startCode = startCode;
        }

        public byte[] getDest() {
            return dest;
        }

        public void setDest(byte[] dest) {
            this.dest = dest;
        }

        public int getCmdType() {
            return cmdType;
        }

        public void setCmdType(int cmdType) {
            this.cmdType = cmdType;
        }

        public int getCmdLen() {
            return cmdLen;
        }

        public void setCmdLen(int cmdLen) {
            this.cmdLen = cmdLen;
        }

        @Override
        public String toString() {
            return "CustCmdHdr{" +
                    "startCode=" + Arrays.toString(startCode) +
                    ", dest=" + Arrays.toString(dest) +
                    ", cmdType=" + cmdType +
                    ", cmdLen=" + cmdLen +
                    ", cmdRet=" + cmdRet +
                    '}';
        }
    }

    /**
     * Total header size in bytes; ParseCustCmdHdr refuses shorter input and ParseDevDirectCmd
     * skips this many bytes to reach the command body.
     */
    private static final int CMDLEN_BASE = 12;


    /**
     * Returns null for null input, for input under 2 bytes, or when the first two bytes differ
     * from CmdDef.CustCmdStartRev. It also returns null when the start code matches but fewer than
     * CMDLEN_BASE bytes are present. Otherwise it returns a fully populated header.
     */
    public static CustCmdHdr ParseCustCmdHdr(byte[] bContent) {
        byte[] bRet = new byte[2];
        CustCmdHdr custCmdHdr = null;
        if (bContent == null || bContent.length < 2) {
            LogUtils.log("bContent is null");
            return null;
        }
        LogUtils.log("bContent=" + bContent.length);
        System.arraycopy(bContent, 0, bRet, 0, 2);
        IlnkUtils.printHexString("PassThrough -1\n", bRet, 2);
        // The diagnostic prints CustCmdStart, while the comparison below uses CustCmdStartRev, so
        // the two dumps need not match even on a valid header.
        IlnkUtils.printHexString("PassThrough -2\n", CmdDef.CustCmdStart, 2);
        if (Arrays.equals(bRet, CmdDef.CustCmdStartRev) && bContent.length >= CMDLEN_BASE) {
            LogUtils.log("PassThrough -->now get CmdHdr");
            custCmdHdr = new CustCmdHdr();
            // Cloned because bRet is reused as scratch for the type, length and destination fields
            // below; without the clone the stored start code would end up holding the destination
            // bytes.
            custCmdHdr.setStartCode(bRet.clone());
            System.arraycopy(bContent, OFFSET_CMDTYPE, bRet, 0, 2);
            custCmdHdr.setCmdType(IlnkUtils.byteArr2ShortBig(bRet, 0));
            System.arraycopy(bContent, OFFSET_CMDLEN, bRet, 0, 2);
            custCmdHdr.setCmdLen(IlnkUtils.byteArrToShort(bRet, 0));
            System.arraycopy(bContent, OFFSET_DEST, bRet, 0, 2);
            // No clone is needed here because bRet is not written again after this point.
            custCmdHdr.setDest(bRet);
            byte[] retBytes = new byte[4];
            System.arraycopy(bContent, OFFSET_RET, retBytes, 0, 4);
            custCmdHdr.setCmdRet(ByteBuffer.wrap(retBytes).order(ByteOrder.LITTLE_ENDIAN).getInt());

            LogUtils.log("PassThrough" + custCmdHdr.toString());
        } else {
            LogUtils.log("PassThrough,headStartCode error,length:bRet="
                    + bRet.length + ",CustCmdStart=" + CmdDef.CustCmdStart.length);
        }
        return custCmdHdr;
    }

    /**
     * Declared after its use in ParseCustCmdHdr, which is legal for a static final constant.
     */
    private static final int OFFSET_DEST = 6;

    /**
     * Appends fixed 128-byte log records from bContent to the caller's list and returns how many
     * were read, or -1 if the payload is under 128 bytes. Each record has a main type (1 byte), a
     * sub type (1 byte), a length (2 bytes), a timestamp (4 bytes) and 120 bytes of text. The list
     * is appended to, not cleared, so earlier entries stay in it.
     */
    public static int GetLogList(byte[] bContent, int len, List<LogBean> list) {
        int ret = -1;
        List<LogBean> l = new ArrayList<LogBean>();
        int offset = 0;
        Log.i("PassThrough", "ContentLen=" + len);
        // each log record is 128 bytes
        if (len >= 32 * 4 && bContent.length >= 32 * 4) {
            int i = 0;
            do {
                LogBean bean = new LogBean();
                byte mainType = bContent[offset++];
                bean.setMainType(mainType);
                byte subType = bContent[offset++];
                bean.setSubType(subType);
                // A fresh zeroed 4-byte buffer per record, so copying only 2 bytes and reading a
                // little-endian int yields the 16-bit length without sign extension. For example,
                // bytes FF FF give 65535.
                byte[] temp = new byte[4];
                System.arraycopy(bContent, offset, temp, 0, 2);
                offset += 2;
                bean.setLength(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
                System.arraycopy(bContent, offset, temp, 0, 4);
                offset += 4;
                bean.setTimeStamp(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
                byte[] content = new byte[120];
                System.arraycopy(bContent, offset, content, 0, 120);
                offset += 120;
                bean.setContent(new String(content).trim());
                Log.i(TAG, i + ": " + bean.toString());
                list.add(bean);
                i++;
            } while (offset + 32 * 4 <= bContent.length);
            ret = i;
        }

        return ret;
    }


    /**
     * Reads consecutive 536-byte push-parameter records, each with the same field order as
     * GetPushParam, and appends one bean per record. Returns the count, or -1 when either len or
     * the array is under 536 bytes. As in GetLogList, the loop condition uses the array length, so
     * 1072 bytes give 2 beans and 1000 bytes give 1.
     */
    public static int GetPushParamList(byte[] bContent, int len, List<PushBean> list) {
        byte[] temp = new byte[4];
        // Only the first 64 bytes of this buffer are ever written, so its zero tail is removed by
        // trim() on every string.
        byte[] temp120 = new byte[120];
        Log.i("PassThrough", "ContentLen=" + len);
        int ret = -1;
        if (len >= 536 && bContent.length >= 536) {
            int offset = 0;
            int i = 0;
            do {
                PushBean bean = new PushBean();

                System.arraycopy(bContent, offset, temp, 0, 4);
                offset += 4;
                bean.setSetType(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

                System.arraycopy(bContent, offset, temp120, 0, 64);
                offset += 64;
                bean.setDeviceToken(new String(temp120).trim());

                System.arraycopy(bContent, offset, temp, 0, 4);
                offset += 4;
                bean.setEvironment(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

                System.arraycopy(bContent, offset, temp, 0, 4);
                offset += 4;
                bean.setPushTYpe(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

                System.arraycopy(bContent, offset, temp, 0, 4);
                offset += 4;
                bean.setValidity(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

                System.arraycopy(bContent, offset, temp120, 0, 64);
                offset += 64;
                bean.setAppkey(new String(temp120).trim());

                System.arraycopy(bContent, offset, temp120, 0, 64);
                offset += 64;
                bean.setMasterkey(new String(temp120).trim());

                System.arraycopy(bContent, offset, temp120, 0, 64);
                offset += 64;
                bean.setAlias(new String(temp120).trim());

                System.arraycopy(bContent, offset, temp, 0, 4);
                offset += 4;
                bean.setType(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

                System.arraycopy(bContent, offset, temp120, 0, 64);
                offset += 64;
                bean.setApikey(new String(temp120).trim());

                System.arraycopy(bContent, offset, temp120, 0, 64);
                offset += 64;
                bean.setYsecretkey(new String(temp120).trim());

                System.arraycopy(bContent, offset, temp120, 0, 64);
                offset += 64;
                bean.setChannelid(new String(temp120).trim());

                System.arraycopy(bContent, offset, temp, 0, 4);
                offset += 4;
                bean.setAccessid(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

                System.arraycopy(bContent, offset, temp120, 0, 64);
                offset += 64;
                bean.setXsecretkey(new String(temp120).trim());

                Log.i(TAG, i + ": " + bean.toString());
                list.add(bean);
                i++;
            } while (offset + 536 <= bContent.length);
            ret = i;
        }
        return ret;
    }

    /**
     * Fills the input (ai) and output (ao) audio VQE beans from one 258-byte block and always
     * returns 0. On shorter input both beans are left unchanged, and the final log line still
     * runs. Sub-configs are new objects attached to the beans. The rnr, eq and hdr sections are
     * only skipped, so their bean fields are not set by this method.
     */
    public static int GetVqe(byte[] bContent, int len, AudioAiVqe audioAiVqe, AudioAoVqe audioAoVqe) {
        Log.i("PassThrough-->Vqe", "ContentLen=" + len);
        int ret = 0;
        if (len >= 258 && bContent.length >= 258) {
            byte[] temp = new byte[4];
            int offset = 0;
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setbHpfOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setbAecOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setbAnrOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setbRnrOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setbAgcOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setbEqOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setbHdrOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setS32WorkSampleRate(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setS32FrameSample(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAiVqe.setEnWorkstate(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            // After the ten 4-byte enable and rate fields the offset is 40; the high-pass filter
            // section follows at 40 to 48.
            LogUtils.log("aiVqe---->enable pos=" + offset);
            AudioAhp stHpfCfg = new AudioAhp();
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            stHpfCfg.setiHpf_bUsrMode(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            stHpfCfg.setiHpf_enHpfFreq(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            audioAiVqe.setStHpfCfg(stHpfCfg);
            LogUtils.log("aiVqe---->hpf pos=" + offset);
            AudioAecBean stAecCfg = new AudioAecBean();
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            stAecCfg.setbUsrMode(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            // Three signed one-byte AEC fields follow the 4-byte user-mode word at 48 to 52, then
            // one padding byte keeps the next short aligned at 56.
            stAecCfg.setS8CngMode(bContent[offset++]);
            stAecCfg.setS8NearAllPassEnergy(bContent[offset++]);
            stAecCfg.setS8NearCleanSupEnergy(bContent[offset++]);
            offset++;//padding

            byte[] temp2 = new byte[2];
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAecCfg.setS16DTHnlSortQTh(IlnkUtils.byteArrToShort(temp2, 0));

            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAecCfg.setS16EchoBandLow(IlnkUtils.byteArrToShort(temp2, 0));
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAecCfg.setS16EchoBandHigh(IlnkUtils.byteArrToShort(temp2, 0));
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAecCfg.setS16EchoBandLow2(IlnkUtils.byteArrToShort(temp2, 0));
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAecCfg.setS16EchoBandHigh2(IlnkUtils.byteArrToShort(temp2, 0));
            // The ERL band and ERL arrays are kept as raw byte arrays of 12 and 14 bytes, not
            // decoded into shorts.
            byte[] temp12 = new byte[12];
            System.arraycopy(bContent, offset, temp12, 0, 12);
            offset += 12;
            stAecCfg.setS16ERLBand(temp12);
            byte[] temp14 = new byte[14];
            System.arraycopy(bContent, offset, temp14, 0, 14);
            offset += 14;
            stAecCfg.setS16ERL(temp14);
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAecCfg.setS16VioceProtectFreqL(IlnkUtils.byteArrToShort(temp2, 0));
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;

            stAecCfg.setS16VioceProtectFreqL1(IlnkUtils.byteArrToShort(temp2, 0));
            audioAiVqe.setStAecCfg(stAecCfg);
            // Skipping these 4 bytes brings the AEC section to its end at offset 100, where the
            // ANR section starts.
            offset += 4;//not parsed

            LogUtils.log("aiVqe---->aec pos=" + offset);
            AudioAnrBean stAnrCfg = new AudioAnrBean();
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            stAnrCfg.setbUsrMode(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAnrCfg.setS16NrIntensity(IlnkUtils.byteArrToShort(temp2, 0));
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAnrCfg.setS16NoiseDbThr(IlnkUtils.byteArrToShort(temp2, 0));
            stAnrCfg.setS8SpProSwitch(bContent[offset++]);
            audioAiVqe.setStAnrCfg(stAnrCfg);
            // The ANR section is 4+2+2+1 = 9 bytes of data plus 7 bytes of padding, ending at 116;
            // the 16-byte rnr block then runs to 132.
            offset += 7;//padding

            LogUtils.log("aiVqe---->anr pos=" + offset);
            offset += 16;//rnr config, not parsed

            LogUtils.log("aiVqe---->rnr pos=" + offset);
            AudioAgcBean stAgcCfg = new AudioAgcBean();
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            stAgcCfg.setbUsrMode(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            stAgcCfg.setS8TargetLevel(bContent[offset++]);
            stAgcCfg.setS8NoiseFloor(bContent[offset++]);
            stAgcCfg.setS8MaxGain(bContent[offset++]);
            stAgcCfg.setS8AdjustSpeed(bContent[offset++]);
            stAgcCfg.setS8ImproveSNR(bContent[offset++]);
            stAgcCfg.setS8UseHighPassFilt(bContent[offset++]);
            stAgcCfg.setS8OutputMode(bContent[offset++]);
            // A padding byte after the seven one-byte AGC fields (136 to 143) puts the
            // noise-suppression short at 144.
            offset++;
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAgcCfg.setS16NoiseSupSwitch(IlnkUtils.byteArrToShort(temp2, 0));

            audioAiVqe.setStAgcCfg(stAgcCfg);
            // The AGC section ends at 152. The eq block (16 bytes) and the hdr block (24 bytes)
            // are then skipped, so the output-side data starts at offset 192.
            offset += 6;//padding

            LogUtils.log("aiVqe---->agc pos=" + offset);
            offset += 16;//eq config, not parsed
            LogUtils.log("aiVqe---->eq pos=" + offset);
            offset += 24;//hdr config, not parsed

            LogUtils.log("aiVqe----> hdr pos=" + offset);

            // The output-side layout has seven 4-byte fields (192 to 220) and no AEC, RNR or HDR
            // sections.
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAoVqe.setbHpfOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAoVqe.setbAnrOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAoVqe.setbAgcOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAoVqe.setbEqOpen(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAoVqe.setS32WorkSampleRate(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAoVqe.setS32FrameSample(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            audioAoVqe.setEnWorkstate(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

            AudioAhp stAoHpfCfg = new AudioAhp();
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            stAoHpfCfg.setiHpf_bUsrMode(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            stAoHpfCfg.setiHpf_enHpfFreq(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            audioAoVqe.setStHpfCfg(stAoHpfCfg);

            AudioAnrBean stAoAnrCfg = new AudioAnrBean();
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            stAoAnrCfg.setbUsrMode(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAoAnrCfg.setS16NrIntensity(IlnkUtils.byteArrToShort(temp2, 0));
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAoAnrCfg.setS16NoiseDbThr(IlnkUtils.byteArrToShort(temp2, 0));
            stAoAnrCfg.setS8SpProSwitch(bContent[offset++]);
            audioAoVqe.setStAnrCfg(stAoAnrCfg);

            // The same 7 bytes of ANR padding as on the input side take the offset from 237 to
            // 244, where the output AGC starts.
            offset += 7;
            AudioAgcBean stAoAgcCfg = new AudioAgcBean();
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            stAoAgcCfg.setbUsrMode(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            stAoAgcCfg.setS8TargetLevel(bContent[offset++]);
            stAoAgcCfg.setS8NoiseFloor(bContent[offset++]);
            stAoAgcCfg.setS8MaxGain(bContent[offset++]);
            stAoAgcCfg.setS8AdjustSpeed(bContent[offset++]);
            stAoAgcCfg.setS8ImproveSNR(bContent[offset++]);
            stAoAgcCfg.setS8UseHighPassFilt(bContent[offset++]);
            stAoAgcCfg.setS8OutputMode(bContent[offset++]);
            // After this padding byte and the final short the offset reaches 258, which is why the
            // method demands at least 258 bytes.
            offset++;
            System.arraycopy(bContent, offset, temp2, 0, 2);
            offset += 2;
            stAoAgcCfg.setS16NoiseSupSwitch(IlnkUtils.byteArrToShort(temp2, 0));

            audioAoVqe.setStAgcCfg(stAoAgcCfg);


        }
        LogUtils.log("aiVqe=" + audioAiVqe.toString()+"\naoVqe="+audioAoVqe.toString());
        return ret;
    }
    /**
     * Reads a 12-byte notification header (category, type, payload length) and, for the known
     * category and type pairs, attaches a decoded payload with setnObj. For unknown pairs or
     * rejected lengths, nObj is simply not set by this method. Always returns 0, so a caller has
     * to inspect the bean to learn what arrived. The guard checks only len, and requires 128 bytes
     * even though the header itself is 12.
     */
    public static int GetNotify(byte[] bContent, int len, NotifyBean bean) {
        byte[] temp120 = new byte[120];
        int offset = 0;
        Log.i("PassThrough", "ContentLen=" + len);
        if (len >= 32 * 4) {
            byte[] temp = new byte[4];
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setnCata(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setnType(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setnLength(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            LogUtils.log("notify cata: "+bean.getnCata());
            switch (bean.getnCata()) {
                case 0:
                    IntegerBean ptz = new IntegerBean();
                    int ptzType = bean.getnType();
                    switch (ptzType) {
                        // Category 0: type 7 carries one little-endian int, and type 8 carries an
                        // embedded PTZ block nLength bytes long.
                        case 7:
                            System.arraycopy(bContent, offset, temp, 0, 4);
                            offset += 4;
                            ptz.setValue(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
                            bean.setnObj(ptz);

                            break;
                        case 8:
                            PtzCtrlBean ptzCtrlBean = new PtzCtrlBean();
                            // Rejects negative lengths and lengths that run past the array.
                            // Without this check, new byte[] or arraycopy would throw on a bad
                            // header.
                            if (bean.getnLength() < 0 || bean.getnLength() > bContent.length - offset) {
                                LogUtils.log("notify length invalid: " + bean.getnLength());
                                break;
                            }
                            byte[] parama = new byte[bean.getnLength()];
                            System.arraycopy(bContent, offset, parama, 0, bean.getnLength());
                            // GetPtz needs at least 12 bytes, so an nLength of 8 returns -1 and
                            // nObj stays unset.
                            int get = GetPtz(parama,bean.getnLength(),ptzCtrlBean);
                            if(get>0)
                            bean.setnObj(ptzCtrlBean);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    LogUtils.log("notify: type="+bean.getnType());
                    IntegerBean set = new IntegerBean();
                    int setType = bean.getnType();
                    switch (setType) {
                        // Category 1: these eight type codes each carry one little-endian int; any
                        // other type leaves nObj unset.
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            System.arraycopy(bContent, offset, temp, 0, 4);
                            offset += 4;
                            set.setValue(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
                            bean.setnObj(set);

                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // Category 2 is text. nLength must fit both the 120-byte buffer and the
                    // remaining input, so 130 is rejected. The buffer starts zeroed, so a shorter
                    // string's tail is trimmed away.
                    if (bean.getnLength() < 0 || bean.getnLength() > temp120.length
                            || bean.getnLength() > bContent.length - offset) {
                        LogUtils.log("notify length invalid: " + bean.getnLength());
                        break;
                    }
                    System.arraycopy(bContent, offset, temp120, 0, bean.getnLength());
                    offset += bean.getnLength();
                    bean.setnObj(new String(temp120).trim());
                    break;
                case 3:
                    IntegerBean intBean = new IntegerBean();
                    // Category 3: only type 3 carries a value, again one little-endian int.
                    if (bean.getnType() == 3) {
                        System.arraycopy(bContent, offset, temp, 0, 4);
                        offset += 4;
                        intBean.setValue(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
                        bean.setnObj(intBean);
                    }
                    break;
                default:
                    break;
            }

        }
        return 0;
    }


    /**
     * Reads the motion-detection enable flag, sensitivity and action bitmap as three little-endian
     * ints. Returns 0 when len is at least 12 and -1 otherwise; on -1 the bean is untouched.
     */
    public static int GetAlarmMd(byte[] bContent, int len, AlarmMotionDetect alarmMotionDetect) {
        byte[] temp = new byte[4];
        int offset = 0;
        Log.i("PassThrough", "ContentLen=" + len);
        int ret = 0;
        if (len >= 12) {

            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            alarmMotionDetect.setbEnable(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            alarmMotionDetect.setSensitivity(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            alarmMotionDetect.setActionBmp(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());

        } else {
            ret = -1;
        }

        return ret;
    }

    /**
     * Reads six little-endian ints (24 bytes) and a 64-byte GBK-encoded custom OSD text, 88 bytes
     * in all. Always returns 0, even when len is under 88, in which case the bean is left
     * unchanged.
     */
    public static int GetVidLapsed(byte[] bContent, int len, VidLapsedBean bean) {
        byte[] temp = new byte[4];
        int offset = 0;
        byte[] text = new byte[64];
        Log.i("PassThrough", "ContentLen=" + len);
        int ret = 0;
        if (len >= 88) {
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setType(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setTimeStart(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);

            offset += 4;
            bean.setTimeEnd(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setInterval(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setOsdBitsmap(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setModBitsmap(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            System.arraycopy(bContent, offset, text, 0, 64);
            offset += 64;
            // Starts empty so that, if the runtime lacks the GBK charset, the bean receives an
            // empty string instead of the call failing.
            String temps = "";
            try {
                temps = new String(text, "gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            bean.setOsdCustmom(temps.trim());
        }

        return ret;
    }


    /**
     * Accepts an 8-byte payload: a little-endian command type, which must be one of 1001 to 1006
     * or 1111, followed by a little-endian parameter. Returns 0 on success. It returns -1 if len
     * is under 8 or the type is not listed; in the second case the type has already been written
     * to the bean, but the parameter has not.
     */
    public static int GetLearnRmtCtrl(byte[] bContent, int len, LearnRmtCtrlBean bean) {

        byte[] temp = new byte[4];
        int offset = 0;
        Log.i("PassThrough", "ContentLen=" + len);
        if (len >= 8) {
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setType(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            switch (bean.getType()) {
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                case 1111:
                    break;
                default:
                    LogUtils.log("不存在的命令");
                    return -1;
            }
            System.arraycopy(bContent, offset, temp, 0, 4);
            offset += 4;
            bean.setParam(ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getInt());
            return 0;
        }
        return -1;
    }

    /**
     * Parses a whole direct command, header included, and returns a List of LogBean for command
     * type 20484, or null for any other type or a bad header. len must be the full length
     * including the 12-byte header, since the body size is computed as len - 12.
     */
    public static Object ParseDevDirectCmd(byte[] bContent,int len) {
        Object ret = null;
        CustCmdHdr custCmdHdr = ParseCustCmdHdr(bContent);
        if (custCmdHdr != null) {
            Log.i("PassThrough",custCmdHdr.toString
                    ()+"\nCmdType="+custCmdHdr.getCmdType()+",20484");
            switch (custCmdHdr.getCmdType()) {
                case 20484:
                    List<LogBean> logBeemList = new ArrayList<>();
                    int offset = CMDLEN_BASE;
                    byte[] cmdContent = new byte[len - offset];
                    System.arraycopy(bContent,offset,cmdContent,0,cmdContent.length);
                    int listSize = GetLogList(cmdContent, cmdContent.length, logBeemList);
                    // GetLogList returns -1 when the body is under 128 bytes, and otherwise a
                    // count of at least 1. So this branch returns a list only when at least one
                    // record was read, and null otherwise.
                    if(listSize>=0){
                        ret = logBeemList;
                    }
                    break;
                default:
                    break;
            }
        }
        return ret;
    }
}
