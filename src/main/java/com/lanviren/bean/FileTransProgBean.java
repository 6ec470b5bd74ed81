/*
 * Tracks the file uploads and downloads queued with one peer, identified by p2pID, over the
 * session handle sit, and limits how many transfer requests are outstanding at once. New requests
 * enter a wait list for their direction, and upDownWaitListNode sends FILE_CMD requests for unsent
 * entries through IlnkApiMgr.AsynCmdSend. updateTransList then moves files into the active lists
 * as the peer reports acceptance, progress, completion or removal, and refills free slots when a
 * transfer ends. Uploads are capped at 4 active-plus-pending and downloads at 8. Construct with
 * the first batch and call start(); later batches go through addWaitTransFiles, and reset either
 * re-sends everything or cancels active transfers and stops sending.
 */
package com.lanviren.bean;

import android.os.SystemClock;

import com.lanviren.IlnkApiMgr;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FileTransProgBean implements Cloneable{
	/**
	 * Transfers the peer has accepted, matched by normalized filename; each entry's offset holds
	 * the last position reported in a progress update.
	 */
	private ArrayList<FileTransExtBean> fTransUpList;
	/**
	 * Requests not yet accepted; an entry's offset is 0 until its request is sent and 1
	 * afterwards, which pendingCount treats as in flight.
	 */
	private ArrayList<FileTransWithDstBean> fUpWaitList;
	
	private ArrayList<FileTransExtBean> fTransDownList;
	private ArrayList<FileTransWithDstBean> fDownWaitList;

	private String p2pID;
	/**
	 * Session handle passed to every AsynCmdSend; while it is negative nothing is sent or
	 * cancelled, and reset(false) sets it to -1.
	 */
	private int sit;
	/**
	 * Bit mask of active directions: 1 upload, 2 download, 3 both; start() reads it and
	 * addWaitTransFiles extends it.
	 */
	private int upOrDown;
	/**
	 * Destination directories of queued batches, one entry per distinct first dstName compared
	 * ignoring case, with "/" standing for a null or empty one.
	 */
	private List<String> upDirList = new ArrayList<String>();
	private List<String> dwDirList = new ArrayList<String>();
	/**
	 * Total counts queued requests, Req counts requests sent, Rsp counts accepted transfers and OK
	 * counts finished ones; delTrans and reset(false) decrement Req and Rsp, a reported removal
	 * decrements only Rsp.
	 */
	private int fUpTotal;
	private int fUpOK;
	private int fUpReq;
	private int fUpRsp;
	
	/**
	 * Set to true by the constructor and not read here; eventTransTime holds the
	 * SystemClock.elapsedRealtime of construction and of the last updateTransList that did not
	 * return early.
	 */
	public boolean firstChk;
	public long eventTransTime;
	private int fDownTotal;
	private int fDownOK;
	private int fDownReq;
	private int fDownRsp;

	public int getSit() {
		return sit;
	}
	public void setSit(int sit) {
		this.sit = sit;
	}
	public int getfUpReq() {
		return fUpReq;
	}
	public void setfUpReq(int fUpReq) {
		this.fUpReq = fUpReq;
	}
	public int getfUpTotal() {
		return fUpTotal;
	}
	public void setfUpTotal(int fUpTotal) {
		this.fUpTotal = fUpTotal;
	}

	public int getfDownReq() {
		return fDownReq;
	}
	public void setfDownReq(int fDownReq) {
		this.fDownReq = fDownReq;
	}
	public int getfDownTotal() {
		return fDownTotal;
	}
	public void setfDownTotal(int fDownTotal) {
		this.fDownTotal = fDownTotal;
	}
	public String getP2pID() {
		return p2pID;
	}
	public void setP2pID(String p2pID) {
		this.p2pID = p2pID;
	}
	public int getUpOrDown() {
		return upOrDown;
	}
	public void setUpOrDown(int upOrDown) {
		this.upOrDown = upOrDown;
	}
	public ArrayList<FileTransWithDstBean> getfDownWaitList() {
		return fDownWaitList;
	}
	public void setfDownWaitList(ArrayList<FileTransWithDstBean> fDownWaitList) {
		this.fDownWaitList = fDownWaitList;
	}
	public ArrayList<FileTransExtBean> getfTransDownList() {
		return fTransDownList;
	}
	public void setfTransDownList(ArrayList<FileTransExtBean> fTransDownList) {
		this.fTransDownList = fTransDownList;
	}
	public int getfDownOK() {
		return fDownOK;
	}
	public void setfDownOK(int fDownOK) {
		this.fDownOK = fDownOK;
	}
	public int getfDownRsp() {
		return fDownRsp;
	}
	public void setfDownRsp(int fDownRsp) {
		this.fDownRsp = fDownRsp;
	}
	public ArrayList<FileTransWithDstBean> getfUpWaitList() {
		return fUpWaitList;
	}
	public void setfUpWaitList(ArrayList<FileTransWithDstBean> fUpWaitList) {
		this.fUpWaitList = fUpWaitList;
	}
	public ArrayList<FileTransExtBean> getfTransUpList() {
		return fTransUpList;
	}
	public void setfTransUpList(ArrayList<FileTransExtBean> fTransUpList) {
		this.fTransUpList = fTransUpList;
	}
	public int getfUpOK() {
		return fUpOK;
	}
	public void setfUpOK(int fUpOK) {
		this.fUpOK = fUpOK;
	}
	public int getfUpRsp() {
		return fUpRsp;
	}
	public void setfUpRsp(int fUpRsp) {
		this.fUpRsp = fUpRsp;
	}
	
	/**
	 * Clears only the recorded destination directories; queued and active transfers are left as
	 * they are.
	 */
	public void cleanDstList(){
		upDirList.clear();
		dwDirList.clear();
	}

	public List<String> getUpDirList() {
		return upDirList;
	}
	
	public List<String> getDwDirList() {
		return dwDirList;
	}
	
	// upOrDown: 1 = upload, 2 = download
	public int addWaitTransFiles(String idFrom, int fromSit, int upOrDown, ArrayList<FileTransWithDstBean> newRequests) {
		// Returns -1 for an empty batch, a null or different peer id, or a direction other than 1
		// or 2; otherwise it returns the wait-list size after the merge.
		int result = -1;
		if(newRequests == null || newRequests.size() == 0) {
			return result;
		}
		if(idFrom == null || !IlnkUtils.isSameId(this.p2pID, idFrom)) {
			return result;
		}
		
		// A negative fromSit keeps the current session, so files can be added without changing it.
		if(fromSit >= 0) {
			this.sit = fromSit;
		}
		
		boolean alreadyWaiting = false;
		int goNewNum=0;
		// Only the first request's destination is recorded as the batch directory.
		String addPathName = newRequests.get(0).getDstName();
		if(addPathName ==null || addPathName.isEmpty()) {
			addPathName= "/";
		}
		if(upOrDown == 1) {
			for (FileTransWithDstBean fileTransWithDstBean : newRequests) {
				alreadyWaiting=false;
				// Deduplicates by source name, ignoring case, against the whole wait list; that
				// list already holds entries added earlier in this batch, so repeats inside one
				// batch are dropped too.
				for (FileTransWithDstBean fileTransWithDstBeanSub : fUpWaitList) {
					if(fileTransWithDstBean.getSrcName().equalsIgnoreCase(fileTransWithDstBeanSub.getSrcName())) {
						alreadyWaiting=true;
						break;
					}
				}
				if(!alreadyWaiting) {
					fUpWaitList.add(fileTransWithDstBean);
					goNewNum++;
				}

			}
			// Nothing is recorded or sent when every request was already waiting.
			if(goNewNum>0) {
				for (String string : upDirList) {
					if(string.equalsIgnoreCase(addPathName)) {
						addPathName=null;
					}
				}
				if(addPathName !=null) {
					upDirList.add(addPathName);
				}
				fUpTotal+=goNewNum;
				// At most 4 uploads are requested at once. With 1 active and none pending, 3 more are sent.
				if(fTransUpList.size()<4) {
					upDownWaitListNode(upOrDown, 4-fTransUpList.size()-pendingCount(fUpWaitList), fUpWaitList);
				}
			}
			
	        result = fUpWaitList.size();
		}else if(upOrDown == 2) {
			for (FileTransWithDstBean fileTransWithDstBean : newRequests) {
				alreadyWaiting=false;
				for (FileTransWithDstBean fileTransWithDstBeanSub : fDownWaitList) {
					if(fileTransWithDstBean.getSrcName().equalsIgnoreCase(fileTransWithDstBeanSub.getSrcName())) {
						alreadyWaiting=true;
						break;
					}
				}
				if(!alreadyWaiting) {
					fDownWaitList.add(fileTransWithDstBean);
					goNewNum++;
				}
			}
			if(goNewNum>0) {
				for (String string : dwDirList) {
					if(string.equalsIgnoreCase(addPathName)) {
						addPathName=null;
					}
				}
				if(addPathName !=null) {
					dwDirList.add(addPathName);
				}
				fDownTotal+=goNewNum;
				// Downloads allow 8 at once: with 5 active and 1 pending, 8-5-1 = 2 more requests
				// go out; a zero or negative result sends none.
				if(fTransDownList.size()<8) {
					upDownWaitListNode(upOrDown, 8-fTransDownList.size()-pendingCount(fDownWaitList), fDownWaitList);
				}
			}

			result = fDownWaitList.size();
		}

		// Merges the direction into the bit mask: with 1 set and a download batch, 1 & 2 = 0, so
		// it becomes 3; a direction already set is not added twice.
		if((this.upOrDown & upOrDown) != upOrDown) {
			this.upOrDown += upOrDown;
		}
		return result;
	}
	
	private void removeWaitListNode(int upOrDown, String srcName) {
		// Removes at most the first wait entry whose source name equals srcName ignoring case,
		// comparing the raw name without trimming or slash normalizing. Breaking right after
		// remove keeps the cached size from being used on the shortened list.
		if(upOrDown == 2) {
			int size = fDownWaitList.size();
			if(size > 0) {
				for(int i=0;i<size;i++) {
					if(fDownWaitList.get(i).getSrcName().equalsIgnoreCase(srcName)) {
						fDownWaitList.remove(i);
						break;
					}
				}
			}
		}
		if(upOrDown == 1) {
			int size = fUpWaitList.size();
			if(size > 0) {
				for(int i=0;i<size;i++) {
					if(fUpWaitList.get(i).getSrcName().equalsIgnoreCase(srcName)) {
						fUpWaitList.remove(i);
						break;
					}
				}
			}
		}		
	}
	private int pendingCount(ArrayList<FileTransWithDstBean> waitList) {
		// Counts wait entries whose request was already sent (offset above 0), so the caps also
		// include requests still awaiting an answer.
		int n = 0;
		for (FileTransWithDstBean bean : waitList) {
			if(bean.getOffset() > 0) {
				n++;
			}
		}
		return n;
	}
	//not attention to the existing already in the list
	private void upDownWaitListNode(int upOrDown, int canTrans, ArrayList<FileTransWithDstBean> waitList) {
		// Does nothing while the session is unset or stopped (sit negative) or the list is empty.
		if(this.sit < 0 || waitList == null || waitList.size() == 0) return;
		LogUtils.log("nodeType="+upOrDown + ",canTrans="+canTrans+",waitList.size="+waitList.size());
		int offSet = 0;
		int num = 0;
		boolean isUpload = (upOrDown == 1);
		// Walks the list in order and sends for at most canTrans entries with offset 0; entries
		// already sent are skipped, so repeated calls do not resend them until reTrans zeroes the
		// offsets.
		for(int i=0;i < waitList.size() && num < canTrans; i++) {
			offSet = waitList.get(i).getOffset();
			if(offSet == 0) {
				num++;
				offSet++;
				FileCtrlBean fCtrlBean = new FileCtrlBean(isUpload?1:0, waitList.get(i).getSrcName(), waitList.get(i).getDstName());
				IlnkApiMgr.AsynCmdSend(this.p2pID, this.sit, IlnkApiMgr.CmdType.FILE_CMD, isUpload?IlnkApiMgr.FileCtrl.FILE_UPLOAD:IlnkApiMgr.FileCtrl.FILE_DOWNLOAD, fCtrlBean);			
				
				if(upOrDown == 2) {
					fDownReq ++;
				}
				if(upOrDown == 1) {
					fUpReq ++;
				}
				
				// Marking the entry as sent is what makes pendingCount count it against the cap on
				// the next refill.
				waitList.get(i).setOffset(offSet);
				if(offSet > 3) {
					waitList.remove(i);
				}
			}
		}

	}
	
	// fileTransLwt: 1 = progress/finished, 0 = transfer accepted, 2 = transfer removed
	public int updateTransList(String idFrom, int upOrDown, int fileTransLwt, FileTransferBean fileTransBean) {
		// Result codes: 2 progress, 3 or 8 download or upload finished, 4 or 9 negative offset, 1
		// or 6 download or upload accepted, 5 or 10 removed, 1 when a finished entry could not be
		// removed, and -1 when the input is rejected or nothing matches.
		int result = -1;
		if(idFrom == null || !IlnkUtils.isSameId(this.p2pID, idFrom))  return result;
		if(fileTransBean  == null) {return result;}
		if(fileTransBean.getFilename().isEmpty()) {return result;}
		
		// Any answer about a file means its request arrived, so the file leaves the wait list
		// before the active list is updated.
		removeWaitListNode(upOrDown, fileTransBean.getFilename());
		// Both sides of every active-list match pass through trim and StringUtils.kickRepeat with
		// '/', then are compared ignoring case.
		String kickStr = StringUtils.kickRepeat(fileTransBean.getFilename().trim(),'/');
		int offSet= fileTransBean.getOffset();
		//choose list
		ArrayList<FileTransExtBean> directList = null;
		// Any direction other than 2 uses the upload list.
		directList= fTransUpList;
		if(upOrDown == 2) {
			directList= fTransDownList;
		}
		
		if(fileTransLwt == 1) {
			for (FileTransExtBean fileExt : directList) {
				if(kickStr.equalsIgnoreCase(StringUtils.kickRepeat(fileExt.getFilename().trim(),'/'))) {
					// A positive offset is a progress report and only updates the stored position.
					if(offSet > 0) {
						fileExt.setOffset(fileTransBean.getOffset());
						result = 2;
					}
					
					// An offset of 0 reports completion: the entry is removed, the OK counter
					// rises and freed slots are refilled from the wait list. Removing inside the
					// for-each is safe here only because break follows before the next iteration.
					if(offSet == 0) {
						if(directList.remove(fileExt)) {
							 if(upOrDown == 2) {
								 fDownOK++;
								 upDownWaitListNode(upOrDown, 8-fTransDownList.size()-pendingCount(fDownWaitList), fDownWaitList);
								 result = 3;
							 }else {
								 result = 1;
							 }
							 
							 if(upOrDown == 1) {
								 fUpOK++;
								 upDownWaitListNode(upOrDown, 4-fTransUpList.size()-pendingCount(fUpWaitList), fUpWaitList);
								 result = 8;
							 }
							
						 }else {
							 result = 1;
						 }
					}
					
					// A negative offset leaves the entry in place and only sets the result.
					if(offSet < 0) {
						result = upOrDown==2?4:result;
						result = upOrDown==1?9:result;
					}
					break;
				}
			}
		}else if(fileTransLwt == 0) {
			removeWaitListNode(upOrDown, fileTransBean.getFilename());
			// Acceptance adds a file to the active list only once; a repeated acceptance leaves
			// the counters unchanged and returns -1.
			boolean hasSame = false;
			for (FileTransExtBean fileExt : directList) {
				String listStr = StringUtils.kickRepeat(fileExt.getFilename().trim(),'/');
				if(kickStr.equalsIgnoreCase(listStr)) {
					hasSame = true;
					break;
				}
			}
			
			if(!hasSame) {
				// A negative offset in an acceptance returns 9 or 4 at once, without adding the
				// file or updating eventTransTime.
				if(offSet < 0) {
					
					if(upOrDown==1) {
						
						return 9;
					}else if(upOrDown==2) {
						
						return 4;
					}
					return result;
					
				}else {
					// The new entry keeps the trimmed but unnormalized name and the reported
					// offset.
					if(directList.add(new FileTransExtBean(fileTransBean.getFilename().trim(), 0, fileTransBean.getOffset(), 0))) {
						if(upOrDown == 2) {
							 fDownRsp++;
							 result = 1;
						}
						
						if(upOrDown == 1) {
							 fUpRsp++;
							 result = 6;
						}
						
					}
				}
			}
		}else if(fileTransLwt == 2) {
			removeWaitListNode(upOrDown, fileTransBean.getFilename());
			FileTransExtBean foundExt = null;
			for (FileTransExtBean fileExt : directList) {
				LogUtils.log(this.p2pID+"-->listDel:["+fileExt.getFilename().trim()+","+fileExt.getSize()+"],inComing:["+fileTransBean.getFilename().trim()+",kickStr="+kickStr+ offSet+"]");
				String listStr = StringUtils.kickRepeat(fileExt.getFilename().trim(),'/');
				if(kickStr.equalsIgnoreCase(listStr)) {
					foundExt = fileExt;
					LogUtils.log(this.p2pID +"-->remove the node:"+listStr);
					break;
				}
			}
			
			// A removal frees a slot: Rsp drops by one and the wait list is asked for
			// replacements.
			if(foundExt != null) {
				if(directList.remove(foundExt)) {
					if(upOrDown == 2) {
						fDownRsp--;
						upDownWaitListNode(upOrDown, 8-fTransDownList.size()-pendingCount(fDownWaitList), fDownWaitList);
						result = 5;
					}
					
					if(upOrDown == 1) {
						fUpRsp--;
						upDownWaitListNode(upOrDown, 4-fTransUpList.size()-pendingCount(fUpWaitList), fUpWaitList);
						result = 10;
					}
				}
			}
		}
		// Stamped whenever the method reaches its end, including when nothing matched.
		eventTransTime = SystemClock.elapsedRealtime();
		return result;
	}
	
	public boolean isOver() {
		// True once nothing is queued or active in either direction; the lists are null if the
		// constructor rejected its arguments.
		return fDownWaitList.isEmpty() && fTransDownList.isEmpty() && fUpWaitList.isEmpty() && fTransUpList.isEmpty();
	}
	
	public FileTransProgBean(String idFrom, int fromSit, int upOrDown, ArrayList<FileTransWithDstBean> newRequests) {
		// Returns early on an empty batch, a null id or a direction other than 1 or 2, leaving
		// p2pID and all four lists null. The batch is copied into the wait list without
		// deduplication, and nothing is sent until start().
		if(newRequests == null || newRequests.size() == 0) {
			return;
		}
		if(idFrom == null) { 
			return;
		}
		if(upOrDown != 1 && upOrDown != 2) {
			return;
		}
		
		this.p2pID = idFrom;
		this.sit = fromSit;
		this.firstChk = true;
		this.eventTransTime = SystemClock.elapsedRealtime();
		this.upOrDown = upOrDown;
		this.fUpOK = this.fUpRsp=0;
		this.fDownOK = this.fDownRsp=0;
		this.fTransUpList = new ArrayList<FileTransExtBean>();
		this.fUpWaitList = new ArrayList<FileTransWithDstBean>();
		this.fTransDownList = new ArrayList<FileTransExtBean>();
		this.fDownWaitList = new ArrayList<FileTransWithDstBean>();

		String firstDst = newRequests.get(0).getDstName();
		if(firstDst == null || firstDst.isEmpty()) {
			firstDst = "/";
		}
		if(upOrDown == 1) {
			this.upDirList.add(firstDst);
			this.fUpWaitList.addAll(newRequests);	
			fUpTotal = newRequests.size();
		}else if(upOrDown == 2) {
			this.dwDirList.add(firstDst);
			this.fDownWaitList.addAll(newRequests);
			fDownTotal = newRequests.size();
		}
		
	}

	public int start() {
		// Fills each direction set in the bit mask up to its cap, 4 uploads and 8 downloads, and
		// returns 0 whatever was sent.
		if((upOrDown&1)==1) {
			LogUtils.log("fileTrans up--->");
			upDownWaitListNode(1, 4-fTransUpList.size()-pendingCount(fUpWaitList), fUpWaitList);
		}
		
		if((upOrDown&2)==2) {
			LogUtils.log("fileTrans down--->");
			upDownWaitListNode(2, 8-fTransDownList.size()-pendingCount(fDownWaitList), fDownWaitList);
		}
		return 0;
	}
	
	/**
	 * Shallow copy via Object.clone: the copy shares the same list objects, so changes made
	 * through either are seen by both. It returns null only if the clone is refused, which
	 * implementing Cloneable prevents.
	 */
	@Override
	public Object clone() {
		FileTransProgBean fileProg = null;
		try {
			fileProg = (FileTransProgBean)super.clone();
		}catch(CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
        return fileProg;	
	}
	
	public int reTrans(String idFrom) {
		// Resends every waiting request: offsets are zeroed so all entries count as unsent, then
		// each direction sends up to 8, a limit that does not subtract active transfers. Returns
		// -1 for an unset or different peer id, else 0; nothing is sent while sit is negative.
		if(this.p2pID == null) {
			return -1;	
		}
		
		if(!IlnkUtils.isSameId(this.p2pID, idFrom)) {
			return -1;	
		}
		
		if(fDownWaitList != null) {
			LogUtils.log("forReTrans["+fDownTotal+"/"+fDownWaitList.size()+"]: fDownOK="+fDownOK+",fDownRsp="+fDownRsp + ",fDownReq="+fDownReq);
			for (FileTransWithDstBean fileTransWithDstBean : fDownWaitList) {
				fileTransWithDstBean.setOffset(0);
			}
		}else {
			LogUtils.log("forReTransFreezing["+fDownTotal+"/"+0+"]: fDownOK="+fDownOK+",fDownRsp="+fDownRsp + ",fDownReq="+fDownReq);
		}

		if(fUpWaitList != null) {
			for (FileTransWithDstBean fileTransWithDstBean : fUpWaitList) {
				fileTransWithDstBean.setOffset(0);
			}
		}
		
		upDownWaitListNode(2, 8, fDownWaitList);
		upDownWaitListNode(1, 8, fUpWaitList);
		
		return 0;
	}
	
	private void cleanDownList() {
		// Sends a download cancel for each active transfer, then drops them all and subtracts
		// their count from Req and Rsp; queued requests stay. Nothing at all happens, not even
		// clearing, when sit is negative.
		if(this.sit < 0) return;
		
		for (FileTransExtBean ext : fTransDownList) {
			LogUtils.log("cancel filetrans-->"+ext.getFilename());
			FileCtrlBean fCtrlBean = new FileCtrlBean(9, ext.getFilename(), "");
			IlnkApiMgr.AsynCmdSend(this.p2pID, this.sit, IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_DOWNLOAD_CANCEL, fCtrlBean);			
		}
		
		fDownReq -= fTransDownList.size();
		fDownRsp -= fTransDownList.size();
		fTransDownList.clear();
		
	}
	
	private void cleanUpList() {
		// Same as cleanDownList for uploads, using the upload cancel command.
		if(this.sit < 0) return;
		for (FileTransExtBean ext : fTransUpList) {
			LogUtils.log("cancel filetrans-->"+ext.getFilename());
			FileCtrlBean fCtrlBean = new FileCtrlBean(12, ext.getFilename(), "");
			IlnkApiMgr.AsynCmdSend(this.p2pID, this.sit, IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_UPLOAD_CANCEL, fCtrlBean);			
		}
		
		fUpReq -= fTransUpList.size();
		fUpRsp -= fTransUpList.size();
		fTransUpList.clear();
		
	}

	public int delTrans(String idFrom, String filename) {
		// Cancels the named file wherever it appears: the first trimmed, case-insensitive match in
		// each of the four lists gets a cancel command and is removed, and only active-list
		// matches decrement Req and Rsp. No refill follows, and 0 is returned whether or not
		// anything matched.
		if(this.p2pID == null) {
			return -1;	
		}
		
		if(!IlnkUtils.isSameId(this.p2pID, idFrom)) {
			return -1;	
		}
		
		if(fDownWaitList != null) {
			for (FileTransWithDstBean fileTransWithDstBean : fDownWaitList) {
				if(fileTransWithDstBean.getSrcName().trim().equalsIgnoreCase(filename.trim())) {
					LogUtils.log("cancel filetrans-->"+fileTransWithDstBean.getSrcName());
					FileCtrlBean fCtrlBean = new FileCtrlBean(9, fileTransWithDstBean.getSrcName(), fileTransWithDstBean.getDstName());
					IlnkApiMgr.AsynCmdSend(this.p2pID, this.sit, IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_DOWNLOAD_CANCEL, fCtrlBean);			
					// remove is followed directly by break, so the for-each never continues over
					// the modified list.
					fDownWaitList.remove(fileTransWithDstBean);
					
					break;
				}
			}
		}

		if(fTransDownList!= null) {
			for (FileTransExtBean fileTransWithDstBean : fTransDownList) {
				if(fileTransWithDstBean.getFilename().trim().equalsIgnoreCase(filename.trim())) {
					LogUtils.log("cancel filetrans-->"+fileTransWithDstBean.getFilename());
					FileCtrlBean fCtrlBean = new FileCtrlBean(9, fileTransWithDstBean.getFilename(), "");
					IlnkApiMgr.AsynCmdSend(this.p2pID, this.sit, IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_DOWNLOAD_CANCEL, fCtrlBean);			
					fTransDownList.remove(fileTransWithDstBean);
					fDownReq -= 1;
					fDownRsp -= 1;	
					break;
				}
			}
		}

		if(fUpWaitList!= null) {
			for (FileTransWithDstBean fileTransWithDstBean : fUpWaitList) {
				if(fileTransWithDstBean.getSrcName().trim().equalsIgnoreCase(filename.trim())) {
					LogUtils.log("cancel filetrans-->"+fileTransWithDstBean.getSrcName());
					FileCtrlBean fCtrlBean = new FileCtrlBean(12, fileTransWithDstBean.getSrcName(), fileTransWithDstBean.getDstName());
					IlnkApiMgr.AsynCmdSend(this.p2pID, this.sit, IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_UPLOAD_CANCEL, fCtrlBean);			
					fUpWaitList.remove(fileTransWithDstBean);
					break;
				}
			}
		}
		
		if(fTransUpList != null) {
			for (FileTransExtBean fileTransWithDstBean : fTransUpList) {
				LogUtils.log("cancel filetrans-->"+fileTransWithDstBean.getFilename());
				if(fileTransWithDstBean.getFilename().trim().equalsIgnoreCase(filename.trim())) {
					FileCtrlBean fCtrlBean = new FileCtrlBean(12, fileTransWithDstBean.getFilename(), "");
					IlnkApiMgr.AsynCmdSend(this.p2pID, this.sit, IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_UPLOAD_CANCEL, fCtrlBean);			
					fTransUpList.remove(fileTransWithDstBean);
					fUpReq -= 1;
					fUpRsp -= 1;	
					break;			
				}
			}
			
		}
		return 0;
	}
	
	public void setTransSatus(String idFrom, String filename,int bDogFly) {

		// Stores bDogFly as the status of the first active entry with this name in each direction;
		// wait entries are not touched.
		if(fTransDownList!= null) {
			for (FileTransExtBean fileTransWithDstBean : fTransDownList) {
				if(fileTransWithDstBean.getFilename().trim().equalsIgnoreCase(filename.trim())) {
					LogUtils.log("FileTrans set "+fileTransWithDstBean.getFilename()+"status ="+bDogFly);
					fileTransWithDstBean.setStatus(bDogFly);
					break;
				}
			}
		}
		
		if(fTransUpList != null) {
			for (FileTransExtBean fileTransWithDstBean : fTransUpList) {
				if(fileTransWithDstBean.getFilename().trim().equalsIgnoreCase(filename.trim())) {
					LogUtils.log("FileTrans set "+fileTransWithDstBean.getFilename()+"status ="+bDogFly);
					fileTransWithDstBean.setStatus(bDogFly);
					break;			
				}
			}
			
		}
	}
	
	public void reset(boolean isForReTrans, int sit) {
		// true switches to the given session and resends all waiting requests. false cancels
		// active transfers first and only then sets sit to -1, because the cancel helpers return
		// without sending once sit is negative; sending then stays off until a nonnegative sit is
		// set.
		if(isForReTrans) {
			this.sit = sit;
			reTrans(this.p2pID);
		}else {
			cleanDownList();
			cleanUpList();
			this.sit = -1;
		}
	}
}
