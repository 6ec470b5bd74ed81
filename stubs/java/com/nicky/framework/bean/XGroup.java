// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// a group of list rows, as BaseXExpandAdapter shows it: the group's members are its child rows.
package com.nicky.framework.bean;

import java.util.List;

public interface XGroup<C> {
    List<C> getMemberList();
}
