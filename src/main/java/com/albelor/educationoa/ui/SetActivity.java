/*
 * Settings screen with two actions: log out and check for updates. Log-out asks for confirmation,
 * then starts LoginActivity with flags that clear the task. The update action sends GetAppVersion
 * through MyTask. versionHandler compares the installed version code with the first returned
 * record's version number. When the server's number is higher, it hands a fixed download address
 * to UpdateUtil.checkDown. createAPK decodes a Base64 APK into external storage and then calls
 * installAPK. installAPK opens the same path with the package installer, so the two paths must
 * stay identical.
 */
package com.albelor.educationoa.ui;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.APKDataDto;
import com.albelor.educationoa.dto.VersionDataDto;
import com.albelor.educationoa.dto.VersionDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.kobjects.base64.Base64;

/**
 * @function 设置
 */
public class SetActivity extends Activity {

	private Context context;
	private TextView cancellation;
	private TextView update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_activity);
		init();
	}

	public void init() {
		this.context = this;
		cancellation = (TextView) this.findViewById(R.id.cancellation);
		update = (TextView) this.findViewById(R.id.update);
		cancellation.setOnClickListener(click);
		update.setOnClickListener(click);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}
	
	/*
	 * 获取版本号
	 */
	public void getAppVersion() {
		// GetAppVersion takes no arguments, so the parameter map stays empty.
		Map<String, String> params = new HashMap<String, String>();
		new MyTask<VersionDto>(this.context, VersionDto.class, versionHandler,
				params, "GetAppVersionResult").execute(new String[] {
				"GetAppVersion", });
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == cancellation) {
				new AlertDialog.Builder(context)
						.setTitle("确认注销吗？")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												SetActivity.this,
												LoginActivity.class);
										// NEW_TASK combined with CLEAR_TASK discards this activity
										// and the rest of the back stack, so pressing Back on the
										// login screen cannot return to settings.
										intent.setFlags(
												Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										SetActivity.this.startActivity(intent);
										return;
									}
								})
						.setNegativeButton("返回",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();
			} else if (v == update) {
				getAppVersion();
			}
		}
	};

	private Handler versionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VersionDto dto = (VersionDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				// Only the first CurAppUser record is consulted; an empty list skips the
				// comparison without any message.
				if(dto.getCurAppUser().size() > 0){
					VersionDataDto versionData = dto.getCurAppUser().get(0);
					// Both versions are parsed as long integers. For example, local 12 and server
					// 13 starts the download, while equal or lower values do nothing. A
					// non-numeric string makes parseLong throw NumberFormatException.
					long curVerCode = Long.parseLong(Utils.getVersionCode(context).trim());
					long webVerCode = Long.parseLong(versionData.getVersionNum());
					if(curVerCode < webVerCode) {
						try {
							UpdateUtil appUpdate = new UpdateUtil(SetActivity.this, new Handler(), "https://oa.school.example/apk/MobileOA.apk");
							appUpdate.checkDown();
						} catch (NetworkErrorException e) {
							e.printStackTrace();
						}	
					}
				} 
			}
		}
	};

	/*
	 * 创建apk文件
	 */
	public void createAPK(APKDataDto apkData) {
		// The APK is written only when external storage is mounted; otherwise the user just sees a
		// toast.
		if (Environment.getExternalStorageState().equals( // 判断是否插入SD卡
				Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/EducationOA/apk";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, "EducationOA" + ".apk");
			// Any file left by an earlier download is removed, and createNewFile then makes a
			// fresh one.
			if (file.exists()) {
				file.delete();
			}
			// 要转换成的字节数组
			byte[] buffer = Base64.decode(apkData.getFileCont());
			// 使用ByteArrayInputStream转换成输入流
			ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
			FileOutputStream fileOutputStream = null;
			try {
				file.createNewFile();

				// 创建文件
				fileOutputStream = new FileOutputStream(file);

				// Copies the decoded bytes in chunks of up to 2048; read returns -1 once the whole
				// byte array has been consumed.
				byte[] bufferBytes = new byte[2048];

				int len = (-1);

				// 将输入流内容写入文件
				while ((len = inputStream.read(bufferBytes)) != -1) {
					fileOutputStream.write(bufferBytes, 0, len);
				}

				fileOutputStream.flush();

				// The stream is closed here on success, and finally also passes it to Utils.close
				// so the exception paths reach it too.
				fileOutputStream.close();
				Toast.makeText(context, "文件保存在" + dir + "/" + file.getName(),
						Toast.LENGTH_SHORT).show();
				// Installation starts only after every byte has been written and flushed.
				installAPK();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				Utils.close(fileOutputStream);
			}
		} else {
			Toast.makeText(context, "找不到SD卡!", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 安装升级APK程序
	 */
	public void installAPK() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This path must match the one createAPK writes: the external storage root plus
		// /EducationOA/apk/EducationOA.apk.
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/EducationOA/apk/" + "EducationOA" + ".apk");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// NEW_TASK lets the package installer open in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
