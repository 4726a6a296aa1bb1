/*
 * Dialog button handler that opens the package installer on the main tab's pending update file.
 * The application context works here because startInstall adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.zalteza.android;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;

class InstallClickListener implements DialogInterface.OnClickListener {
	final NetPhoneMainTab tab;
	InstallClickListener(NetPhoneMainTab tab){
		this.tab=tab;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApkHelper.startInstall(Uri.fromFile(new File(tab.pendingUpdateFile.toString())), tab.getApplicationContext());
	}

}
