/*
 * Groups PicVideo items under a date string on top of BaseGrp's memberList. A selection screen
 * uses it to check, count, collect, toggle and delete items through each item's checked flag. It
 * also renames items whose device ID matches, and round-trips the date and then the list through
 * an Android Parcel.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PicVideoGrp extends BaseGrp<PicVideo> implements Parcelable {

	private String date;



	public PicVideoGrp(String date, List<PicVideo> cpInfoList) {
		super(cpInfoList);
		this.date = date;
	}

	public PicVideoGrp(List<PicVideo> cpInfoList) {
		super(cpInfoList);
	}


	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeList(memberList);
	}

	protected PicVideoGrp(Parcel in) {
		date = in.readString();
		memberList = new ArrayList<>();
		// The PicVideo class loader lets readList rebuild the Parcelable items stored in the list.
		in.readList(memberList,PicVideo.class.getClassLoader());
	}

	public static final Creator<PicVideoGrp> CREATOR = new Creator<PicVideoGrp>() {
		@Override
		public PicVideoGrp createFromParcel(Parcel in) {
			return new PicVideoGrp(in);
		}

		@Override
		public PicVideoGrp[] newArray(int size) {
			return new PicVideoGrp[size];
		}
	};

	public List<PicVideo>  getSelectedDatas(){
		List<PicVideo> selectedPicVideos = new ArrayList<>();
		for(PicVideo picVideo : memberList){
			if(picVideo.isChecked()){
				selectedPicVideos.add(picVideo);
			}
		}
		return selectedPicVideos;

	}

	public int getSelectedCount(){
		int selectedCount = 0;
		for(PicVideo picVideo : memberList){
			if(picVideo.isChecked()){
				selectedCount++;
			}
		}

		return selectedCount;
	}

	public void removeSelectedDatas(){
		// Walks backwards so that removing index i never shifts an item not yet visited. With two
		// checked items, a forward walk would remove index 0, move the second item to 0 and then
		// skip it at i = 1.
		for (int i = memberList.size()-1; i>=0;i--){
			if(memberList.get(i).isChecked()){
				removeMember(i);
			}
		}
	}

	public void selectAll(){
		for(PicVideo picVideo : memberList){
			picVideo.setChecked(true);
		}
	}
	public void deselectAll(){
		for(PicVideo picVideo : memberList){
			picVideo.setChecked(false);
		}
	}

	/**
	 * Returns true for an empty group, so toggleSelectAll then calls deselectAll, which changes
	 * nothing.
	 */
	public boolean isSelectAll(){

		for(PicVideo picVideo : memberList){
			if(!picVideo.isChecked()){
				return false;
			}
		}

		return true;
	}

	public void toggleSelectAll(){
		if(isSelectAll()){
			deselectAll();
		}else {
			selectAll();
		}
	}

	public void updateDevName(String deviceId, String name) {
		// Returns early when StringUtils.isEmpty reports either argument empty; otherwise every
		// matching item is renamed, not just the first.
		if(StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(name)){
			return;
		}

		for(PicVideo picVideo : memberList){
			if(IlnkUtils.isSameId(deviceId, picVideo.getDevId())){
				picVideo.setDevName(name);
			}
		}
	}
}
