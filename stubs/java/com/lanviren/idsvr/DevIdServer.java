/*
 * Stand-in for the camera maker's ID service, which hands a camera a new official P2P ID (the
 * service itself can't be reached from here). Not that service: it makes each ID here, in the
 * legal form (letters, a six-digit number, five check letters), never the same one twice in a
 * run, with the P2P server string the app gives its cameras.
 */
package com.lanviren.idsvr;

import com.lanviren.bean.P2pCfgBean;
import com.lanviren.constants.IlnkConstant;

import java.util.Random;

public class DevIdServer {
	private static final Random random = new Random();
	private static int serial = random.nextInt(900000);

	/** A new ID with its server string and an empty name. */
	public static synchronized P2pCfgBean newDevId() {
		serial = (serial + 1) % 1000000;
		StringBuilder check = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			check.append((char) ('A' + random.nextInt(26)));
		}
		String id = String.format("VCAM-%06d-%s", serial, check);
		return new P2pCfgBean(id, IlnkConstant.DEFAULT_P2P_SVRSTR, "");
	}
}
