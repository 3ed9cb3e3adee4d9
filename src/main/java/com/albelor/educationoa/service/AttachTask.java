/*
 * Downloads one attachment in the background and then opens it. doInBackground builds a URL from
 * the stored service address and port plus the given path, and streams the response into a file
 * under EducationOA/attachment on external storage. It returns that file, or null on any failure.
 * onPostExecute then shows a toast and, on success, opens the file through Utils.
 */
package com.albelor.educationoa.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.albelor.educationoa.dto.HuoDongAttachDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载活动附件：参数是编码后的文件路径，保存到EducationOA/attachment后打开
 */
public class AttachTask extends AsyncTask<String, Void, File> {

	private Context context;
	private HuoDongAttachDto attach;
	private Handler handler;

	public AttachTask(Context context, HuoDongAttachDto attach, Handler handler) {
		this.context = context;
		this.attach = attach;
		this.handler = handler;
	}

	@Override
	protected File doInBackground(String... path) {
		try {
			// The path must already be URL-encoded by the caller, because it is appended to the
			// query string unchanged.
			String url = Utils.getUserStingInfo(context, "serviceAddress") + ":"
					+ Utils.getUserStingInfo(context, "servicePort") + "/DownloadFile.aspx?filePath=" + path[0];
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			// Any status other than 200, such as 404, returns null and so leads to the failure
			// toast.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/EducationOA/attachment");
			dir.mkdirs();
			// Keeps only the last part of the attachment's name, so a/b/report.doc is saved as
			// report.doc; an existing file with that name is overwritten.
			File file = new File(dir, new File(attach.getFileName()).getName());
			InputStream is = conn.getInputStream();
			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					byte[] buf = new byte[2048];
					int len;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
				} finally {
					fos.close();
				}
			} finally {
				is.close();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(final File file) {
		// Posted through the handler, so the toast and the open call run on that handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (file == null) {
					Toast.makeText(context, "附件下载失败！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "文件保存在" + file.getPath(), Toast.LENGTH_SHORT).show();
					Utils.openFile(file, context);
				}
			}
		});
	}
}
