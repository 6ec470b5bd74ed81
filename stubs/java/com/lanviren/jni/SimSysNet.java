/*
 * Part of the stand-in for the camera maker's native P2P library (see Avapi.java): the simulated
 * camera's answers to the system (0x10xx) and network (0x60xx) commands, computed from and applied
 * to its state in SimCamera. Not the maker's code.
 */
package com.lanviren.jni;

import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.DevAliasBean;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.constants.IlnkConstant;

class SimSysNet {

	/** Handles one command; returns the result the ack carries (0 done, -1 refused). */
	static int handle(final SimCamera cam, int cmd, Object param) {
		String did = cam.did;
		int sit = cam.sit;
		switch (cmd) {
			case 3839: // announce itself on the LAN
				Avapi.cb().CB_DevBroadcast(0, cam.node());
				return 0;
			case 4098: // factory settings: account, name and settings back to new, then a restart
				cam.user = IlnkConstant.DEFAULT_DEV_USR;
				cam.pwd = IlnkConstant.DEFAULT_DEV_PWD;
				cam.alias = IlnkConstant.DEFAULT_DEV_NAME;
				cam.opr = new SysOprBean();
				reboot(cam, 5000);
				return 0;
			case 4103: { // firmware upgrade: from a URL, or from a file on the card; restarts on the new version
				FirmwareUpgradBean up = (FirmwareUpgradBean) param;
				String url = up.getcUrl();
				boolean ok = url != null && !url.isEmpty() && (up.getiType() != 2 || cam.findFile(url) != null);
				if (!ok)
					return -1;
				cam.upgrade.setcUrl(url);
				cam.upgrade.setiType(up.getiType());
				cam.swVer++;
				reboot(cam, 8000);
				return 0;
			}
			case 4104:
				Avapi.cb().CB_DevStatus(did, sit, 0, status(cam));
				return 0;
			case 4105: {
				FirmwareUpgradBean up = new FirmwareUpgradBean();
				up.setcUrl(cam.upgrade.getcUrl());
				up.setiType(cam.upgrade.getiType());
				Avapi.cb().CB_DevUpgradeCfg(did, sit, 0, up);
				return 0;
			}
			case 4112: // shutdown / sleep: off until woken up
				reboot(cam, Long.MAX_VALUE / 2);
				return 0;
			case 4113:
				reboot(cam, 5000);
				return 0;
			case 4115:
				cam.alias = ((DevAliasBean) param).getAlias();
				return 0;
			case 4129:
			case 4131: { // set / change the account: the next connection needs it
				DevUserBean u = (DevUserBean) param;
				if (u.getPwd() == null || u.getPwd().isEmpty())
					return -1;
				if (u.getUser() != null && !u.getUser().isEmpty())
					cam.user = u.getUser();
				cam.pwd = u.getPwd();
				return 0;
			}
			case 4144: { // new P2P identity, taken on at the next start
				P2pCfgBean cfg = (P2pCfgBean) param;
				if (cfg.getSvrStr() != null)
					cam.p2pSvr = cfg.getSvrStr();
				if (cfg.getDevName() != null)
					cam.alias = cfg.getDevName();
				cam.pendingId = cfg.getP2pID();
				return 0;
			}
			case 4145:
				cam.opr = ((SysOprBean) param).clone();
				return 0;
			case 4146:
				Avapi.cb().CB_SysOprPolicy(did, sit, 0, cam.opr.clone());
				return 0;
			case 4147:
				Avapi.cb().CB_P2pParam(did, sit, 0, new P2pParamBean(cam.id, cam.p2pSvr, cam.alias, 4, 8, 256, 0));
				return 0;
			case 4160: {
				DatetimeBean t = (DatetimeBean) param;
				cam.timeOffset = t.getNow() * 1000 - System.currentTimeMillis();
				cam.timeZone = t.getTz();
				return 0;
			}
			case 24577: { // join another Wi-Fi: restart and come up on it
				final WifiSettingBean w = (WifiSettingBean) param;
				if (w.getSsid() == null || w.getSsid().isEmpty())
					return -1;
				cam.wifi.setChannel(w.getChannel());
				cam.wifi.setAuthtype(w.getAuthtype());
				reboot(cam, 3000);
				Avapi.postDelayed(new Runnable() {
					public void run() {
						cam.joinWifi(w.getSsid(), w.getPsk());
					}
				}, 3000);
				return 0;
			}
			case 24578:
				Avapi.cb().CB_WifiSettingGet(did, sit, 0, cam.wifi.clone());
				return 0;
			case 24579: {
				java.util.List<String> ssids = new java.util.ArrayList<String>(cam.ssidsAround);
				String phone = IlnkConstant.crntSSID;
				if (phone != null && !phone.isEmpty() && SimCamera.find(phone) == null && !ssids.contains(phone))
					ssids.add(0, phone);
				for (int i = 0; i < ssids.size(); i++) {
					String ssid = ssids.get(i);
					int dbm = -40 - (Math.abs(ssid.hashCode()) % 45);
					Avapi.cb().CB_WifiScanResult(did, ssids.size(), ssid, bssid(ssid), 4, dbm, dbm, 0,
							1 + Math.abs(ssid.hashCode()) % 11, i == ssids.size() - 1 ? 1 : 0);
				}
				return 0;
			}
			default: // time get, user check/get, item recovery, config create, wired, friend messages: nothing to change
				return 0;
		}
	}

	/** The camera drops its session (after the ack has gone) and is back after ms. */
	static void reboot(final SimCamera cam, final long ms) {
		Avapi.postDelayed(new Runnable() {
			public void run() {
				String did = cam.did;
				int sit = cam.sit;
				Avapi.closeSession(cam);
				cam.bootUntil = System.currentTimeMillis() + ms;
				if (cam.pendingId != null) {
					cam.id = cam.pendingId;
					cam.pendingId = null;
				}
				if (sit >= 0)
					Avapi.cb().CB_SessionStatus(did, sit, 0);
			}
		}, 50);
	}

	static DevStatusBean status(SimCamera cam) {
		DevStatusBean s = new DevStatusBean();
		int recs = 0, pics = 0;
		synchronized (cam.files) {
			for (String f : cam.files.keySet()) {
				if (f.endsWith(".avi"))
					recs++;
				else if (f.endsWith(".jpg"))
					pics++;
			}
		}
		s.setSwVer(cam.swVer);
		s.setBatLevel(cam.battery);
		s.setTimeZone(cam.timeZone);
		s.setRecNmb(recs);
		s.setSysUptime((int) ((System.currentTimeMillis() - cam.bootTime) / 1000));
		s.setPowerSupply(cam.powerSupply);
		s.setDevName(cam.alias);
		s.setSdStatus(cam.sdStatus);
		s.setP2pStatus(cam.sit >= 0 ? 1 : 0);
		s.setConnType(0);
		s.setRecEnableOnStart(cam.opr.getRcdAvEnable());
		s.setPicEnableOnStart(cam.opr.getRcdPicEnable());
		s.setAlarmEnable(cam.md[0]);
		s.setOsdEnable(1);
		s.setIrCut(cam.img.getIrcut());
		s.setMode(cam.wifi.getMode());
		s.setDhcp(cam.wifi.getDhcp());
		s.setMac(cam.mac);
		s.setIpAddr(cam.ip);
		s.setNetmask("255.255.255.0");
		s.setPicNmb(pics);
		s.setTotalSize(cam.sdStatus == 0 ? 0 : cam.sdTotal / (1024 * 1024));
		s.setUsedSize(cam.usedBytes() / (1024 * 1024));
		return s;
	}

	/** A made-up access point address, the same for the same network name. */
	private static String bssid(String ssid) {
		int h = ssid.hashCode();
		return String.format("02:%02X:%02X:%02X:%02X:%02X", (h >> 24) & 0xFF, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF, ssid.length() & 0xFF);
	}
}
