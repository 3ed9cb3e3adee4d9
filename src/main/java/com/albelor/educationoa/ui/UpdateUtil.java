/*
 * Offers an app update and downloads and installs the new package. The constructor checks the
 * network, then checkDown posts downApk to the supplied handler, which shows a confirmation
 * dialog. Confirming with an SD card present calls downLoad. That posts a progress dialog to the
 * handler and starts a thread that streams the URL into EducationOA/apk, posting progress as it
 * goes. It then calls installAPK, which hands the file to the package installer. UI work goes
 * through handler, and filename is shared between the download and the install step.
 */
package com.albelor.educationoa.ui;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.service.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

/****
 * 更新工具类
 */
public class UpdateUtil {
	private String TAG = "UpdateUtil";
	/**
	 * Value that checkDown hands back; it starts at 2, and a value of 0 would make checkDown throw
	 * instead.
	 */
	int flag = 2;
	Activity ctx;
	Handler handler;
	Dialog confirmDialog;
	AlertDialog progressDialog;
	String filename;
	String tempUrl;
	TextView percent;
	ProgressBar progress;

	/**
	 * 构造函数 在构造参数中将context,handler传入，使得子线程可以将UI显示在Activity上
	 * 
	 * @param ctx
	 */
	public UpdateUtil(Activity ctx,Handler handler,String url) throws NetworkErrorException {
		super();
		this.ctx = ctx;
		this.handler=handler;
		tempUrl=url;
		// Without a network the constructor throws, so no instance is ever created offline.
		if(!Utils.isNetworkAvailable(ctx)){
			throw new NetworkErrorException();
		}
	}

	/**
	 * 提供给调用者的一个接口 供其检测更新 在本类中将调用更新
	 * 
	 * @throws NetworkErrorException
	 */
	public int checkDown() throws NetworkErrorException {
		Log.i(TAG, " checkDown(final String url) ");
		// 开启子线程
		new Thread() {
			// The thread only posts downApk, so the dialog itself is built on the handler's
			// thread.
			public void run() {
				// 将要执行的操作放在队列的末尾
				handler.post(new Runnable() {
					public void run() {
						downApk();
					}
				});
			}
		}.start();
		Log.i(TAG, "flag == " + flag);
		// A positive flag is returned and 0 throws; with the starting value 2 the first pass
		// returns.
		while (true) {
			/**
			 * <li>如果flag的值>0,那说明返回值是一个正常结果
			 * <li>如果flag的值==0,抛出一个异常
			 */
			if (flag > 0) {
				return flag;
			} else if (flag == 0) {
				throw new NetworkErrorException();
			}
		}
	}

	/**
	 * 弹出更新确认对话框
	 */
	public void downApk() {
		// The positive button closes the dialog and downloads only when Utils.checkSDCardExist
		// reports a card; the negative button only closes it.
		confirmDialog = new AlertDialog.Builder(ctx)
				.setTitle("")
				.setMessage("发现新版本，取消安装会影响使用，点击确定后开始更新！！")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								confirmDialog.dismiss();
								if (Utils.checkSDCardExist()) {
									downLoad(tempUrl);
								} else {
									Toast.makeText(ctx,"检测不到SD卡,请检查后再试",Toast.LENGTH_SHORT).show();
								}
							}

						})
				.setNegativeButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						confirmDialog.dismiss();
					}
				}).create();
		confirmDialog.show();
		Log.i(TAG, "Thread====>" + Thread.currentThread().getName());
	}

	/**
	 * 下载apk
	 * @param url
	 */
	public void downLoad(final String url) {
		// The progress views are created on the handler's thread; the download thread started
		// below later posts updates to the progress and percent fields.
		handler.post(new Runnable() {
			public void run() {
				progressDialog = new AlertDialog.Builder(ctx).create();
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				LayoutInflater inflater = LayoutInflater.from(ctx);
				View view = inflater.inflate(R.layout.update_layout, null);
				progress = (ProgressBar) view.findViewById(R.id.update_progress);
				percent = (TextView) view.findViewById(R.id.updata_percent);
				progressDialog.setContentView(view);
				Window window = progressDialog.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();// 获取对话框当前的参数值
				// Fixed size in pixels, applied after show so the window already exists.
				params.width = 500; // 宽度
				params.height = 500; // 高度
				window.setAttributes(params);
			}
		});
		new Thread(new Runnable() {
			InputStream is = null;
			FileOutputStream fos = null;
			int filesize;

			@Override
			public void run() {
				try {
					// The filename is the text after the last '/', e.g. "a/b/oa.apk" gives
					// "oa.apk"; installAPK uses the same field to find the file.
					filename = url.substring(url.lastIndexOf("/") + 1);
					URL sourceUrl = new URL(url);
					URLConnection conn = sourceUrl.openConnection();
					conn.connect();
					is = conn.getInputStream();
					filesize = conn.getContentLength();
					// The content length is needed for the percentage; an unknown length (-1) or
					// zero aborts into the generic catch below.
					if (filesize <= 0) throw new RuntimeException("无法获知文件大小 ");
					if (is == null) throw new RuntimeException("stream is null");
					File file = new File(Environment.getExternalStorageDirectory().getPath()+"/EducationOA/apk");
					if(!file.exists()){
						file.mkdirs();
					}
					// 建立一个APK文件用来保存新下载的文件
					fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/EducationOA/apk/" + filename);
					// 每次读取 1024个字节。
					byte[] bytes = new byte[1024];
					// 读取到的数据长度。如果-1，代表全部读取完毕。
					int len = 0;
					// 读取的进度。
					int pro = 0;
					while ((len = is.read(bytes)) != -1) {
						fos.write(bytes, 0, len);
						pro += len;
						// 计算当前的进度。
						final int percen = (int) (pro * 100L / filesize);
						// The views belong to the handler's thread, so each update is posted there
						// rather than set from the download thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								progress.setProgress(percen);
								percent.setText(percen + "%");
							}
						});
					}
					fos.close();
					System.out.println("取不到剩余数据,结束");
					handler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
						}
					});
					// 安装APK文件。
					installAPK();
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
					Log.i(TAG, e1.toString());
					showDownloadFailed();
				} catch (IOException e1) {
					e1.printStackTrace();
					Log.i(TAG, e1.toString());
					showDownloadFailed();
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.i(TAG, e1.toString());
					showDownloadFailed();
				} finally {
					// Both streams are closed on every path.
					Utils.close(fos);
					Utils.close(is);
				}
			}
		}).start();
	}

	private void showDownloadFailed() {
		handler.post(new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Toast.makeText(ctx, "下载失败,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	
	void installAPK() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
				Uri apkUri = FileProvider.getUriForFile(ctx, "com.albelor.educationoa.fileProvider", new File(Environment.getExternalStorageDirectory().getPath()+"/EducationOA/apk/" + filename));//通过FileProvider创建一个content类型的Uri
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			}else{
				intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+"/EducationOA/apk/" + filename)),"application/vnd.android.package-archive");
			}
			ctx.startActivity(intent);
		} catch (Exception e) {
			// This runs on the download thread, so the toast for a failed launch is posted to the
			// handler.
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(ctx, "该文件类型无法打开!", Toast.LENGTH_LONG).show();
				}
			});
			e.printStackTrace();
		}
	}
}
