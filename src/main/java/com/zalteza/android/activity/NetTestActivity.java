/*
 * Runs a network diagnostic on a background task and uploads the result as a log file. The scan
 * button's click goes to NetTestClickListener. NetCheckTask then writes device details, the time,
 * local addresses, the addresses of a configured domain and ping results through NetLogWriter into
 * one file, and passes the file's path to LogUploader for an HTTP POST. The writer must be opened
 * before any write and closed before the upload, so the buffered text is on disk first.
 */
package com.zalteza.android.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalteza.android.DeviceUtil;
import com.zalteza.android.base.AppConfig;
import com.zalteza.android.base.PrefsHelper;
import com.smdh.net.NetProbe;
import com.smdh.net.NetProbeImpl;
import com.sycm.smdh.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetTestActivity extends BaseActivity {
	TextView progressText;
	Button scanButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nettest);

		progressText = (TextView) findViewById(R.id.progress_text);
		scanButton = (Button) findViewById(R.id.scan_btn);

		scanButton.setOnClickListener(new NetTestClickListener(this));
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and may touch the views; doInBackground
	 * runs on a worker thread, so the file and network work stays there.
	 */
	class NetCheckTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressText.setText("正在检测网络...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return scanNetwork(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showResult(result);
		}

		/**
		 * Writes the log in a fixed order: the device block and a blank line, "time: ...", the
		 * "LocalIp:" list, the domain heading with its addresses and then their pings, and finally
		 * the ping of the set address. It returns null on every path. If the file cannot be
		 * opened, nothing is written or uploaded, but the finished message still appears.
		 */
		protected Integer scanNetwork(Void... params) {
			NetLogWriter netlogw = new NetLogWriter();
			if (!netlogw.open()) {
				return null;
			}

			String deviceInfo = dumpDeviceInformation();
			netlogw.write(deviceInfo + "\n");

			Date now = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String dateString = formatter.format(now);
			netlogw.write("time: " + dateString + "\n\n");

			NetProbe probe = new NetProbeImpl();
			String[] localIps = probe.getLocalIps();
			netlogw.write("LocalIp: " + "\n");
			for (String ip : localIps) {
				netlogw.write("  " + ip + "\n");
			}
			netlogw.write("\n");

			// The domain and the ping address come from preferences, with built-in defaults when
			// nothing is stored.
			String domain = PrefsHelper.getString(NetTestActivity.this, "NetTestDomain", "app.example");
			netlogw.write(domain + ": " + "\n");
			// A null result skips both the address list and its pings. The set address below is
			// still pinged.
			String[] ips = probe.getAllIps(domain);
			if (ips != null) {
				for (String ip : ips) {
					netlogw.write("  " + ip + "\n");
				}
				netlogw.write("\n");

				for (String ip : ips) {
					String ping = probe.getPing(ip);
					netlogw.write(ping + "\n");
				}
			}

			{
				String ip = PrefsHelper.getString(NetTestActivity.this, "NetTestPingIp", "203.0.113.15");
				String ping = probe.getPing(ip);
				netlogw.write(ping + "\n");
			}

			// Closing flushes the BufferedWriter; uploading before this could send a short or
			// empty file.
			netlogw.close();
			String filepath = netlogw.getFilePath();
			// The upload's boolean result is not checked, and the log file is kept either way.
			new LogUploader().uploadFile(filepath);

			return null;
		}

		/**
		 * Ignores its argument, which is always null. It shows a fixed finished message
		 * ("detection complete, thanks") and hides the scan button, so the test cannot be started
		 * again from this screen.
		 */
		protected void showResult(Integer result) {
			super.onPostExecute(result);
			progressText.setText("检测完成，谢谢配合!");
			scanButton.setVisibility(View.GONE);
		}
	}

	class LogUploader {
		/**
		 * Read from preferences once for each uploader instance, with a default when unset.
		 */
		String url = PrefsHelper.getString(NetTestActivity.this, "NetTestLogUrl", "http://logs.example/getlog/Default.aspx");

		/**
		 * Sends the whole log file as the POST body, with the user id as the uid query parameter.
		 * Returns true only on a 200 reply; any exception is printed and gives false.
		 */
		public boolean uploadFile(String filepath) {
			boolean res = false;

			String uid = PrefsHelper.getString(NetTestActivity.this,
					"PREFS_ID_OF_KC");
			// Falls back to the device id when no account id is stored or the stored one is empty.
			if (uid == null || uid.length() <= 0) {
				uid = DeviceUtil.getUid(NetTestActivity.this);
			}

			try {
				File logFile = new File(filepath);
				BufferedInputStream inputStream = new BufferedInputStream(
						new FileInputStream(logFile));
				byte[] sendOutBytes = new byte[1024];
				String urlStr = url + "?uid=" + uid;
				System.setProperty("http.keepAlive", "false");
				HttpURLConnection huc = (HttpURLConnection) new URL(
						urlStr).openConnection();
				huc.setDoInput(true);
				huc.setDoOutput(true);
				huc.setRequestMethod("POST");
				huc.setRequestProperty("content-type", "text/html");
				huc.connect();
				BufferedOutputStream oStream = new BufferedOutputStream(
						huc.getOutputStream());
				int i = 0;
				// read returns -1 at end of file, which ends the loop, and only the bytes actually
				// read are sent; for example, a 2500-byte log goes out as 1024, 1024 and 452
				// bytes.
				while ((i = inputStream.read(sendOutBytes)) > 0) {
					oStream.write(sendOutBytes, 0, i);
				}
				inputStream.close();
				oStream.flush();
				oStream.close();
				if (huc.getResponseCode() == 200) {
					res = true;
				}
				huc.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
	}

	/**
	 * Owns the single net.log file; open() replaces any earlier content because the
	 * FileOutputStream is not in append mode.
	 */
	class NetLogWriter {
		private String dir = Environment.getExternalStorageDirectory()
				.getPath() + AppConfig.rootDir + File.separator + "net";
		private String fileName = "net.log";
		private BufferedWriter writer;

		public boolean open() {
			boolean res = false;
			try {
				File dirF = new File(dir);
				if (!dirF.exists()) {
					dirF.mkdirs();
				}
				File file = new File(dir + File.separator + fileName);
				FileOutputStream fos = new FileOutputStream(file);
				writer = new BufferedWriter(new OutputStreamWriter(fos));
				res = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return res;
		}

		/**
		 * close and write print and swallow IOExceptions and return false in every case, so their
		 * results carry no status.
		 */
		public boolean close() {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		public boolean write(String data) {
			try {
				writer.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		public String getFilePath() {
			return dir + File.separator + fileName;
		}
	}

	/**
	 * Puts each value on its own KEY=value line; if reading a Build field throws, the lines
	 * already added are kept and an error line follows.
	 */
	private String dumpDeviceInformation() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("DEVICE=").append(Build.DEVICE).append("\n");
			sb.append("MODEL=").append(Build.MODEL).append("\n");
			sb.append("MANUFACTURER=")
					.append(Build.MANUFACTURER).append("\n");
			sb.append("SDK=").append(Build.VERSION.SDK_INT)
					.append("\n");
			sb.append("EABI=").append(Build.CPU_ABI).append("\n");
		} catch (Throwable t) {
			sb.append("dumpDeviceInformation error: ").append(t.getMessage())
					.append("\n");
		}
		return sb.toString();
	}
}
