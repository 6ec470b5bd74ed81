package com.v99.cam.custcmd;

/**
 * Constants of the custom (pass-through) command protocol. Every custom command starts with a
 * 12-byte header: the 2-byte start code, the command type (2 bytes, big-endian), the payload
 * length (2 bytes, little-endian), 2 bytes of destination and a 4-byte little-endian result.
 * Requests carry CustCmdStart; replies from the device carry the same bytes reversed.
 */
public class CmdDef {

    public static final byte[] CustCmdStart = {(byte) 0xA5, (byte) 0x5A};
    public static final byte[] CustCmdStartRev = {(byte) 0x5A, (byte) 0xA5};

    public static final int CUSTCMD_HDR_LEN = 12;
}
