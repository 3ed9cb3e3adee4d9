/*
 * Runs one SOAP call off the main thread. A progress dialog is shown first, and SoapClient is
 * called with the service URL, the method name given to execute, the params, the result name and
 * the target class. The result, which may be null, is then sent to the handler in msg.obj.
 */
package com.albelor.educationoa.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.albelor.educationoa.ui.MyDialog;

import java.util.Map;

/**
 * 调用OA服务的异步任务：执行时显示进度框，完成后把解析好的Dto放在msg.obj里交给handler
 * execute的参数是服务的方法名（也可不带类型参数使用）
 */
public class MyTask<T> extends AsyncTask<Object, Void, T> {

	protected Context context;
	protected Class<T> cls;
	protected Handler handler;
	protected Map<String, ?> params;
	protected String resultName;
	private MyDialog dialog;

	public MyTask(Context context, Class<T> cls, Handler handler, Map<String, ?> params, String resultName) {
		this.context = context;
		this.cls = cls;
		this.handler = handler;
		this.params = params;
		this.resultName = resultName;
	}

	@Override
	protected void onPreExecute() {
		dialog = new MyDialog(context);
		dialog.show();
	}

	@Override
	protected T doInBackground(Object... method) {
		return SoapClient.call(serviceURL(), String.valueOf(method[0]), params, resultName, cls);
	}

	// 服务地址
	protected String serviceURL() {
		// Protected, so a subclass can point the call at another address.
		return Utils.getUserStingInfo(context, "serviceURL");
	}

	@Override
	protected void onPostExecute(T result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		Message msg = handler.obtainMessage();
		// The handler must cast obj back to T; the message's what and arg fields are left at their
		// defaults.
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
