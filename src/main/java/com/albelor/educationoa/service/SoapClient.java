/*
 * Builds a SOAP 1.1 envelope from a method name and a parameter map, posts it with a SOAPAction
 * header and parses the XML reply. The text of the first element named resultName is read as JSON
 * and turned into the requested class. Every failure path is turned by fail into an object of that
 * same class, not into a null or an exception: a non-200 status, a missing result element or any
 * thrown exception. One shared Gson instance serves both the normal results and the failure
 * results.
 */
package com.albelor.educationoa.service;

import android.view.View;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * SOAP 1.1 调用：把参数写进信封，POST到服务地址，取出结果元素里的JSON并解析成Dto。
 * 失败时也返回Dto，其Success为"0"，Status说明原因
 */
public class SoapClient {

	private static final String NAMESPACE = "http://tempuri.org/";

	// 列表行里保存的界面控件（如_slideView）不在返回数据中，解析时跳过；一个Gson供所有调用共用（它缓存类型解析）
	private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return View.class.isAssignableFrom(f.getDeclaredClass());
		}

		@Override
		public boolean shouldSkipClass(Class<?> c) {
			return false;
		}
	}).create();

	public static <T> T call(String url, String method, Map<String, ?> params, String resultName, Class<T> cls) {
		try {
			StringBuilder body = new StringBuilder();
			body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
					.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">")
					.append("<soap:Body><").append(method).append(" xmlns=\"").append(NAMESPACE).append("\">");
			// A null map gives an empty method element, and a null value gives an empty child
			// element. Other values go through String.valueOf and then xml escaping.
			if (params != null) {
				for (Map.Entry<String, ?> e : params.entrySet()) {
					body.append('<').append(e.getKey()).append('>')
							.append(xml(e.getValue() == null ? "" : String.valueOf(e.getValue())))
							.append("</").append(e.getKey()).append('>');
				}
			}
			body.append("</").append(method).append("></soap:Body></soap:Envelope>");
			if (url == null || !url.startsWith("http")) {
				url = "http://" + url;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", NAMESPACE + method);
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != 200) {
				return fail(cls, "服务器错误：" + conn.getResponseCode());
			}
			InputStream is = conn.getInputStream();
			Document doc;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				doc = factory.newDocumentBuilder().parse(is);
			} finally {
				is.close();
			}
			// The wildcard namespace, together with the namespace-aware parser, matches resultName
			// whatever prefix or namespace the reply uses. Only the first match is read.
			NodeList nodes = doc.getElementsByTagNameNS("*", resultName);
			if (nodes.getLength() == 0) {
				return fail(cls, "服务返回数据错误！");
			}
			return gson.fromJson(nodes.item(0).getTextContent(), cls);
		} catch (Exception e) {
			e.printStackTrace();
			return fail(cls, "连接服务器失败！");
		}
	}

	private static <T> T fail(Class<T> cls, String status) {
		JsonObject o = new JsonObject();
		o.addProperty("Success", "0");
		try {
			o.addProperty("Status", status);
			return gson.fromJson(o, cls);
		} catch (Exception e) {
			// Status是列表的Dto只带Success
			o.remove("Status");
			return gson.fromJson(o, cls);
		}
	}

	private static String xml(String s) {
		// The ampersand is replaced first so that the & inside the entities added next is not
		// escaped a second time; a<b&c becomes a&lt;b&amp;c.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
