/*
 * Base Activity holding static table name, URI, column, selection and sort order fields that start
 * as null, plus per-instance DbHelper and SQLiteDatabase references; its lifecycle overrides only
 * delegate to Activity.
 */
package com.zalteza.android.data;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.smdh.util.DbHelper;

public class KcbaseContentActivity extends  Activity 
{
	// 标记记录表的名
	protected static String prefsKey = null;

	// 表名
	protected static String tableName = null;

	// 用uri操作数据
	protected static Uri callLogUri = null;

	// 联系人表的内容uri

	protected static Uri contentUri = null;

	// 字段
	protected static String columnName = null;

	// 条件
	protected static String selection = null;

	// 排列条件
	protected static String sortOrder = null;

	// 日志显示标记
	public final String tag = "KcbaseContentActivity";

	// 显示当前界面
	public Context context = KcbaseContentActivity.this;

	// 创建sqlite helper
	private DbHelper helper = null;

	// 创建sqlite
	private SQLiteDatabase database = null;

	/**
	 * Android requires these overrides to call super, or it throws SuperNotCalledException.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause()

	{

		super.onPause();
	}
}
