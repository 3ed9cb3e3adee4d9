/*
 * A service that polls the server for a pending notice and posts it as a status-bar notification
 * that opens MainActivity. onCreate posts a runnable to the handler. Each run sends one request
 * and then reschedules itself. onDestroy removes the pending runnable, which ends the polling
 * loop.
 */
package com.albelor.educationoa.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务轮询获取通知
 */
public class PushService extends Service{
	
	/**
	 * Created on the main thread, so polls run there. The same handler receives the task replies
	 * and shows a new notice in the status bar.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message on this handler is cast to CommonDto. A reply with success "1" and a
			// non-empty status has its status shown as the notification text.
			CommonDto dto = (CommonDto) msg.obj;
			if (dto.getSuccess().equals("1") && !TextUtils.isEmpty(dto.getStatus())) {
				showNotification(dto.getStatus());
			}
		}
	};
	private Runnable runnable;
	
	@Override
	public IBinder onBind(Intent intent) {
	
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("EducationOA", "pushService启动！");
		
		// A single Time object, reused by every run and reset to the current time after each
		// request.
		final Time time = new Time();
		runnable = new Runnable() {
			
			@Override
			public void run() {
				
				receivePush();
				
				//轮询的时间，据情况更改
				time.setToNow();
				//每天10~16点之间，每隔10分钟运行一次，其他时间段1小时运行
				if(time.hour > 9 && time.hour <17){  
		            handler.postDelayed(this, 10*60*1000);   
		        } else{
		            handler.postDelayed(this, 60*60*1000);
		        }
			}
		};
		// The first poll runs as soon as the main loop handles this post, without waiting for a
		// delay.
		handler.post(runnable);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only this runnable is removed from the handler.
		handler.removeCallbacks(runnable);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 请求服务器获取推送
	 * @return void
	 */
	public void receivePush(){
		Map<String, String> params = new HashMap<String, String>();		//请求参数
		params.put("curUserGuid", Utils.getUserStingInfo(getApplicationContext(), "id"));		//当前用户ID
		NoneProgressDialogTask<CommonDto> task = new NoneProgressDialogTask<CommonDto>(getApplicationContext(), CommonDto.class, handler, params, "PushNotificationResult");		
		task.execute(new String[]{"PushNotification"});
	}

	/**
	 * 在状态栏显示通知，点击打开首页
	 */
	private void showNotification(String text) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// On API 26 and later a notification needs a channel; creating an existing channel again
		// does not change it.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("push", "待办提醒", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "push");
		} else {
			builder = new Notification.Builder(this);
		}
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.push_icon).setContentTitle(getString(R.string.app_name))
				.setContentText(text).setContentIntent(pi).setAutoCancel(true);
		// A fixed id of 1, so each new notice replaces the one already shown.
		manager.notify(1, builder.build());
	}

}
