/*
 * Runs the parent's service call against the address given to the constructor, because serviceURL
 * returns that stored url instead of the parent's own address.
 */
package com.albelor.educationoa.service;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * 在给定地址上调用服务，用于保存服务地址前的校验
 */
public class ServiceAddressTask<T> extends NoneProgressDialogTask<T> {

	private String url;

	public ServiceAddressTask(Context context, Class<T> cls, Handler handler, Map<String, ?> params, String resultName, String url) {
		super(context, cls, handler, params, resultName);
		this.url = url;
	}

	@Override
	protected String serviceURL() {
		return url;
	}
}
