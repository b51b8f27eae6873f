/*
 * Sends HTTP requests through one shared Volley queue and turns JSON string responses into Java
 * beans with fastjson. The single enum constant HTTP owns the queue. doJsonConnection wraps a
 * StringRequest whose success callback parses the body into the listener's bean class, and whose
 * error callback forwards the Volley error. Callers subclass JsonConnectionListener with the
 * target class, implement onResponse and may override onError.
 */
package com.taltatra.search.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taltatra.search.app.AppAplication;

/**
 * Volley的封装: 使用枚举实现单例模式 1.向请求队列添加request对象
 * 2.根据request的Tag进行cancel操作 3.使用http请求,获取返回为json的响应
 * 
 */
public enum HttpUtils {
	HTTP;

	// 请求队列
	private RequestQueue queue;

	private HttpUtils() {
		// The enum constructor runs once, so the whole app shares this queue, and the application
		// instance must exist before HTTP is first used.
		queue = Volley.newRequestQueue(AppAplication.getInstance());
	}

	/**
	 * 向请求队列添加请求对象
	 * @param request http请求对象
	 */
	public void addRequest(Request<?> request) {
		queue.add(request);
	}

	/**
	 * 根据tag取消一系列请求
	 * @param tag 使用request.setTag设置的标记
	 */
	public void cancleRequest(Object tag) {
		queue.cancelAll(tag);
	}

	/**
	 * 取得请求队列对象
	 * @return 请求队列对象
	 */
	public RequestQueue getRequestQueue() {
		return queue;
	}

	/**
	 * 网络请求数据接口，返回json字符串，使用fastjson将json字串转换成对应的java对象
	 * @param path 网络连接地址
	 * @param listener json回调事件实现
	 */
	public <T> void doJsonConnection(String path,
			final JsonConnectionListener<T> listener) {
		Log.e("网络连接地址：", path);
		HTTP.addRequest(new StringRequest(path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String responseJsonText) {
						Log.e("网络返回数据：", responseJsonText);
						// 解析返回的json字符串
						if (listener != null) {
							T bean;
							try {
								// A body that fastjson cannot parse goes to onError instead of
								// onResponse. With a null listener the response is only logged.
								bean = JSONObject.parseObject(responseJsonText, listener.getJsonBeanClass());
								listener.onResponse(bean);
							} catch (JSONException e) {
								listener.onError(e);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("网络返回数据：", "网络连接错误！");
						if (listener != null) {
							listener.onError(error);
						}
					}
				}));
	}

	/**
	 * json字符串回调对象
	 */
	public static abstract class JsonConnectionListener<T> {

		private Class<T> clz;

		/**
		 * json字符串回调对象的构造函数
		 * 
		 * @param fastJsonObject 对应的fastjson对象字节码
		 */
		public JsonConnectionListener(Class<T> fastJsonObject) {
			clz = fastJsonObject;
		}

		/**
		 * 取得json对象字节码
		 * 
		 * @return json字符串封装的java对象字节码（fast json对象）
		 */
		public Class<T> getJsonBeanClass() {
			return clz;
		}

		/**
		 * 请求完成回调
		 * 
		 * @param bean fast json对象
		 */
		public abstract void onResponse(T bean);

		/**
		 * 出错回调
		 * 
		 * @param e 异常
		 */
		public void onError(Exception e) {
			// The default error handling only prints the stack trace.
			e.printStackTrace();
		}
	}
}
