/*
 * Dialog button handler that, when pressed, starts an UpdateDownloader on the main tab's host
 * context for the order id held in PrefsHelper.orderId.
 */
package com.zalteza.android;

import android.content.DialogInterface;

import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.base.UpdateDownloader;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
			final NetPhoneMainTab tab;
			ConfirmDownloadListener(NetPhoneMainTab tab) {
				this.tab=tab;
			}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new UpdateDownloader(tab.hostContext).startDownload(PrefsHelper.orderId);
				
			}
		}
