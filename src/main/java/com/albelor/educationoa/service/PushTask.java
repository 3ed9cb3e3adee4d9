/*
 * Sends one form field, userIds, as a POST to a fixed URL on a background thread. It reports the
 * outcome as a Boolean that is true only for an HTTP 200 response.
 */
package com.albelor.educationoa.service;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 推送：把下一步处理人（逗号分隔的用户guid）提交到推送页面
 */
public class PushTask extends AsyncTask<String, Void, Boolean> {

	private Context context;
	private String url;

	public PushTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	protected Boolean doInBackground(String... userIds) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			// Only the first argument is sent, and a null first argument is sent as an empty
			// value. Calling execute with no arguments throws inside the try and yields false.
			os.write(("userIds=" + URLEncoder.encode(userIds[0] == null ? "" : userIds[0], "UTF-8")).getBytes("UTF-8"));
			os.close();
			return conn.getResponseCode() == 200;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
