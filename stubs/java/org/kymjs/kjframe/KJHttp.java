// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP over HttpURLConnection on a worker thread; the callbacks run on the main thread.
 */
public class KJHttp {
	private final HttpConfig config = new HttpConfig();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpConfig getConfig() {
		return config;
	}

	/**
	 * POSTs the params: form-urlencoded, or multipart when a file is among them.
	 */
	public void post(final String url, final HttpParams params, final HttpCallBack cb) {
		request(cb, new Job() {
			@Override
			public void run() throws IOException {
				HttpURLConnection conn = open(url);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (params.fileParams.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
						if (sb.length() > 0) {
							sb.append('&');
						}
						sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(sb.toString().getBytes("UTF-8"));
					out.close();
				} else {
					String boundary = "----KJBoundary" + System.nanoTime();
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
					for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"; filename=\"" + e.getValue().getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream(e.getValue());
						copy(in, out, null, 0);
						in.close();
						out.write("\r\n".getBytes("UTF-8"));
					}
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = read(conn);
				copy(in, body, null, 0);
				in.close();
				final String text = body.toString("UTF-8");
				handler.post(new Runnable() {
					@Override
					public void run() {
						cb.onSuccess(text);
					}
				});
			}
		});
	}

	/**
	 * GETs url into the file filePath, reporting progress; onSuccess comes after the file is
	 * closed.
	 */
	public void download(final String filePath, final String url, final HttpCallBack cb) {
		request(cb, new Job() {
			@Override
			public void run() throws IOException {
				HttpURLConnection conn = open(url);
				InputStream in = read(conn);
				long total = conn.getContentLengthLong();
				File file = new File(filePath);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out, cb, total);
				} finally {
					out.close();
					in.close();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						cb.onSuccess(new byte[0]);
					}
				});
			}
		});
	}

	private interface Job {
		void run() throws IOException;
	}

	private void request(final HttpCallBack cb, final Job job) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				cb.onPreStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					job.run();
				} catch (final HttpError e) {
					fail(cb, e.code, e.getMessage());
				} catch (final IOException e) {
					fail(cb, -1, e.toString());
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						cb.onFinish();
					}
				});
			}
		}).start();
	}

	private void fail(final HttpCallBack cb, final int code, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				cb.onFailure(code, msg);
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	/** The response stream; a status other than 2xx is an HttpError. */
	private static InputStream read(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new HttpError(code, code + " " + conn.getResponseMessage());
		}
		return conn.getInputStream();
	}

	private static class HttpError extends IOException {
		final int code;

		HttpError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** Copies in to out; with a progress callback, reports the bytes so far to onLoading. */
	private void copy(InputStream in, OutputStream out, final HttpCallBack progress, final long total)
			throws IOException {
		byte[] buf = new byte[8192];
		long current = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			current += n;
			if (progress != null) {
				final long now = current;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progress.onLoading(total < 0 ? now : total, now);
					}
				});
			}
		}
	}
}
