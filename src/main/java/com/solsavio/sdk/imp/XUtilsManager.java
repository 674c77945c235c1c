/*
 * Each request runs post on a new thread, then hands either the body or the failure back to the
 * main thread through HandlerUtil. Any IOException, including a status other than 200, counts as a
 * failure. When fallback is allowed, GrSDK switches to its backup domain and the same path is sent
 * once more with fallback off, so the caller hears only the second result.
 */
package com.solsavio.sdk.imp;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP to the SDK server: form POSTs off the main thread, answered on the main thread.
 */
public class XUtilsManager {
	private static XUtilsManager instance;

	public static XUtilsManager getInstance() {
		if (instance == null)
			instance = new XUtilsManager();
		return instance;
	}

	/**
	 * Posts params to url. When mayFallBack is set and the request fails, GrSDK moves to its
	 * backup domain and the same path is tried there once.
	 */
	public void postAsynHttp(final int requestCode, final String url, final Map<String, String> params,
			final boolean mayFallBack, final HttpCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = post(url, params);
					HandlerUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callBack.onResponse(requestCode, body);
						}
					});
				} catch (final IOException e) {
					LogUtil.e("http fail " + url + ": " + e);
					HandlerUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							if (mayFallBack) {
								GrSDK.getInstance().useBackupDomain();
								// The switch is global, so later requests from every caller also
								// go to the backup domain. path keeps the path and query of the
								// first URL, such as /user/sdk/login.php, and appends it to the
								// backup domain.
								postAsynHttp(requestCode, GrSDK.getInstance().getDomains() + path(url), params, false,
										callBack);
							} else {
								// String.valueOf turns a null message into the text "null" instead
								// of failing.
								callBack.onFailure(requestCode, String.valueOf(e.getMessage()));
							}
						}
					});
				}
			}
		}).start();
	}

	private static String path(String url) {
		try {
			// getFile returns the path plus the query; a malformed URL gives an empty path, so the
			// retry goes to the bare backup domain.
			return new URL(url).getFile();
		} catch (IOException e) {
			return "";
		}
	}

	private static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are left out of the form entirely rather than sent as empty.
			if (entry.getValue() == null)
				continue;
			// The ampersand goes only between pairs, so a=1 followed by b=2 gives a=1&b=2.
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// 5 s to connect and 10 s to read; a timeout throws an IOException and so takes the
			// failure or fallback path.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Only status 200 is accepted; any other status throws, so its body is never read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			// Runs on success and on every exception, after the try blocks have closed their
			// streams.
			connection.disconnect();
		}
	}
}
