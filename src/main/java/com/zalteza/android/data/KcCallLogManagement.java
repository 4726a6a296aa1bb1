/*
 * Sorts the shared CoreService.callGroups list with CallLogComparator, by sorting a copy and then
 * clearing the shared list and refilling it from that copy.
 */
package com.zalteza.android.data;

import com.zalteza.android.base.AppContext;
import com.zalteza.android.service.CoreService;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通话记录管理页
 */
public class KcCallLogManagement extends KcbaseContentActivity{

	// 调用application中的方法
	public static AppContext helper = AppContext.getInstance();

	/**
	 * 排序联系人的通讯记录
	 */
	public static void sortCallLogs() {
		ArrayList _callGroups = new ArrayList();
		_callGroups.addAll(CoreService.callGroups);
		
		// Sorting a copy means the shared list is emptied only after the sort finishes, so a
		// comparator exception leaves it untouched.
		Collections.sort(_callGroups, new CallLogComparator());
		
		//清空组数据
		CoreService.callGroups.clear();
		
		//重新加载数据
		CoreService.callGroups.addAll(_callGroups);
		
	}

}
