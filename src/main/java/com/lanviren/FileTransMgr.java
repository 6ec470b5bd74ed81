package com.lanviren;

import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The file transfers of every peer, one FileTransProgBean a peer ID, held by IlnkService.gFileTransMgr.
 * The screens queue, pause, cancel and restart through it; IlnkService feeds it what the library reports.
 * upOrDown is 1 for upload and 2 for download.
 */
public class FileTransMgr {
	private final List<FileTransProgBean> transList = new ArrayList<FileTransProgBean>();

	public synchronized FileTransProgBean getFileTrans(String did) {
		for (FileTransProgBean f : transList) {
			if (IlnkUtils.isSameId(f.getP2pID(), did))
				return f;
		}
		return null;
	}

	/**
	 * Queues the files and sends the first requests. Returns the size of the wait list for that
	 * direction, or -1 when nothing was queued.
	 */
	public synchronized int addFileTrans(String did, int sit, int upOrDown, ArrayList<FileTransWithDstBean> files) {
		FileTransProgBean f = getFileTrans(did);
		if (f != null)
			return f.addWaitTransFiles(did, sit, upOrDown, files);
		f = new FileTransProgBean(did, sit, upOrDown, files);
		if (f.getP2pID() == null)
			return -1;
		transList.add(f);
		f.start();
		LogUtils.log(did + " fileTrans added, upOrDown=" + upOrDown + ",files=" + files.size());
		return upOrDown == 1 ? f.getfUpWaitList().size() : f.getfDownWaitList().size();
	}

	/** Sends again every waiting request, on the peer's present session. */
	public synchronized void reStartFileTrans(String did) {
		FileTransProgBean f = getFileTrans(did);
		if (f != null)
			f.reset(true, peerSit(did, f.getSit()));
	}

	public synchronized void saveFileTransStatus(String did, String filename, int status) {
		FileTransProgBean f = getFileTrans(did);
		if (f != null)
			f.setTransSatus(did, filename, status);
	}

	public synchronized void cancelFileTrans(String did, String filename) {
		FileTransProgBean f = getFileTrans(did);
		if (f != null)
			f.delTrans(did, filename);
	}

	public synchronized void removeDevTrans(String did) {
		FileTransProgBean f = getFileTrans(did);
		if (f != null)
			transList.remove(f);
	}

	public synchronized boolean isFileTransOn() {
		for (FileTransProgBean f : transList) {
			if (!f.isOver())
				return true;
		}
		return false;
	}

	/**
	 * A report from the library: lwt 0 accepted (offset = size), 1 progress (offset 0 = finished),
	 * 2 removed. Returns the result code of FileTransProgBean.updateTransList, -1 for an unknown peer.
	 */
	synchronized int updateTrans(String did, int upOrDown, int lwt, FileTransferBean ft) {
		FileTransProgBean f = getFileTrans(did);
		return f == null ? -1 : f.updateTransList(did, upOrDown, lwt, ft);
	}

	/** The peer's session changed: online resumes the waiting requests, anything else parks them. */
	synchronized void sessionStatus(String did, int sit, int status) {
		FileTransProgBean f = getFileTrans(did);
		if (f == null)
			return;
		if (status == 10)
			f.reset(true, sit);
		else if (f.getSit() >= 0)
			f.reset(false, -1);
	}

	private int peerSit(String did, int sit) {
		if (IlnkService.gFriendsMgr != null) {
			IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, did, -1);
			if (dev != null)
				return dev.getSit();
		}
		return sit;
	}
}
