package com.v99.cam.bean;

/**
 * A P2P id with its secret, offered for a device; bLocal marks one found in the phone's saved QR
 * codes.
 */
public class DevIdChooseBean {

    private String P2pID;
    private String P2pSec;
    private boolean bLocal;

    public String getP2pID() {
        return P2pID;
    }

    public void setP2pID(String p2pID) {
        P2pID = p2pID;
    }

    public String getP2pSec() {
        return P2pSec;
    }

    public void setP2pSec(String p2pSec) {
        P2pSec = p2pSec;
    }

    public boolean isbLocal() {
        return bLocal;
    }

    public void setbLocal(boolean bLocal) {
        this.bLocal = bLocal;
    }

    @Override
    public String toString() {
        return P2pID;
    }
}
