/*
 * Reports an install to the server until the server accepts it, and stamps the first-launch date;
 * recordInstall is the entry point. While the recordinstall preference is true (its default), it
 * posts device and channel fields to the recordinstall endpoint under the stored URI prefix. The
 * response handler clears that flag only when the reply's result field is 0, so failed or rejected
 * posts are sent again on the next call. InstallTime is written only when it is empty and is left
 * alone once set.
 */
package com.zalteza.android;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalteza.android.base.DeviceInfo;
import com.zalteza.android.base.PrefsHelper;
import com.smdh.io.CryptoUtil;
import com.smdh.net.HttpPoster;

public class InstallRecorder {
	private Context appContext;
	private AsyncHttpResponseHandler responseHandler = new InstallResponseHandler();
	private RequestParams requestParams = new RequestParams();

	/**
	 * Keeps the application context rather than the caller's, so the pending async request does
	 * not hold an activity alive.
	 */
	private InstallRecorder(Context context) {
		this.appContext = context.getApplicationContext();
	}

	private void sendInstallRecord() {
		String uriPrefix = PrefsHelper.getString(appContext, "DfineUri_prefix");
		String url = uriPrefix + "/mobile/recordinstall";
		String deviceId = DeviceInfo.getMacAddress();
		String channelCode = DeviceInfo.getChannelCode();
		String inviteCode = DeviceInfo.getInviteCode();
		String sim = DeviceInfo.getSubscriberId();
		String version = DeviceInfo.getVersionName();
		String platform = DeviceInfo.getPlatform();
		// The signature is the digest of channel code, device id and the fixed key joined in that
		// order. Changing the order or the key changes the sign value.
		String sign = CryptoUtil.digest(channelCode + deviceId + "YOUR_SIGN_KEY");
		requestParams.put("brandid", channelCode);
		requestParams.put("channel_id", inviteCode);
		requestParams.put("device_id", deviceId);
		requestParams.put("imsi", sim);
		requestParams.put("v", version);
		requestParams.put("pv", platform);
		requestParams.put("sign", sign);
		HttpPoster.post(url, requestParams, responseHandler);
	}

	public static void recordInstall(Context context) {
		if (PrefsHelper.getBoolean(context, "recordinstall", true)) {
			new InstallRecorder(context).sendInstallRecord();
		}
		String installTime = PrefsHelper.getString(context, "InstallTime");
		if (installTime == null || installTime.equals("")) {
			// Stored as a yyyy-MM-dd string in the default locale.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			PrefsHelper.putString(context, "InstallTime", sdf.format(date));
		}
	}

	private class InstallResponseHandler extends
			AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String responseText = new String(responseBody);
			try {
				JSONObject response = new JSONObject(responseText);
				if (response != null) {
					// Starts at 999, so a reply without a result field counts as failure and the
					// flag stays set.
					int errCode = 999;
					if (response.has("result")){
						errCode = response.getInt("result");
					}
					if (errCode == 0) {
						PrefsHelper.putBoolean(appContext, "recordinstall", false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}
	}
}
