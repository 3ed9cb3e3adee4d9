/*
 * Static helpers for reading values saved in the UserInfo preferences, checking the network and
 * external storage, formatting the current time, showing toasts, reading the version code and
 * opening a file with a viewer app.
 */
package com.albelor.educationoa.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共方法：登录用户信息、网络、时间、提示、文件
 */
public class Utils {

	// 读取登录时保存在UserInfo里的字符串
	public static String getUserStingInfo(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// A missing key gives an empty string rather than null.
		return sp.getString(key, "");
	}

	// 读取登录时保存在UserInfo里的整数
	public static int getUserIntInfo(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// A missing key gives 0.
		return sp.getInt(key, 0);
	}

	// 网络是否可用
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the manager returns null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	// 当前时间 yyyy-MM-dd HH:mm:ss
	public static String getNowTime() {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// callers.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	// 复用同一个Toast显示信息
	public static void MyToast(Toast toast, Context context, String text) {
		toast.setText(text);
		toast.show();
	}

	// 是否为数字（可带小数）
	public static boolean isNumber(String str) {
		// Matches digits with an optional fractional part: 12 and 3.5 pass, while -1, .5, 1. and
		// the empty string fail.
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}

	// SD卡是否可用
	public static boolean checkSDCardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 当前版本号
	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	// 按扩展名用系统程序打开文件
	public static void openFile(File file, Context context) {
		String name = file.getName();
		// When the name has no dot, lastIndexOf gives -1 and the whole name is used as the
		// extension. The name report.PDF gives pdf.
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Uri uri = FileProvider.getUriForFile(context, "com.albelor.educationoa.fileProvider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK allows the activity to start from a non-activity context. The read grant lets
		// the viewer app open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, type == null ? "*/*" : type);
		try {
			// When no installed app can handle the intent, startActivity throws and the user sees
			// a toast instead.
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "该文件类型无法打开!", Toast.LENGTH_SHORT).show();
		}
	}

	/** Closes a stream that may not have been opened; a failing close is only logged. */
	public static void close(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
