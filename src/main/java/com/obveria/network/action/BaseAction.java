/*
 * Posts form fields to the server on a new thread, then delivers the parsed reply to a handler on
 * the main thread. A reply counts as success only when its code is 1. Every other case reaches
 * onResponeseFail: a network error, a non-200 status, an empty reply, a JSON parse error, or
 * another code. After either callback, onResponesefinish always runs. getRequestUrl is built on
 * the same post and passes the reply's obj string on.
 */
package com.obveria.network.action;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.entity.BaseJsonEntity;

/** Posts form fields to the shop server (setting server.url) and answers on the main thread. */
public class BaseAction {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static BaseAction instance;

	public static BaseAction getInstance() {
		if (instance == null) {
			instance = new BaseAction();
		}
		return instance;
	}

	/** Asks the server for the address of the page named by key; obj is that address. */
	public void getRequestUrl(Context context, String key, DataFormType type,
			Map<String, String> params, final OnGetRequestUrl lis) {
		// The fields are copied, so the caller's params map is left unchanged.
		Map<String, String> fields = new HashMap<String, String>();
		if (params != null) {
			fields.putAll(params);
		}
		// Put after params, so it replaces any "key" entry in params.
		fields.put("key", key);
		post(context, "action/ac_url/get_url", fields, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				lis.onSuccess(baseJson.getObj());
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				lis.onFail(reason, e);
			}
		});
	}

	protected void post(Context context, final String path, final Map<String, String> fields,
			final HttpResponseHandler h) {
		final String url = System.getProperty("server.url", "http://store.example/") + path;
		// Each call starts its own thread, and calls are not queued, so their replies can arrive
		// in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseJsonEntity entity = null;
				Throwable error = null;
				try {
					entity = JSON.parseObject(send(url, fields), BaseJsonEntity.class);
					// If the reply parses to null, for example from an empty body, it is turned
					// into an error, so deliver never gets a null entity without an error.
					if (entity == null) {
						throw new IOException("empty reply");
					}
				} catch (Throwable t) {
					// Any Throwable is caught, including parse errors, so the handler is always
					// called.
					error = t;
				}
				deliver(entity, error, h);
			}
		}).start();
	}

	private static void deliver(final BaseJsonEntity entity, final Throwable error,
			final HttpResponseHandler h) {
		// The handler runs on the main looper, so its callbacks may touch views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (error != null) {
						// The message falls back to toString() when getMessage() is null.
						h.onResponeseFail(error, error.getMessage() != null ? error.getMessage()
								: error.toString());
					} else if (entity.getCode() == 1) {
						h.onResponeseSucess(entity.getCode(), entity);
					} else {
						// A server refusal has a null reason and the server's message.
						h.onResponeseFail(null, entity.getMessage());
					}
				} finally {
					// Runs even if the success or fail callback throws.
					h.onResponesefinish();
				}
			}
		});
	}

	private static String send(String url, Map<String, String> fields) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> f : fields.entrySet()) {
			// Fields are joined with '&' in HashMap iteration order.
			if (body.length() > 0) {
				body.append('&');
			}
			// A null value is sent as empty, so map("u_id", null) gives "u_id=".
			String v = f.getValue() == null ? "" : f.getValue();
			// Both sides are URL-encoded as UTF-8; for example "a b" becomes "a+b".
			body.append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(v, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and each read give up after 10 seconds with an exception, which reaches
			// onResponeseFail.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200, for example 500, fails with "HTTP 500".
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			// Disconnects in finally, so it also happens when a step above throws.
			conn.disconnect();
		}
	}
}
