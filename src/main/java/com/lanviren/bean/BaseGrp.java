/*
 * Wraps a member list for group classes to build on; members are appended, or removed by index.
 */
package com.lanviren.bean;

import com.nicky.framework.bean.XGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of members that a group class builds on.
 */
public class BaseGrp<T> implements XGroup<T> {
	protected List<T> memberList;

	public BaseGrp() {
		memberList = new ArrayList<>();
	}

	public BaseGrp(List<T> memberList) {
		// A null list is replaced by a new empty one, so memberList is never null. A given list is
		// kept itself, so later changes show in the caller's list.
		this.memberList = memberList != null ? memberList : new ArrayList<T>();
	}

	public List<T> getMemberList() {
		return memberList;
	}

	public void addMember(T member) {
		memberList.add(member);
	}

	public void removeMember(int index) {
		memberList.remove(index);
	}
}
