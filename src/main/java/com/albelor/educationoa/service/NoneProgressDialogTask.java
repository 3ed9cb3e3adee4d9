/*
 * Runs a MyTask service call with onPreExecute overridden by an empty body, so the parent's
 * pre-execution step never runs.
 */
package com.albelor.educationoa.service;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * 不显示进度框的服务调用，可在Service里用application context执行
 */
public class NoneProgressDialogTask<T> extends MyTask<T> {

	public NoneProgressDialogTask(Context context, Class<T> cls, Handler handler, Map<String, ?> params, String resultName) {
		super(context, cls, handler, params, resultName);
	}

	@Override
	protected void onPreExecute() {
	}
}
