/*
 * Keeps the app's P2P device and friend lists in memory, mirrors changes into the TbIlnkDev
 * database and announces them to the rest of the app by broadcast. The lists are static, so every
 * instance shares them, and each has its own static lock. The sync methods rewrite a whole table
 * (delete all, then re-add the list), and each announcement carries a numeric type. Connect,
 * refresh, restart and close work is handed to IlnkApiMgr runnables on new threads. Two optional
 * background loops drive the rest: one re-queries node status every 5 s and schedules reconnects,
 * the other searches the LAN and feeds unknown nodes into the device list.
 */
package com.lanviren;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanviren.bean.FriendMsgExBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IlnkP2pNodesMgr {
	
	/**
	 * Static, so shared by every instance; each construction reassigns it from the database, and
	 * methods that change it afterwards hold IlnkDevHandle.
	 */
	public static List<IlnkDevice> devArrayList;
	public static List<IlnkFriend> frdArrayList;
	/**
	 * Friends with bCorD 1 reported to gFrdListUpdateOne but absent from frdArrayList; the only
	 * add path checks the ID first, and waitFriendGetBySit or waitFriendDel drop entries. Guarded
	 * by IlnkFrndHandle.
	 */
	public static List<IlnkFriend> waitDealfrds = new ArrayList<IlnkFriend>();
	
	/**
	 * Separate locks let device and friend work run in parallel; within this class no method holds
	 * both at once, and gNodeReConnSet takes them one after the other.
	 */
	private static final Object IlnkDevHandle = new Object();
	private static final Object IlnkFrndHandle = new Object();
	
	/**
	 * Local node's own P2P ID: it names the session for friends with bCorD 1 and is their sender
	 * ID in messages. isDevExist fills it lazily when null.
	 */
	private      String     appP2pID = null;
    /**
     * LAN search mode from the "app auto search" preference: 1 broadcasts a node matching the
     * current SSID, 2 queues new nodes and adds them to the device list, other values search only.
     * Only a positive value starts the search thread.
     */
    private		 int	    mSearchSet=0;
    /**
     * Search period in ms; the search loop overwrites it on every pass with 100 or 15000.
     */
    private      long       mSearchInterval = 15000L;
    
    private 	 boolean 	mDebug=true;
    
    /**
     * Current status-check thread; its loop quits once this field points elsewhere, so replacing
     * or nulling it retires the old thread.
     */
    private Thread frdlistStatusChkTh;
   
    private boolean frdlistStatusChkThRunFlag = true;
    private static final long UPDATE_CHK_INTERVAL = 1000 * 5;
    /**
     * Stamp of the last status sweep; setting it to 0 makes the elapsed difference the whole
     * uptime, so the next pass sweeps.
     */
    private long timeStart = SystemClock.elapsedRealtime();
	 
	private Context context;

	/**
	 * Loads both lists from the database. When the first stored friend's user differs from id,
	 * every friend's user and password are rewritten to id. size() is called on the loaded friend
	 * list, so getFriends() is expected to return a list, not null.
	 */
	public IlnkP2pNodesMgr(Context context,String id){
		this.context = context;
		appP2pID  = id;

		// Constructing another manager replaces these static lists for all instances.
		devArrayList  = IlnkDevListGet(context);
		frdArrayList  = IlnkFrdListGet(context);
		if (frdArrayList.size() > 0) {
			if (!IlnkUtils.isSameId(frdArrayList.get(0).getUser(),appP2pID )) {
	        	gFrdlistUpdateAccParam(id);
	        }
		}
	}
	
	/**
	 * Makes the friend table equal to memory by deleting every stored friend and re-adding the
	 * list. Returns 0, or -1 when the list is null; the table is then left empty because the
	 * delete runs first.
	 */
	public int  gFrdlistSyncToDB(){
		int ret = -1;
		TbIlnkDev.shareInstance(context).deleteAllFrds();
		if(frdArrayList!= null){
			ret = 0;
			TbIlnkDev.shareInstance(context).addFriedss(frdArrayList);
		}else{
			if(mDebug) LogUtils.log("frdArrayList is null");
		}
		return ret;
	}
	
	/**
	 * Device counterpart of gFrdlistSyncToDB with the same delete-then-add order and the same -1
	 * on a null list.
	 */
	public int  gDevlistSyncToDB(){
		int ret = -1;
		TbIlnkDev.shareInstance(context).deleteAll();
		if(devArrayList!= null){
			ret = 0;
			TbIlnkDev.shareInstance(context).addDevices(devArrayList);
			if(mDebug) LogUtils.log("devArrayList SyncToDB");
		}
		else{
			if(mDebug) LogUtils.log("devArrayList is null");
		}
		return ret;
	}
	 
	/**
	 * Returns what the database gives, null included; the branches only log.
	 */
	private List<IlnkFriend> IlnkFrdListGet(Context context) {
		List<IlnkFriend> friendList = TbIlnkDev.shareInstance(context).getFriends();
        if (friendList != null) {
        	if(mDebug)LogUtils.log(  "get friend list size="+ friendList.size());
        } else {
        	if(mDebug)LogUtils.log(  "get friend list null");
        }
        return friendList;
    }
	
	private List<IlnkDevice> IlnkDevListGet(Context context) {
		List<IlnkDevice> dList = TbIlnkDev.shareInstance(context).getDevices();
        if (dList != null) {
        	if(mDebug)LogUtils.log(  "get friend list size="+ dList.size());
        } else {
        	if(mDebug)LogUtils.log(  "get friend list null");
        }
        return dList;
    }
	 
	/**
	 * Removes only the first friend whose ID matches (IlnkUtils.isSameId). The match is removed
	 * after the loop, so the iterator is never used after a structural change.
	 */
	private void lstRmvNodeByID(List<IlnkFriend> iList,String did) {
		IlnkFriend tmpF,iF=null;
		Iterator<IlnkFriend> iterator = iList.iterator();
		
		 while (iterator.hasNext()) {
			 tmpF = iterator.next();
	        if (IlnkUtils.isSameId(tmpF.getDevId(),did)) {
				   iF = tmpF;
				   break;
			}
		 }
		 if(iF != null) {
			 iList.remove(iF);    
		}
	}
	
	/**
	 * The duplicate check runs under the lock. Returns false when the id is already listed.
	 */
	public boolean  gFrdlistAddFrd(IlnkFriend friend){
		synchronized(IlnkFrndHandle){
			if(gFriendGet(0,friend.getDevId(),-1) != null) 
				return false;
			frdArrayList.add(friend);
		}
		// The database rewrite and the 2001 broadcast without payload run after the lock is
		// released.
		gFrdlistSyncToDB();
		if(mDebug)LogUtils.log(  "11-- sendbroadcast--"+null);
		sendBraodcastNodeUpdate(2001,null);
		return true;
	}
	
	
	/**
	 * Appends dev unless its ID is already listed (returns false), then rewrites the device table,
	 * starts a connect thread and broadcasts 1001 with the device. gDeviceGet takes the same lock
	 * again, which works because Java monitors are reentrant.
	 */
	public boolean  gDevlistAddDev(IlnkDevice dev){
		synchronized(IlnkDevHandle){
			if(gDeviceGet(0,dev.getDevId(),-1) != null) 
				return false;
			devArrayList.add(dev);
		}
		gDevlistSyncToDB();
		if(mDebug)LogUtils.log(  "11-- sendbroadcast--"+null);
		thSessionStartEx(0,dev);
		sendBraodcastNodeUpdate(1001,dev);
		return true;
	}
	
	/**
	 * Merges a batch. Entries of friendList whose ID is already listed are removed from friendList
	 * itself, so the caller's list shrinks; the rest are appended and counted. Example: listed
	 * [A], given [A, B] → friendList becomes [B], B is appended, the table is rewritten, 2001 is
	 * sent and 1 is returned. Null or empty input returns 0 with no side effects.
	 */
	public int  gFrdlistAddFrds(List<IlnkFriend> friendList){
		int ret = 0;

		if(friendList==null || friendList.size()==0){
			if(mDebug) LogUtils.log("failed-->null==devs||devs.size()==0");
			return ret;
		}
		synchronized(IlnkFrndHandle){
			if(frdArrayList == null){
				frdArrayList = new ArrayList<IlnkFriend>();
			}
			if (frdArrayList.size() > 0) {
				for (IlnkFriend dev : frdArrayList) {
					lstRmvNodeByID(friendList, dev.getDevId());
				}
			}
			for(IlnkFriend n : friendList){
				ret += 1;
				frdArrayList.add(n);
			}
			if(ret > 0 ){
				gFrdlistSyncToDB();
				if(mDebug)LogUtils.log(  "12-- sendbroadcast--"+null);
				sendBraodcastNodeUpdate(2001,null);
			}
		}
		if(mDebug) LogUtils.log("add friendNmb="+ ret);
		return ret;
	}
	
	/**
	 * Device counterpart of lstRmvNodeByID: drops only the first entry whose ID matches.
	 */
	private void lstRmvDevByID(List<IlnkDevice> iList,String did) {
		IlnkDevice tmpF,iF=null;
		Iterator<IlnkDevice> iterator = iList.iterator();
		
		 while (iterator.hasNext()) {
			 tmpF = iterator.next();
	        if (IlnkUtils.isSameId(tmpF.getDevId(),did)) {
				   iF = tmpF;
				   break;
			}
		 }
		 if(iF != null) {
			 iList.remove(iF);    
		}
	}
	
	/**
	 * Replaces the first listed device with d's ID by d and starts a connect thread for the new
	 * object, returning whether that happened. set() is not a structural change, so it is allowed
	 * inside the for-each; the index is counted by hand because for-each gives none.
	 */
	private boolean lstSetDevByID(List<IlnkDevice> iList,IlnkDevice d) {
		 boolean index = false;
		 int idx = 0;
	        for(IlnkDevice dl : iList) {
	            if(IlnkUtils.isSameId(dl.getDevId(),d.getDevId())){
					 if(mDebug)LogUtils.log("update device :"+d.toString());
	                 iList.set(idx, d);
					 thSessionStartEx(0,d);
	                index = true;
	                break;
	            }
	            idx++;
	       }
	       return index;
	}
	
	/*
	 * 用以将数据 存入内存of mgr 和 数据库
	 */
	public int  gDevlistAddDevs(List<IlnkDevice> devs){
		int ret = 0;
		
	LogUtils.log(  "add devs="+(devs!=null? devs.size():"null")+",devArrayList="+(devArrayList!=null? devArrayList.size():"null"));
		
		if(devs==null || devs.size()==0){
			if(mDebug) LogUtils.log("failed-->null==devs||devs.size()==0");
			return ret;
		}

		synchronized(IlnkDevHandle){
			if(devArrayList == null){
				devArrayList = new ArrayList<IlnkDevice>();
			}
			if(devArrayList.size() > 0){
				List<String> idList= new ArrayList<String>();
				for(IlnkDevice n :devs){
					if(lstSetDevByID(devArrayList,n)){
						idList.add(n.getDevId());
					}
				}
				// For each replaced ID, removes the first matching entry from devs; this match
				// uses equalsIgnoreCase, not isSameId.
				if(idList.size()>0){
					for(String id : idList){
						int r = -1,i =0;
						for(IlnkDevice n :devs){
							if(n.getDevId().equalsIgnoreCase(id)){
								r = i;
								break;
							}
							i++;
						}
						if(r >= 0){
							devs.remove(r);
						}
					}
				}
			}

			// Example: listed [A], devs [A, B] with B legal → A replaced, devs becomes [B], B
			// appended, returns 1 and broadcasts 1006 with [B]. IDs failing isP2pIDLegal stay in
			// devs, so they ride along in that broadcast without being added.
			for(IlnkDevice n : devs){
				if(IlnkUtils.isP2pIDLegal(n.getDevId())){
					devArrayList.add(n);
					thSessionStartEx(0,n);
					ret += 1;
				}
			}
			if(ret > 0 ){
				gDevlistSyncToDB();
				if(mDebug)LogUtils.log(  "12-- sendbroadcast--devs.size="+(devs!=null? devs.size():"null"));
				// sendBraodcastNodeUpdate casts this payload to ArrayList, so callers must pass an
				// ArrayList.
				sendBraodcastNodeUpdate(1006,devs);
			}
		}
		// -1: every device given was already listed (each was updated in place, none added)
		if(ret == 0 && devs.isEmpty()) ret = -1;
		// If only illegal IDs remained, devs is not empty and the result stays 0, which keeps that
		// case apart from -1.
		if(mDebug) LogUtils.log("add devdNmb="+ ret);
		return ret;
	}
	
	/**
	 * Removes the first friend matching did. Its session is closed first when it has one (sit >=
	 * 0); then the table is rewritten and 2002 is sent without payload. Returns the removed friend
	 * or null. Everything, the database write included, runs under IlnkFrndHandle.
	 */
	public IlnkFriend gFrdlistDelByID(String did){
		synchronized(IlnkFrndHandle){
			IlnkFriend tmpF,iF=null;
			if(mDebug)LogUtils.log("to remove "+ did+",list="+frdArrayList.size());
			if (frdArrayList.size() > 0) {
				Iterator<IlnkFriend> iterator = frdArrayList.iterator();

				while (iterator.hasNext()) {
					tmpF = iterator.next();
					if(mDebug)LogUtils.log("to remove "+ did+",now="+tmpF.getDevId());
					if (IlnkUtils.isSameId(tmpF.getDevId(),did)) {
						iF = tmpF;
						break;
					}
				}
				if(mDebug && iF != null)LogUtils.log( "remove "+ iF.getDevId()+" from frdArrayList");
			
				if(iF!= null) {
					if(mDebug)LogUtils.log( "remove "+ iF.getDevId()+" from frdArrayList");
					if(iF.getSit()  >= 0){
						if(mDebug)LogUtils.log("remove SessionClose "+iF.getDevId()+",sit="+iF.getSit());
						thSessionClose(iF);
					}
					else{
						if(mDebug)LogUtils.log("remove no session for "+iF.getDevId());
					}
					if(mDebug)LogUtils.log("remove no session for "+iF.getDevId());
					frdArrayList.remove(iF);
					gFrdlistSyncToDB();
					if(mDebug)LogUtils.log(  "13 remove -- sendbroadcast--"+null);
					sendBraodcastNodeUpdate(2002,null);
				}
			}
			
			return iF;
		}
	}
	
	/**
	 * Device counterpart: closes through thSessionCloseEx, rewrites the device table and
	 * broadcasts 1002 without payload, all under IlnkDevHandle. Returns the removed device or
	 * null.
	 */
	public IlnkDevice gDevlistDelByID(String did){
		synchronized(IlnkDevHandle){
			IlnkDevice tmpD,iD=null;
			if(mDebug)LogUtils.log("to remore "+ did+",list="+devArrayList.size());
			if (devArrayList.size() > 0) {
				Iterator<IlnkDevice> iterator = devArrayList.iterator();
				while (iterator.hasNext()) {
					tmpD = iterator.next();
					if(mDebug)LogUtils.log("to remove "+ did+",now="+tmpD.getDevId());
					if (IlnkUtils.isSameId(tmpD.getDevId(),did)) {
						iD = tmpD;
						break;
					}
				}
			
				if(iD!= null){
					if(iD.getSit()  >= 0){
						thSessionCloseEx(0,iD);
					}
					else{
						if(mDebug)LogUtils.log("no session for "+iD.getDevId());
					}
					if(mDebug)LogUtils.log("remove "+ iD.getDevId()+" from devArrayList");
					devArrayList.remove(iD);
					gDevlistSyncToDB();
					if(mDebug)LogUtils.log(  "13-- sendbroadcast--"+null);
					sendBraodcastNodeUpdate(1002,null);
				}
			}
			
			return iD;
		}
	}
	
	/**
	 * Empties table and list without closing any session, then sends 1002 with no payload, the
	 * same type a single removal sends.
	 */
	public void  gDevicesClear(){
		synchronized(IlnkDevHandle){
			if(mDebug)LogUtils.log("to remore "+ "all in list="+devArrayList.size());
			TbIlnkDev.shareInstance(context).deleteAll();
			devArrayList.clear();
			sendBraodcastNodeUpdate(1002,null);
		}
	}
	
	/**
	 * Friend counterpart of gDevicesClear, sending 2002; sessions are not closed.
	 */
	public void  gFriendsClear(){
		synchronized(IlnkFrndHandle){
			if(mDebug)LogUtils.log("to remore "+ "all in list="+frdArrayList.size());
			TbIlnkDev.shareInstance(context).deleteAllFrds();
			frdArrayList.clear();
			sendBraodcastNodeUpdate(2002,null);
		}
	}
	
	/**
	 * Marks the first matching friend as sessionless by setting sit, status and bCorD to -1, then
	 * rewrites the table and sends 2003 with that friend. Returns false, with no write, when no
	 * friend matches.
	 */
	public boolean gFriendReset( String did){
		synchronized(IlnkFrndHandle){
			IlnkFriend iF = null;
			boolean bRet = false;
			for(IlnkFriend n : frdArrayList){
				if(IlnkUtils.isSameId(n.getDevId(),did)){
					n.setSit(-1);
					n.setStatus(-1);
					n.setbCorD(-1);
					iF = n;
					bRet = true;
					break;
				}
			}
			if(bRet) {
				gFrdlistSyncToDB();
				if(mDebug)LogUtils.log(  "15-- sendbroadcast--"+null);
				sendBraodcastNodeUpdate(2003,iF);
			}
			return bRet;
		}
	}
	
	/**
	 * Sets sit and status of the first matching device to -1 and restamps lastTime. Unlike
	 * gFriendReset, it neither writes the database nor broadcasts, so the change lives only in
	 * memory until a later sync.
	 */
	public boolean gDeviceReset( String did){
		synchronized(IlnkDevHandle){
			boolean bRet = false;
			for(IlnkDevice n : devArrayList){
				if(IlnkUtils.isSameId(n.getDevId(),did)){
					if(mDebug)LogUtils.log(  "reset device--->"+did);
					n.setSit(-1);
					n.setStatus(-1);
					n.setLastTime(SystemClock.elapsedRealtime());
					bRet = true;
					break;
				}
			}
			return bRet;
		}
	}
	
 		/**
 		 * Closes the session of every device whose ID differs from ssid and sets its status to 24;
 		 * a device matching ssid is left as it is. Memory only: no sync, no broadcast.
 		 */
 		public void customizApStatus(String ssid){
 			synchronized (IlnkDevHandle) {
 				for (IlnkDevice n : devArrayList) {
 
 					if (!IlnkUtils.isSameId(n.getDevId(), ssid)) {
 						
 						if (mDebug)
 							LogUtils.log("customizApStatus device--->" + ssid + ","
 									+ n.getDevId());
 						thSessionCloseEx(0, n);
 						n.setStatus(24);
 					}
 				}
 			}
 		}
 		
 		/**
 		 * Targets online devices still using IlnkConstant.DEFAULT_DEV_PWD whose IP is null, empty
 		 * or not private per IlnkUtils.isIpPrivate. Each gets its session closed and status 25, in
 		 * memory only.
 		 */
 		public void customizPwdStatus(){
 			synchronized (IlnkDevHandle) {
 				for (IlnkDevice n : devArrayList) {
 					String ip = n.getIpAddr();
 					if(n.isOnline() && n.getPwd().equals(IlnkConstant.DEFAULT_DEV_PWD) && (ip==null||ip.isEmpty() || !IlnkUtils.isIpPrivate(ip))){
 						if (mDebug)
 							LogUtils.log("customizApStatus device--->" + n.getPwd() + ","
 									+ n.getDevId());
 						thSessionCloseEx(0, n);
 						n.setStatus(25);
 					}
 				}
 			}
 		}
	
	/*
	 *  用于更新好友的账号参数
	 */
	public void gFrdlistUpdateAccParam(String p2pID) {

		appP2pID = p2pID;
		synchronized (IlnkFrndHandle) {
			boolean b = false;
			for (IlnkFriend iF : frdArrayList) {
				iF.setUser(appP2pID);
				iF.setPwd(appP2pID);
				b = true;
			}
			if (b) {
				gFrdlistSyncToDB();
				if (mDebug)
					LogUtils.log("15-- sendbroadcast--" + null);
				sendBraodcastNodeUpdate(
						2003, null);
			}
		}
	}
	/*
	 *  函数功能：更新某个好友的信息 如头像 在线状态等 
	 */
	public boolean  gFrdListUpdateOne(IlnkFriend iF1){
		synchronized(IlnkFrndHandle){
			boolean bRet = false;
			int idx = 0;
			
			for(IlnkFriend iF : frdArrayList){
				if(IlnkUtils.isSameId(iF.getDevId(),iF1.getDevId())){
					if(mDebug)LogUtils.log("update friend :"+iF1.toString());
					frdArrayList.set(idx, iF1);
					bRet = true;
					break;
				}
				idx++;
			}
			
			if(bRet) {
				gFrdlistSyncToDB();
				if(mDebug)LogUtils.log(  "16-- sendbroadcast--"+iF1.toString());
				sendBraodcastNodeUpdate(2003,iF1);
			}else {	
				if(iF1.getbCorD()==1){
					boolean bInWaitList = false;
					for(IlnkFriend iF2 : waitDealfrds){
						if(IlnkUtils.isSameId(iF2.getDevId(),iF1.getDevId())){
							bInWaitList = true;
							break;
						}
					}
					if(!bInWaitList){
						waitDealfrds.add(iF1);
						sendBraodcastNodeUpdate(2004,iF1);
					}
				}	
			}
			return bRet;
		}
	}
	
	/**
	 * Device counterpart, sending 1003; an unknown device is ignored and false returned. Passing
	 * the listed object itself, as gDevlistOnlineChk does, just re-syncs and re-broadcasts it.
	 */
	public boolean  gDevListUpdateOne(IlnkDevice iF1){
		
		synchronized(IlnkDevHandle){
			boolean bRet = false;
			int idx = 0;
			
			for(IlnkDevice iF : devArrayList){
				if(IlnkUtils.isSameId(iF.getDevId(),iF1.getDevId())){
					if(mDebug)LogUtils.log("update device :"+iF1.toString());
					devArrayList.set(idx, iF1);
					bRet = true;
					break;
				}
				idx++;
			}
			
			if(bRet) {
				gDevlistSyncToDB();
				if(mDebug)LogUtils.log(  "16-- sendbroadcast--"+iF1.toString());
				sendBraodcastNodeUpdate(1003,iF1);
			}
			return bRet;
		}
	}
	
	/**
	 * Sets the reconnect count on the first device matching did; friends are searched only if no
	 * device matched.
	 */
	public void gNodeReConnSet(String did,int value){
		boolean bb = false;
		synchronized(IlnkDevHandle){;
			for(IlnkDevice iF : devArrayList){
				if(IlnkUtils.isSameId(iF.getDevId(),did)){
					if(mDebug)LogUtils.log("update device :"+did);
					iF.setReConnTimes(value);
					bb = true;
					break;
				}
			}
		}
		if(bb) return;
		
		synchronized(IlnkFrndHandle){;
			for(IlnkFriend iF : frdArrayList){
				if(IlnkUtils.isSameId(iF.getDevId(),did)){
					if(mDebug)LogUtils.log("update friend :"+did);
					iF.setReConnTimes(value);
					break;
				}
			}
		}
	}

	// 获取好友列表
	public List<IlnkFriend> gFriendsGet() {
		synchronized(IlnkFrndHandle){
			return frdArrayList;
		}
	}
	
	/**
	 * Live list as well; holding IlnkDevHandle while iterating is the caller's job.
	 */
	public List<IlnkDevice> gDevicesGet() {
		synchronized(IlnkDevHandle){
			return devArrayList;
		}
	}
	
	public int  gFrdlistSizeGet(){
		synchronized(IlnkFrndHandle){
			return frdArrayList.size();
		}
	}
	
	public int  gDevlistSizeGet(){
		synchronized(IlnkDevHandle){
			return devArrayList.size();
		}
	}
	 
	/*
	 * onChkOffline
	 */
	public boolean gFrdlistOnlineChk() {
		boolean bRet = false;
		List<IlnkFriend> tmpList = new ArrayList<IlnkFriend>();
		synchronized(IlnkFrndHandle) {
			for (IlnkFriend tmp : frdArrayList) {
				if(tmp.getSit() < 0) tmpList.add(tmp);
			}
		}
		if(tmpList.size()>0){
			for (IlnkFriend iF : tmpList) {
				int res = IlnkApiMgr.DevQuery(iF.getDevId());
				if(res != iF.getStatus()) {
					iF.setStatus(res);
					if(mDebug)LogUtils.log(iF.getDevId() + ": status=" + res);
					bRet = true;
					gFrdListUpdateOne(iF);
				}
			}
		}
		return bRet;
	}
   /**
    * Queries every device, not only sessionless ones, then runs a reconnect pass over the same
    * snapshot. Returns whether a device status changed in the first pass.
    */
   public boolean gDevlistOnlineChk() {
	boolean bRet = false;
	List<IlnkDevice> tmpList = new ArrayList<IlnkDevice>();
	List<IlnkDevice> waitList = new ArrayList<IlnkDevice>();
	
	synchronized (IlnkDevHandle) {
		for (IlnkDevice tmp : devArrayList) {
				tmpList.add(tmp);
		}
	}
	
	if (tmpList.size() > 0) {
		for (IlnkDevice iF : tmpList) {
			int nowStatus = IlnkApiMgr.DevQuery(iF.getDevId());
			
			// A stored status of 24, as set by customizApStatus, is kept: the device is re-synced
			// and re-broadcast, but the queried value is discarded.
			if(iF.getStatus() == 24){
				if(mDebug)LogUtils.log(iF.getDevId() + " onlineChk: nowstatus=" + nowStatus+",oldstatus="+iF.getStatus());
				gDevListUpdateOne(iF);
				continue;
			}
			if(mDebug)LogUtils.log(iF.getDevId() + " onlineChk: nowstatus=" + nowStatus+",oldstatus="+iF.getStatus());
			
			// A result of 7 is queried once more, and a second 7 is never stored. Example: old 3,
			// queries 7 then 5 → status 5; queries 7 then 7 → stays 3.
			if (nowStatus == 7) {
				nowStatus = IlnkApiMgr.DevQuery(iF.getDevId());
			}
			
			if ((nowStatus != iF.getStatus())&&
					(nowStatus != 7)) {
				iF.setStatus(nowStatus);
				if(mDebug)LogUtils.log(iF.getDevId() + ": status=" + nowStatus);
				bRet = true;
				gDevListUpdateOne(iF);
			}
		}
	}

	/*重新建立设备链接*/
	if(tmpList.size()>0){
		for (IlnkDevice iF : tmpList) {
			iF.setReConnTimes(0);
			int nowStatus = iF.getStatus();
			if(mDebug)LogUtils.log(iF.getDevId() + " connChk: status=" + nowStatus);
			thSessionReStartEx(0, false,iF);
		}
	}
	return bRet;
   }
	
	/**
	 * Finds a friend by ID when by is 0, otherwise by session index sitn. Only if its status
	 * differs does it set status and lastTime; an unchanged status counts as no match. A null did
	 * in ID mode stops the search. The change is broadcast as 2003 but not written to the
	 * database.
	 */
	public IlnkFriend gFrdStatusSet(int status,int by,String did,int sitn){
		IlnkFriend  iF = null;
		int idx= -1;
		
		synchronized(IlnkFrndHandle){;
			int i = 0;
			for(IlnkFriend ifn:frdArrayList){
				if(mDebug)LogUtils.log(i+"----fID= "+ifn.toString());
				if(by == 0){
					if(did !=null ){
						if(IlnkUtils.isSameId(ifn.getDevId(),did)){
							if(ifn.getStatus()!=status){
								iF = ifn;
								if(mDebug)LogUtils.log("2---did= "+ did+",status"+status+",devId="+ifn.getDevId());
								idx = frdArrayList.indexOf(iF);
								iF.setStatus(status);
								iF.setLastTime(SystemClock.elapsedRealtime());
								break;
							}
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->byID,but did is null");
						break;
					}
				}
				else{
					if(ifn.getSit()>= 0 && ifn.getSit() == sitn){
						if(ifn.getStatus()!=status){
							iF = ifn;
							idx = frdArrayList.indexOf(iF);
							iF.setStatus(status);
							iF.setLastTime(SystemClock.elapsedRealtime());
							break;
						}
					}
				}
				i++;
			}
		}
		
		if(iF != null ){
			if(mDebug)LogUtils.log(  "18-- sendbroadcast--"+iF.toString() +" || "+frdArrayList.get(idx).toString());
			sendBraodcastNodeUpdate(2003,iF);
			// Status 10 saves the friend's password in SharedPreferences under its formatted ID;
			// pushNode2AddList reads that key for devices found on the LAN.
			if(iF.getStatus() == 10){
				 
				LogUtils.log(iF.getDevId() + " savedpwd,"+iF);
				SharedPreferencesUtil.saveStringData(context, IlnkUtils.formatP2pID(iF.getDevId()),
						iF.getPwd());
			}
		}else{
			// When no listed friend changed, the same sit and status go to the waiting list, which
			// may close and drop the entry and return null.
			iF = waitFriendGetBySit(sitn,status);
		}
		return iF;
	}
	
	/**
	 * Device counterpart of gFrdStatusSet. In ID mode it also stores sitn as the device's session
	 * index, which sit mode never does. It broadcasts 1003, writes no database and has no
	 * waiting-list fallback.
	 */
	public IlnkDevice gDevStatusSet(int status,int by,String did,int sitn){
		IlnkDevice  iF = null;
		int idx= -1;
		
		synchronized(IlnkDevHandle){;
			for(IlnkDevice ifn:devArrayList){
				if(by == 0){
					if(did !=null ){
						if(IlnkUtils.isSameId(ifn.getDevId(),did)){
							if(ifn.getStatus()!=status){
								iF = ifn;
								if(mDebug)LogUtils.log("2---did= "+ did+",status"+status+";devId="+ifn.getDevId()+",devStatus="+ifn.getStatus());
								idx = devArrayList.indexOf(iF);
								iF.setStatus(status);
								iF.setSit(sitn);
								iF.setLastTime(SystemClock.elapsedRealtime());
								break;
							}
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->byID,but did is null");
						break;
					}
				}
				else{
					if(ifn.getSit()>= 0 && ifn.getSit() == sitn){
						if(ifn.getStatus()!=status){
							if(mDebug) LogUtils.log(  "3---did= "+did+",status"+status+";devId="+ifn.getDevId()+",devStatus="+ifn.getStatus());
							iF = ifn;
							idx = devArrayList.indexOf(iF);
							iF.setStatus(status);
							iF.setLastTime(SystemClock.elapsedRealtime());
							break;
						}
					}
				}
			}
		}
		
		if(iF != null ){
			if(mDebug)LogUtils.log(  "17-- sendbroadcast--"+iF.toString()+" || "+devArrayList.get(idx).toString());
			sendBraodcastNodeUpdate(1003,iF);
			if(iF.getStatus() == 10){
				 
				LogUtils.log(iF.getDevId() + " savedpwd,"+iF);
				SharedPreferencesUtil.saveStringData(context, IlnkUtils.formatP2pID(iF.getDevId()),
						iF.getPwd());
			}
		}
		return iF;
	}
	/*
	 * by为0时按ID查询 否则按会话sit查询
	 */
	public int  gFrdStatusGet(int by,String did,int sitn){
		int iRet = -1;
		if(mDebug)LogUtils.log("getStatus: by="+ by);
		
		synchronized(IlnkFrndHandle){;
			for(IlnkFriend ifn:frdArrayList){
				if(by == 0){
					if(did !=null ){
						if(IlnkUtils.isSameId(ifn.getDevId(),did)){
							iRet =  ifn.getStatus();
							break;
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->byID,but did is null");
						break;
					}
				}
				else{
					if(sitn >= 0){
						if(ifn.getSit()>= 0 && ifn.getSit() == sitn){
							iRet =  ifn.getStatus();
							break;
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->bySit but sit="+sitn);
						break;
					}
				}
			}
		}
		
		return iRet;
	}
	
	/*
	 * by为0时按ID查询 否则按会话sit查询
	 */
	public int  gDevStatusGet(int by,String did,int sitn){
		int iRet = -1;
		if(mDebug)LogUtils.log("getStatus: by="+ by);
		
		synchronized(IlnkDevHandle){;
			for(IlnkDevice ifn:devArrayList){
				if(by == 0){
					if(did !=null ){
						if(IlnkUtils.isSameId(ifn.getDevId(),did)){
							iRet =  ifn.getStatus();
							break;
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->byID,but did is null");
						break;
					}
				}
				else{
					if(sitn >= 0){
						if(ifn.getSit()>= 0 && ifn.getSit() == sitn){
							iRet =  ifn.getStatus();
							break;
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->bySit but sit="+sitn);
						break;
					}
				}
			}
		}
		
		return iRet;
	}
	
	/**
	 * Returns the live friend object matching by ID (by 0) or by non-negative session index (any
	 * other by), or null for no match, a null did or a negative sitn. Add methods call it as an
	 * existence test while already holding this lock.
	 */
	public IlnkFriend gFriendGet(int by,String did,int sitn){
		synchronized(IlnkFrndHandle){;
			for(IlnkFriend iF:frdArrayList){
				if(by == 0){
					if(did !=null ){
						if(IlnkUtils.isSameId(iF.getDevId(),did)){
							return iF;
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->byID,but did is null");
						return null;
					}
				}
				else{
					if(sitn >= 0){
						if(iF.getSit() >= 0 && iF.getSit() == sitn){
							return iF;
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->bySit but sit="+sitn);
						return null;
					}
				}
			}
			return null;
		}
	}
	
	/**
	 * by 0 matches ID and 1 matches a non-negative session index. 2 treats sitn as a position:
	 * with 3 devices, sitn 2 returns the third and sitn 3 returns null. Any other by, and an empty
	 * list, give null, since the switch runs only inside the loop.
	 */
	public IlnkDevice gDeviceGet(int by,String did,int sitn){
		synchronized(IlnkDevHandle){;
			for(IlnkDevice iF:devArrayList){
				switch(by){
					case 0:
					{
						if(did !=null ){
							if(IlnkUtils.isSameId(iF.getDevId(),did)){
								return iF;
							}
						}
						else{
							if(mDebug)LogUtils.log("failed-->byID,but did is null");
							return null;
						}
						break;
					}
					case 1:
					{
						if(sitn >= 0){
							if(iF.getSit() >= 0 && iF.getSit() == sitn){
								return iF;
							}
						}
						else{
							if(mDebug)LogUtils.log("failed-->bySit but sit="+sitn);
							return null;
						}
						break;
					}
					case 2:
					{
						if(sitn >= 0 && sitn < devArrayList.size()){
							return devArrayList.get(sitn);
						}
						break;
					}
				}
			}
			return null;
		}
	}
	/**
	 * Returns the position of the first friend matched as in gFriendGet, or -1; indexOf looks the
	 * found object up again from the start.
	 */
	public int  gFriendIdxByID(int by,String did,int sitn){
		synchronized(IlnkFrndHandle){;
			for(IlnkFriend iF:frdArrayList){
				if(by == 0){
					if(did !=null ){
						if(IlnkUtils.isSameId(iF.getDevId(),did)){
							return frdArrayList.indexOf(iF);
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->byID,but did is null");
						return -1;
					}
				}
				else{
					if(sitn >= 0){
						if(iF.getSit() >= 0 && iF.getSit() == sitn){
							return frdArrayList.indexOf(iF);
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->bySit but sit="+sitn);
						return -1;
					}
				}
			}
			return -1;
		}
	}
	
	/**
	 * Joins IDs with commas and trims the trailing one: [A, B] → "A,B"; a null or empty list gives
	 * an empty string.
	 */
	public String gDevIdsGet(){
		String didlist = "";
		synchronized(IlnkDevHandle){
			if(devArrayList!= null && !devArrayList.isEmpty()){
				for(IlnkDevice dev: devArrayList){
					didlist += dev.getDevId();
					didlist +=",";
				}
				if(!didlist.isEmpty()){
					didlist = didlist.substring(0, didlist.length()-1);
				}
			}
			return didlist;
		}
	}
	
	/**
	 * Appends to "Camera" the largest value StringUtils.getIntFromStr(name, 0) gives across
	 * non-empty device names, with 0 as the floor. Example: values 1 and 3 → "Camera3"; devices
	 * without usable names → "Camera0"; no devices → plain "Camera".
	 */
	public String getDevDefaultName(){
		String defaultName = "Camera";
		synchronized(IlnkDevHandle){
			if(devArrayList!= null && !devArrayList.isEmpty()){
				int max = 0;
				String devName;
				for(IlnkDevice dev: devArrayList){
					devName = dev.getDevName();
					if(devName != null && !devName.isEmpty()){
						LogUtils.log("name="+devName);
						int idx = StringUtils.getIntFromStr(devName, 0);
						max = (max < idx)? idx:max;
					}
				}
				defaultName += max;
				LogUtils.log("name="+defaultName);
			}
			return defaultName;
		}
	}
	
	/**
	 * Same comma join over names; a null name is appended as the text "null" by string
	 * concatenation.
	 */
	public String gDevNamesGet(){
		String devnamelist = "";
		synchronized(IlnkDevHandle){
			if(devArrayList!= null && !devArrayList.isEmpty()){
				for(IlnkDevice dev: devArrayList){
					devnamelist += dev.getDevName();
					devnamelist +=",";
				}
				if(!devnamelist.isEmpty()){
					devnamelist = devnamelist.substring(0, devnamelist.length()-1);
				}
			}
			return devnamelist;
		}
	}
	
	/**
	 * Device counterpart of gFriendIdxByID with the same two modes and -1 results.
	 */
	public int  gDeviceIdxByID(int by,String did,int sitn){
		synchronized(IlnkDevHandle){;
			for(IlnkDevice iF:devArrayList){
				if(by == 0){
					if(did !=null ){
						if(IlnkUtils.isSameId(iF.getDevId(),did)){
							return devArrayList.indexOf(iF);
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->byID,but did is null");
						return -1;
					}
				}
				else{
					if(sitn >= 0){
						if(iF.getSit() >= 0 && iF.getSit() == sitn){
							return devArrayList.indexOf(iF);
						}
					}
					else{
						if(mDebug)LogUtils.log("failed-->bySit but sit="+sitn);
						return -1;
					}
				}
			}
			return -1;
		}
	}
	
	/**
	 * Finds the waiting friend holding session tSit. If its stored status or tstatus is 0, the
	 * session is closed, the entry dropped and null returned. Otherwise a non-negative tstatus is
	 * stored and the entry returned. No match returns null.
	 */
	public IlnkFriend waitFriendGetBySit(int tSit,int tstatus){
		synchronized(IlnkFrndHandle){
			IlnkFriend ifn = null;
			int index = 0;
			
			for(IlnkFriend iF : waitDealfrds){
				if(iF.getSit()>=0 && iF.getSit() == tSit){
					ifn = iF;
					break;
				}
				index++;
			}
			
			if(ifn != null && index < waitDealfrds.size()){
				if(ifn.getStatus() == 0 || tstatus == 0){
					if(mDebug)LogUtils.log("断开的会话不再保留-->"+ifn.getDevId());
					thSessionClose(ifn);
					waitDealfrds.remove(ifn);
					ifn = null;
				}
				else{
					if(tstatus >=0){
						if(mDebug)LogUtils.log("更新状态："+ifn.getDevId()+",oldStatus="+ifn.getStatus()+",newStatus="+tstatus);
						ifn.setStatus(tstatus);
						waitDealfrds.set(index, ifn);
					}
					if(mDebug)LogUtils.log("未处理访客:"+ifn.toString());
				}
			}
		
		 return ifn;
		}
	}
	
	/**
	 * Closes the session of the first waiting entry with friend's ID and removes it; an unknown ID
	 * does nothing.
	 */
	public void waitFriendDel( IlnkFriend friend){
		synchronized(IlnkFrndHandle){
		IlnkFriend ifn = null;
		for( IlnkFriend iF : waitDealfrds){
			if(IlnkUtils.isSameId(iF.getDevId(),friend.getDevId())){
				ifn = iF;
				break;
			}
		}
		
		if(ifn != null ){
			thSessionClose(ifn);
			waitDealfrds.remove(ifn);
		}
		}
	}
	
	/**
	 * Builds, under the lock, a new list of waiting friends whose status is not 0; the entries
	 * themselves stay shared.
	 */
	public List<IlnkFriend>  waitFriendsGet(){
		List<IlnkFriend> list = new ArrayList<IlnkFriend>();
		synchronized(IlnkFrndHandle){
		for( IlnkFriend iF : waitDealfrds){
			if(iF.getStatus()!= 0 ){
				list.add(iF);
			}
		}
		}
		
		if(mDebug)LogUtils.log( "未处理访客数为 "+list.size());
		return list;
	}
	
	 /*
	 * 功能描述：尝试连接 Sessions
	 */
	public void  thSessionStart(IlnkFriend iF){
		if(iF != null ) {
			Thread thcon = new Thread(new IlnkApiMgr.ConnectDeviceThread(iF));
			thcon.start();
		}
	}
	
  /**
   * itype 0 casts ifn to IlnkDevice and any other value to IlnkFriend, so the object must match
   * the flag or the cast throws.
   */
  public void  thSessionStartEx(int itype,Object ifn){
		if(ifn != null ) {
			if(itype == 0){
				IlnkDevice iD = (IlnkDevice)ifn;
				Thread thcon = new Thread(new IlnkApiMgr.ConnectDeviceThread(iD));
				thcon.start();
			}
			else{
				IlnkFriend iF = (IlnkFriend)ifn;
				Thread thcon = new Thread(new IlnkApiMgr.ConnectDeviceThread(iF));
				thcon.start();
			}
		}
	}
	
	/**
	 * Starts one connect thread per listed device; only itype 0 does anything.
	 */
	public void  thSessionStarts(int itype){
		List<IlnkDevice> devicesList = gDevicesGet();
		if(itype == 0){
			for(IlnkDevice ifn : devicesList){
				thSessionStartEx(0,ifn);
			}
		}
	}
	
	/**
	 * Unconditional friend restart that skips canAutoReConn and the reconnect counter.
	 */
	public void  thSessionReStart(IlnkFriend iF){
		if(iF != null ) {
			Thread thcon = new Thread(new IlnkApiMgr.sessionReStartThread(iF,true));
			thcon.start();
		}
	}
	
	/**
	 * Device (itype 0): refused once getReConnTimes() reaches getAutoConn(), otherwise allowed for
	 * any status outside {1, 2, 3, 10, 11, 21}, negatives included. Example: autoConn 5, count 2,
	 * status -1 → true; the same with status 10 → false; autoConn 5, count 5 → false. A friend
	 * also needs at least 1 s since lastTime and bCorD 0, and 16 and 19 are excluded too.
	 */
	private boolean canAutoReConn(int itype,Object ifn){
		long millisNow = SystemClock.elapsedRealtime();
		if(itype == 0){
			IlnkDevice iD = (IlnkDevice)ifn;
			if(iD.getAutoConn() <= iD.getReConnTimes()){
				if(mDebug)
				LogUtils.log(  "false--> thSessionReStartEx :getAutoConn="+iD.getAutoConn()+",ReConnTimes="+iD.getReConnTimes());
				return false;
			}
			int status = iD.getStatus();
			long sinceTime = (millisNow - iD.getLastTime())/1000;

			if ((status >= 0 && (status != 11
					&& status != 21
					&& status != 3
					&& status != 2
					&& status != 1
					&& status != 10))
					|| status < 0) {
			  if(mDebug)
				LogUtils.log(  "true --> thSessionReStartEx --->"+iD.getDevId()+",status="+status+",reConn="+iD.getReConnTimes());
			  return true;
			}
		}
		else{
			IlnkFriend iF = (IlnkFriend)ifn;
			int status = iF.getStatus();
			long sinceTime = (millisNow - iF.getLastTime())/1000;
			if ( sinceTime >=1
					&&iF.getbCorD()==0
					&&iF.getAutoConn() > iF.getReConnTimes()
					&& (status != 16
					&& status != 11
					&& status != 21
					&& status != 3
					&& status != 2
					&& status != 10
					&& status != 1
					&& status != 19)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * reConn true forces a restart; false defers to canAutoReConn. A device runs
	 * RefreshDeviceThread and its counter is raised through
	 * IlnkService.gFriendsMgr.gNodeReConnSet. A friend runs sessionReStartThread and goes through
	 * that manager's gFrdListUpdateOne, which also writes the table and sends 2003. Returns false
	 * only when the restart is declined.
	 */
	public boolean thSessionReStartEx(int itype, boolean reConn,Object ifn){

        if(!reConn) reConn = canAutoReConn(itype,ifn);
		
        if(!reConn) {
        	if(mDebug)
			LogUtils.log(  "no need to conn-->canReccon="+reConn);
        	return false;
        }
		 if(itype ==0){
			 IlnkDevice ifnd = (IlnkDevice)ifn;
			 Thread thcon = new Thread(new IlnkApiMgr.RefreshDeviceThread(ifnd,true));
			 thcon.start();
			 int rst = ifnd.getReConnTimes()+1;
            	IlnkService.gFriendsMgr.gNodeReConnSet(ifnd.getDevId(),rst);
			if(mDebug)
			LogUtils.log(  "true --> thSessionReStartEx --->"+ifnd.getDevId()+",status="+ifnd.getStatus()+",reConn="+ifnd.getReConnTimes());
		 }
		 else{
			 if(ifn!= null) {
				 IlnkFriend iF = (IlnkFriend)ifn;
				 Thread thcon = new Thread(new IlnkApiMgr.sessionReStartThread(iF,true));
				 thcon.start();
					iF.setReConnTimes(iF.getReConnTimes()+1);
		            IlnkService.gFriendsMgr.gFrdListUpdateOne(iF);
		        if(mDebug)
				LogUtils.log(  "true --> thSessionReStartEx --->"+iF.getDevId()+",status="+iF.getStatus()+",reConn="+iF.getReConnTimes());
	        }
		 }
		 
		 return true;
	}
	/*
	 * 关闭所有设备会话
	 */
	public void  devThSessionClose(){
		IlnkDevice fe = null;
		synchronized(IlnkDevHandle){
		for(IlnkDevice tF : gDevicesGet()){
			fe = tF;
			thSessionCloseEx(0,fe);
		}
		}
	}
	
	/**
	 * Uses thSessionCloseEx(1, …), so each friend's bCorD decides which ID names its session.
	 */
	public void  frdThSessionClose(){
		IlnkFriend fe = null;
		synchronized(IlnkFrndHandle){
		for(IlnkFriend tF : gFriendsGet()){
			fe = tF;
			thSessionCloseEx(1,fe);
		}
		}
	}
	
	/**
	 * 0 closes device sessions; any other value closes friend sessions.
	 */
	public void  thSessionsCloseEx(int itype){
		if(itype == 0)
			devThSessionClose();
		else
			frdThSessionClose();
	}
  /**
   * Closes and then restarts every device from a copy taken under the lock, so list changes during
   * the pause don't affect this pass. IlnkApiMgr.mySleep(500) separates the passes. Close and
   * connect each run on their own threads, so a close need not be finished when its connect
   * starts. Only itype 0 does anything.
   */
  public void  thSessionsReStartEx(int itype){
		if(itype == 0){
			List<IlnkDevice> dList;
			synchronized(IlnkDevHandle){
				dList = new ArrayList<IlnkDevice>(devArrayList);
			}

			for(IlnkDevice d1: dList){
				  LogUtils.log(  "close--->"+d1.getDevId());
				thSessionCloseEx(0,d1);
			}
			IlnkApiMgr.mySleep(500);

			for(IlnkDevice d2: dList){
				  LogUtils.log(  "start--->"+d2.getDevId());
				thSessionStartEx(0,d2);
			}
		}
	}
	/*
	 * 关闭好友会话
	 */
	public void  thSessionClose(IlnkFriend iF){
		if(iF != null ) {
			int sitd = iF.getSit();
			String did = (iF.getbCorD()==1?appP2pID:iF.getDevId());
			Thread thcon = new Thread(new IlnkApiMgr.sessionCloseThread(did,sitd));
			thcon.start();
		}
   }
	/**
	 * Same ID choice for friends; a device always uses its own ID. A sit of -1 is passed on
	 * unchanged.
	 */
	public void  thSessionCloseEx(int itype,Object ifn){
		if(ifn != null ) {
			int sitd = -1;
			String did = "";
			if(itype == 0){
				IlnkDevice iD = (IlnkDevice) ifn;
				sitd = iD.getSit();
				did = iD.getDevId();
			}
			else{
				IlnkFriend iF = (IlnkFriend) ifn;
				sitd = iF.getSit();
				did = (iF.getbCorD()==1?appP2pID:iF.getDevId());
			}
			Thread thcon = new Thread(new IlnkApiMgr.sessionCloseThread(did,sitd));
			thcon.start();
		}

     }
	/**
	 * Hands the whole list to a single sessionsCloseThread.
	 */
	public void  thSessionsClose(List<IlnkFriend> friendList){
		Thread thcon = new Thread(new IlnkApiMgr.sessionsCloseThread(friendList));
		thcon.start();
	}
	 
	/**
	 * Wraps msgType and content in a FriendMsgExBean and sends it as FRIEND_CMD/EXMSG. Needs an
	 * open session (sit >= 0) and status 10, otherwise returns -1. bCorD 0 sends under the
	 * friend's ID, any other value under appP2pID. An async send returns 0 without any IlnkApiMgr
	 * result; a sync send returns SynCmdSend's value.
	 */
	private int friendMsgSend(boolean bAsyn,IlnkFriend iF,int msgType, Object content){
		int iRet = -1;
		if (iF == null) {
			if(mDebug)LogUtils.log("mCrntFriend==null");
			return iRet;
		}
		
		if(iF.getSit()  < 0 || iF.getStatus() != 10){
			if(mDebug)LogUtils.log("status=" + iF.getStatus()
					+ ",myDID="+ appP2pID+"[iF.DID="+ iF.getDevId()+"],sit="+iF.getSit());
			return -1;
		}

		iRet = 0;
		FriendMsgExBean iFE = new FriendMsgExBean();
		iFE.setType(msgType);
		iFE.setContent(content);
		
		 if(iF.getbCorD()==0){/*客户端*/
			 if(mDebug)LogUtils.log("Client myDID="+appP2pID+"[iF.did="+iF.getDevId()+"],sit="+iF.getSit());
			 if(bAsyn)
			    IlnkApiMgr.AsynCmdSend(iF.getDevId(), iF.getSit(), IlnkApiMgr.CmdType.FRIEND_CMD, IlnkApiMgr.FriendCtrl.EXMSG, iFE);
		     else
		     {
		     	iRet = IlnkApiMgr.SynCmdSend(iF.getDevId(), iF.getSit(), IlnkApiMgr.CmdType.FRIEND_CMD, IlnkApiMgr.FriendCtrl.EXMSG, iFE);
		     }
		 }
		 else{/*设备端*/
			 if(mDebug)LogUtils.log("device  myDID="+ appP2pID+"[iF.did="+iF.getDevId()+"],sit="+iF.getSit());
			 if(bAsyn)
			  IlnkApiMgr.AsynCmdSend(appP2pID, iF.getSit(), IlnkApiMgr.CmdType.FRIEND_CMD, IlnkApiMgr.FriendCtrl.EXMSG, iFE);
		     else
		     {
		     	iRet = IlnkApiMgr.SynCmdSend(appP2pID, iF.getSit(), IlnkApiMgr.CmdType.FRIEND_CMD, IlnkApiMgr.FriendCtrl.EXMSG, iFE);
		     }
		 }
		 return iRet;
	}
	/**
	 * Here 0 means only that the session checks passed.
	 */
	public int AsyncMsgSend(IlnkFriend iF,int msgType, Object content) {
		return friendMsgSend(true,iF,msgType,content);
	}
	public int SyncMsgSend(IlnkFriend iF,int msgType, Object content) {
		return friendMsgSend(false,iF,msgType,content);
	}
	
	/**
	 * Zeroing timeStart makes the status thread sweep on its next pass, after at most its ten 100
	 * ms sleeps.
	 */
	public void nodeChkAtOnce(){
		timeStart = 0;
	}
	
		/**
		 * Returns the current thread if one exists, otherwise a new, unstarted one. Its loop
		 * sleeps ten 100 ms slices and checks after each whether to quit. Once UPDATE_CHK_INTERVAL
		 * has passed since timeStart, it sweeps friends and then devices. Exceptions are logged
		 * and the loop goes on.
		 */
		protected Thread getFrdlistStatusChkTh() {
			if (frdlistStatusChkTh != null)
				return frdlistStatusChkTh;
			return new Thread() {
				public void run() {
					for (timeStart = 0; frdlistStatusChkThRunFlag;) {
						try {
							for (int i = 0; i < 10; i++) {
								sleep(100);
								// Quitting when the field no longer points at this thread lets a
								// restart retire the previous loop even though the run flag is
								// true again.
								if (frdlistStatusChkThRunFlag == false || frdlistStatusChkTh != this){
									return;
								}
							}

							long timeNow = SystemClock.elapsedRealtime();
							if (timeNow - timeStart > UPDATE_CHK_INTERVAL) {
								if (mDebug)
									LogUtils.log("check noSession friend");
								// timeStart is stamped before the sweep, so sweep time does not
								// lengthen the gap between sweeps.
								timeStart = timeNow;
								gFrdlistOnlineChk();
								gDevlistOnlineChk();
							}
						} catch (Exception e) {
							LogUtils.log(   "exception--->" + "e="+ e.getMessage());
							continue;
						}
					}
				}

			};
		}
		
		/**
		 * The field is set before start(), so the new thread's identity check passes. If a live
		 * thread is already stored, it is reused, and isAlive() prevents a second start().
		 */
		public void startFrdlistStatusChkTh() {
			frdlistStatusChkThRunFlag = true;
			frdlistStatusChkTh = getFrdlistStatusChkTh();
			if (frdlistStatusChkTh.isAlive() == false) {
				frdlistStatusChkTh.start();
			}
		}
		
		/**
		 * Clears the run flag, waits at most 150 ms and forgets the thread even if it still runs;
		 * that loop then quits at its next slice check because the flag is false or the field no
		 * longer matches.
		 */
		public void stopFrdlistStatusChkTh() {
			
			if (frdlistStatusChkTh == null)
				return;

			if (frdlistStatusChkTh.isAlive()) {
				try {
					frdlistStatusChkThRunFlag = false;
					frdlistStatusChkTh.join(150);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			frdlistStatusChkTh = null;
		}
		
		private Thread nodeSrchTh;
		private boolean nodeSrchThRunFlag = true;

		private static final long UPDATE_SRCH_INTERVAL = 1000 * 15;
		private long nodeSrchTimeStart = SystemClock.elapsedRealtime();
		
		/**
		 * Runs one IlnkApiMgr.DevSearch into an 8-slot array and handles the first nmb results.
		 * IDs starting with "XXX" and any node isDevExist already knows are skipped. Mode 1
		 * reports a match for the current SSID; mode 2 queues nodes and then adds the queue to the
		 * device list. Returns true only after such an add, which ends the search thread.
		 */
		private boolean searchNodeOnLan() {
			boolean bRet = false;

			P2pNodeBase[] nodeList = new P2pNodeBase[8];
			int nmb = IlnkApiMgr.DevSearch(
					8,
					3, nodeList);
			if (mDebug)
				LogUtils.log("onSearchResult :" + nmb);
			if (nmb > 0) {
				int iNewNodeNmb = 0;
				for (int i = 0; i < nmb; i++) {
					String p2pID = IlnkUtils.formatP2pID(nodeList[i].getsID().trim());

					String macAddr = nodeList[i].getsName().trim();
					String ip = nodeList[i].getsIP().trim();
					int devType = nodeList[i].getiType();

					if (mDebug)
						LogUtils.log("onSearchResult :" + i+ "," + nodeList[i].toString());
					
					if(nodeList[i].getsID().trim().startsWith("XXX")) continue;
					
					int iDevInList = isDevExist(nodeList[i].getsID().trim());
					
					if(iDevInList != 0) continue;
					
					switch (mSearchSet) {
					case 1:
						onNewDevSearched(i, p2pID, macAddr, devType);
						break;
					case 2:
						pushNode2AddList(i, p2pID, macAddr, devType);
						// Counted even when pushNode2AddList rejects the ID as already queued, so
						// a repeat still triggers addNodes2DevList.
						iNewNodeNmb += 1;
						break;
						
					case 3:
					case 4:
						break;
					case 0:
					default:
						break;
					}
				}
				if (iNewNodeNmb > 0) {
					if (mSearchSet == 2) {
						addNodes2DevList();
						bRet = true;
					}
				}
			}

			return bRet;
		}
		
		/**
		 * Classifies did: 1 own ID, 2 listed device, 3 listed friend, 0 unknown. appP2pID is
		 * filled from IlnkService.p2pParam when still null.
		 */
		private int isDevExist(String did){
			if(appP2pID == null){
				if(mDebug)LogUtils.log("appP2pID=null");
				appP2pID = IlnkService.p2pParam.getP2pID();
			}
			if (null != appP2pID && IlnkUtils.isSameId(did, appP2pID)) {
				if(mDebug)LogUtils.log("is localID");
				return 1;
			}
			
			if(mDebug)LogUtils.log("localID="+(appP2pID != null ? appP2pID : "null"));
			if(gDeviceGet(0,did,-1) != null){
				if(mDebug)LogUtils.log("is existed dev");
				return 2;
			}
			
			if(gFriendGet(0,did,-1) != null){
				if(mDebug)LogUtils.log("is existed frd");
				return 3;
			}
			
			return 0;
		}
		
		/**
		 * Reports only the node whose formatted ID equals IlnkConstant.crntSSID, and only when
		 * that SSID is a legal P2P ID. The built device, with its MAC set, goes out as broadcast
		 * 1004 and is added to no list.
		 */
		private void onNewDevSearched(int i,String p2pID,String macAddr,int devType) {
			String fmtID = IlnkUtils.formatP2pID(p2pID);
			if (null == IlnkConstant.crntSSID) {
				return;
			}

			if (!IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)
					|| !IlnkUtils.isSameId(fmtID,IlnkConstant.crntSSID)) {
				return;
			}
			
			IlnkDevice dev = IlnkUtils.buildDevice(p2pID, null,null);
			if (null == dev) {
				return;
			} else {
				dev.setMacAddr(macAddr);
				/*
				 * 更新列表 
				 */
				sendBraodcastNodeUpdate(1004, dev);
			}
		}
		
		/**
		 * Queues a new device in chooseDevices unless its ID is already queued. The password comes
		 * from SharedPreferences under the formatted ID, the key the status setters write on
		 * status 10, with IlnkConstant.DEFAULT_DEV_PWD as the default. autoConn 5 with a zero
		 * counter lets canAutoReConn allow restarts until the counter reaches 5.
		 */
		private void pushNode2AddList(int i,String p2pID,String macAddr,int devType) {
			if(chooseDevices == null){
				chooseDevices = new ArrayList<IlnkDevice>();
			}
			
			if(chooseDevices != null && chooseDevices.size() > 0){
				for(IlnkDevice n :chooseDevices){
					if(IlnkUtils.isSameId(p2pID,n.getDevId())){
						LogUtils.log(  "repeated did "+p2pID);
						return;
					}
				}
					
			}
			
			String fmtID = IlnkUtils.formatP2pID(p2pID);
			String pwd = SharedPreferencesUtil.getStringData(context,
					fmtID, IlnkConstant.DEFAULT_DEV_PWD);
			IlnkDevice dev = IlnkUtils.buildDevice(p2pID, null,pwd);
			if (null != dev) {
				LogUtils.log(fmtID + " savedpwd,"+dev);
				dev.setMacAddr(macAddr);
				dev.setShareable(true);
				dev.setReConnTimes(0);
				dev.setAutoConn( 5);
				chooseDevices.add(dev);
				LogUtils.log("add did "+p2pID);
			}
		}
		
		/**
		 * gDevlistAddDevs removes already-listed entries from chooseDevices itself; the entries
		 * left stay queued for later searches.
		 */
		private void addNodes2DevList() {
			int n = gDevlistAddDevs(chooseDevices);
			LogUtils.log(  "add devs "+n+",chooseDevices="+(chooseDevices!=null? chooseDevices.size():"null")+",devArrayList="+(devArrayList!=null? devArrayList.size():"null"));
		}
		
		/**
		 * Values outside 1000–30000 ms are ignored.
		 */
		public void nodeSrchInterval(long interval) {
			if (interval >= 1000L
					&& interval <= 30000L)
				mSearchInterval = interval;
		}
		
		public void  nodeSrchAtOnce(){
			nodeSrchTimeStart = 0;
		}
		
		/**
		 * Queue of LAN-found devices for addNodes2DevList; created lazily and never cleared in
		 * this class.
		 */
		List<IlnkDevice> chooseDevices = null;
		
		/**
		 * Same reuse rule as getFrdlistStatusChkTh. Each pass sets the interval (100 ms while
		 * IlnkConstant.isOnDevAddByApConn is true, 15000 ms otherwise), sleeps ten 100 ms slices
		 * and searches once the interval has passed. A successful add breaks the loop.
		 */
		protected Thread getNodeSrchTh() {
			if (nodeSrchTh != null)
				return nodeSrchTh;
			return new Thread() {
				public void run() {
					for (nodeSrchTimeStart = 0; nodeSrchThRunFlag && nodeSrchTh == this;) {

						if(IlnkConstant.isOnDevAddByApConn){
							mSearchInterval = 100L;
						}else{
							mSearchInterval = 15000L;
						}
						
						try {
							for (int i = 0; i < 10; i++) {
								sleep(100);
								if (!nodeSrchThRunFlag)
									return;
							}

							long timeNow = SystemClock.elapsedRealtime();
							if (timeNow - nodeSrchTimeStart > mSearchInterval) {
								if (mDebug)
									LogUtils.log("search p2pNode on lan");
								nodeSrchTimeStart = timeNow;
								if(searchNodeOnLan()){
									if (mDebug)
										LogUtils.log("get nodes-->search p2pNode on lan");
									break;
								}
							}
						} catch (Exception e) {
							if (mDebug)
								LogUtils.log(
										"exception--->" + "e=" + e.getMessage());
							continue;
						}
					}

					// Only the thread still registered clears the run flag. startNodeSrchTh then
					// sees the search stopped, and a retired thread leaves its successor's flag
					// alone.
					if (nodeSrchTh == this)
						nodeSrchThRunFlag = false;
				}
			};
		}
		
		/**
		 * Stops any running search first, then reads the "app auto search" preference; the missing
		 * value -1 becomes 2 and is saved. Nothing starts unless the mode is positive. Because
		 * stopNodeSrchTh leaves the field null, a positive mode always gets a fresh thread here.
		 */
		public void startNodeSrchTh(){
			stopNodeSrchTh();
			
			mSearchSet = SharedPreferencesUtil.getIntData(context, "app auto search", -1);
			if(mDebug)LogUtils.log("mSearchSet="+mSearchSet+",nodeSrchTh="+nodeSrchTh+",nodeSrchThRunFlag="+nodeSrchThRunFlag);
			if(mSearchSet == -1){
				/*
				 * 默认值
				 */
				 mSearchSet = 2;
				 SharedPreferencesUtil.saveIntData(context, "app auto search", 2);
			}
			
			if (mSearchSet > 0) {
				if (nodeSrchTh == null || nodeSrchThRunFlag == false) {
					nodeSrchThRunFlag = true;
					nodeSrchTh = getNodeSrchTh();
					if (nodeSrchTh.isAlive() == false) {
						try{
							nodeSrchTh.start();
						}catch( java.lang.IllegalThreadStateException e){
							e.printStackTrace();
						}
					}
				}
			}

		}
		
		/**
		 * Clears the run flag, waits at most 150 ms, then forgets the thread whether or not it has
		 * ended.
		 */
		public void stopNodeSrchTh() {
			LogUtils.log(  "begin-->nodeSrchTh = null");
			
			if (nodeSrchTh == null){
				LogUtils.log(  "nodeSrchTh == null");
				return;
			}

			if (nodeSrchTh.isAlive()) {
				LogUtils.log(  "nodeSrchTh.isAlive()");
				try {
					nodeSrchThRunFlag = false;
					nodeSrchTh.join(150);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			nodeSrchTh = null;
			LogUtils.log(  "end-->nodeSrchTh = null");
			
		}
	
	 /**
	  * Sends an ILNK_ACTION_SVCNOTIFY broadcast limited to this app's package, with the type under
	  * ILNK_SVCNOTIFY_TYPE and the payload under ILNK_SVCNOTIFY_DATA. The payload class follows
	  * the type: 1006 needs an ArrayList, 2001–2004 an IlnkFriend, every other type an IlnkDevice;
	  * null is accepted in the last two cases. It is often called while a list lock is held.
	  */
	 public void sendBraodcastNodeUpdate(int type,Object obj) {

			Intent broacastIntent = new Intent();
			broacastIntent.setAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
			broacastIntent.setPackage(context.getPackageName());
			if(mDebug)LogUtils.log(  "getBroadcast type="+type);
			/* 多个设备*/
			if(type == 1006){
				broacastIntent.putParcelableArrayListExtra(
						IlnkConstant.ILNK_SVCNOTIFY_DATA, (ArrayList)obj);
			}else if((type == 2001)||
					(type == 2002)||
					(type == 2003) ||
					(type == 2004) ){
				if(mDebug) LogUtils.log(  "getNodeUpdate ---->"+(obj!=null?((IlnkFriend)obj).toString():"null"));
				broacastIntent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA, (IlnkFriend)obj);
			}else{
				if(mDebug) LogUtils.log(  "getNodeUpdate1 ---->"+(obj!=null?((IlnkDevice)obj).toString():"null"));
				broacastIntent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA, (IlnkDevice)obj);
			}
			broacastIntent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_TYPE, type);
			
			context.sendBroadcast(broacastIntent, null);		
		}
	 
	 
	 /**
	  * Sends LOCAL_CMD PUSH_STRING with the local appP2pID as content to did, passing 255 where
	  * other sends pass a session index, and ignores the result.
	  */
	 public void pushWakeup(String did){
			IlnkApiMgr.SynCmdSend(did, 255,
					IlnkApiMgr.CmdType.LOCAL_CMD, IlnkApiMgr.LocalCtrl.PUSH_STRING,appP2pID);
	 }
}
