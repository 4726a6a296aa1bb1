/*
 * Static helpers for application packages: launching the system installer for a package file,
 * downloading a URL to a file and returning the file's digest, turning a drawable into a bitmap,
 * reading an icon from a package file through reflection on hidden framework classes, and posting
 * raw bytes over HTTP. The methods share no state and can be called in any order. downloadFile and
 * postBytes block on network I/O, so they belong off the main thread; DownloadThread runs
 * downloadFile on its own thread.
 */
package com.zalteza.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.smdh.io.CryptoUtil;

public class ApkHelper {

	/**
	 * Passes the file to the activity that handles the package-archive MIME type.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, such as the application context
	 * that InstallClickListener passes.
	 */
	public static void startInstall(Uri fileUri, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns the CryptoUtil digest of the saved file. It returns null when filePath is null or
	 * empty, or when the URL is malformed. On an IOException the partial file is deleted and null
	 * is returned. A response code of 400 or above skips the copy loop.
	 */
	public static String downloadFile(String url, String filePath) {
		String md5Val = null;
		if (filePath == null || "".equals(filePath))
			return null;
		File file = new File(filePath);
		try {
			HttpURLConnection httpUrl = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = httpUrl.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			httpUrl.connect();
			int code = httpUrl.getResponseCode();
			if (code < 400) {
				byte[] bs = new byte[256];
				int len = -1;
				// Copies the stream in 256-byte chunks until read returns -1 at end of stream.
				while ((len = in.read(bs)) != -1) {
					out.write(bs, 0, len);
					out.flush();
				}
			}
			httpUrl.disconnect();
			out.close();
			in.close();
			// The digest is taken only after out.close(), so it covers every byte written.
			md5Val = CryptoUtil.digest(file);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		}
		return md5Val;
	}

	/**
	 * Draws at the drawable's intrinsic size, so a drawable with no intrinsic size (-1) makes
	 * createBitmap throw. Drawables that are not opaque get ARGB_8888 so alpha is kept; opaque
	 * ones get the 16-bit RGB_565.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, or the drawable paints into whatever bounds it already
		// had.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Reads the icon of a package file that need not be installed. PackageParser yields its
	 * ApplicationInfo, and a new AssetManager pointed at the file backs a Resources object that
	 * resolves the icon and label ids. It returns null when the package declares no icon, or when
	 * any reflective step fails, such as a missing String constructor or a missing four-argument
	 * parsePackage.
	 */
	public static Drawable loadApkIcon(String apkPath, Context context) {
		ApplicationInfo appInfo = new ApplicationInfo();
		try {
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Constructor<?> pkgParserCt = pkgParserCls.getConstructor(String.class);
			Object pkgParser = pkgParserCt.newInstance(apkPath);
			Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			File sourceFile = new File(apkPath);
			Object pkg = pkgParserCls.getDeclaredMethod("parsePackage", new Class[] { File.class, String.class, DisplayMetrics.class, int.class })
					.invoke(pkgParser, sourceFile, apkPath, metrics, 0);
			// The parsed package type is hidden, so its applicationInfo field is read through
			// reflection.
			appInfo = (ApplicationInfo) pkg.getClass().getDeclaredField("applicationInfo").get(pkg);
			Log.d("ANDROID_LAB", "pkg:" + appInfo.packageName + " uid=" + appInfo.uid);
			Class<?> assetPathCls = Class.forName("android.content.res.AssetManager");
			Constructor<?> assetPathCt = assetPathCls.getConstructor((Class[]) null);
			Object assetPath = assetPathCt.newInstance((Object[]) null);
			assetPathCls.getDeclaredMethod("addAssetPath", String.class).invoke(assetPath, apkPath);
			Class<Resources> resCls = Resources.class;
			Resources res = context.getResources();
			// The constructor is looked up from the runtime classes of its three arguments. It
			// reuses the host app's display metrics and configuration, so resources resolve for
			// the current screen.
			Constructor<Resources> resCt = resCls.getConstructor(new Class[] { assetPath.getClass(), res.getDisplayMetrics().getClass(), res.getConfiguration().getClass() });
			res = resCt.newInstance(assetPath, res.getDisplayMetrics(), res.getConfiguration());
			CharSequence label = null;
			// A resource id of zero means no label was declared. The label is only logged.
			if (appInfo.labelRes != 0) {
				label = res.getText(appInfo.labelRes);
			}
			Log.d("ANDROID_LAB", "label=" + label);
			if (appInfo.icon != 0) {
				Drawable icon = res.getDrawable(appInfo.icon);
				return icon;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the bytes as application/octet-stream and returns true only for status 200; any other
	 * status returns false. Any exception during execution is rethrown wrapped in a
	 * RuntimeException.
	 */
	public static boolean postBytes(byte[] bytes, String url) {
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		entity.setContentType("application/octet-stream");
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(entity);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(httpPost);
			Log.i("dev_user", "]]]=" + response.getStatusLine().getStatusCode());
			return response.getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
