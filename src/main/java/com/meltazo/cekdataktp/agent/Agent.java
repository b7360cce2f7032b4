/*
 * Sends one HTTP request per instance on a background thread and hands the response text to
 * Parser. openUrl stores the listener, URL, payload and request code in a QueueUrl, then connect
 * starts a thread whose run opens the connection, writes the payload and passes the success or
 * error body to parseRespone. A response code of -1 earns one retry on the same instance before an
 * error is reported.
 */
package com.meltazo.cekdataktp.agent;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Agent implements Runnable {
	/**
	 * Shared by every Agent: disconnect sets it, connect clears it, and parseRespone checks it
	 * before reading any body.
	 */
	private static boolean stop = false;
	private QueueUrl queue;
	/**
	 * Allows one retry per instance; once true, a second -1 status is reported as an error.
	 */
	private boolean retried = false;

	public Agent() {
	}

	public void connect() {
		new Thread(this).start();
		stop = false;
	}

	/**
	 * Interrupts the calling thread and raises the shared stop flag, so any Agent reaching
	 * parseRespone afterwards returns without parsing.
	 */
	public static void disconnect() {
		if (Thread.currentThread() != null) {
			Thread.currentThread().interrupt();
			stop = true;
		}
	}

	public void openUrl(HttpListener listener, String url, Object object, int codereq) {
		// Absolute URLs are used as given; anything else is prefixed with the host from Request,
		// e.g. "/x" becomes host + "/x".
		if (url.startsWith("http://") || url.startsWith("https://")) {
			queue = new QueueUrl(listener, url, object, codereq);
		} else {
			queue = new QueueUrl(listener, Request.instance().getHOST() + url, object,
					codereq);
		}
		
		this.connect();
	}

	class QueueUrl {
		public QueueUrl(HttpListener listener, String url, Object o,  int codereq) {
			this.listener = listener;
			this.url = url;
			this.object = o;
			this.codeReq = codereq;
		}

		HttpListener listener;
		String url;
		Object object;
		int codeReq;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		DataOutputStream out = null;
		byte byteData[] = null;
		int statusCode = 0;

		try {
			// A payload that is neither String nor byte[] leaves byteData null, so the length read
			// below throws and the catch reports a connection error.
			if (queue.object instanceof String) {
				String data = (String) queue.object;
				byteData = data.getBytes();

			} else if (queue.object instanceof byte[]) {
				byteData = (byte[]) queue.object;
			}

			int len = byteData.length;

			URL myurl = new URL(queue.url);
			conn = (HttpURLConnection) myurl.openConnection(Proxy.NO_PROXY);
			conn.setAllowUserInteraction(true);
			conn.setReadTimeout(40000);
			conn.setConnectTimeout(40000);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// Payloads longer than one byte go as a form-encoded POST, which covers every
			// parameter string Request builds; an empty payload becomes a GET with Content-Length
			// 0.
			if (len > 1) {
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", String.valueOf(len));
			} else {
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type", "text/plain");
				conn.setRequestProperty("Content-Length", String.valueOf(len));
			}

			if (len > 0) {
				out = new DataOutputStream(conn.getOutputStream());
				out.write(byteData);
				out.flush();
				out.close();
				out = null;

				statusCode = conn.getResponseCode();
				if (statusCode == HttpURLConnection.HTTP_OK) {
					inputStream = conn.getInputStream();
					parseRespone(inputStream, queue);
				} else if(statusCode != -1){
					inputStream = conn.getErrorStream();
					parseRespone(inputStream, queue);
				} 
			} else {
				statusCode = conn.getResponseCode();
				if (statusCode == HttpURLConnection.HTTP_OK) {
					inputStream = conn.getInputStream();
					parseRespone(inputStream, queue);
				} else if(statusCode != -1){
					inputStream = conn.getErrorStream();
					parseRespone(inputStream, queue);
				}
			}

		} catch (Exception e) {
			if (queue.listener != null) {
				responseError(queue, "Unable to connect. Please review your network setting.");
				
			}
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (out != null)
					out.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {
			}

			// Repeats disconnect outside the IOException guard; when opening failed and conn is
			// null, the exception is swallowed here.
			try {
				conn.disconnect();

			} catch (Exception e) {

			}

			// status -1 means no valid HTTP response; retry once, then report the error
			if (statusCode == -1 && !retried) {
				// Reruns run on a new thread with the same queue; -1 then 200 delivers normally,
				// while -1 twice reports the error.
				retried = true;
				this.connect();
			} else if (statusCode == -1) {
				responseError(queue, "Unable to connect. Please review your network setting.");
			}
		}

	}

	/**
	 * Reads to EOF one byte at a time, decodes the bytes as UTF-8 and passes the text with the
	 * request code and listener to Parser.
	 */
	private void parseRespone(InputStream inputstream, QueueUrl q)
			throws IOException {
		if (Thread.currentThread() == null || stop) {
			return;
		}

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int i = 0;
		while (true) {
			i = inputstream.read();
			if (i == -1) {
				break;
			}
			buf.write(i);
		}

		Parser.instance().parse(q.codeReq, buf.toString("UTF-8"), q.listener);
	}

	private void responseError(QueueUrl q, String message) {
		// A null message, or one of two characters or fewer, is dropped with no callback.
		if (message == null || message.length() <= 2) {
			return;
		}

		try {
			JSONObject json = new JSONObject();
			json.put("msg", message);

			// Wraps the message as {"msg": ...} under code 404, which Parser maps to
			// DefaultHandler.
			Parser.instance().parse(404,
					json.toString(), q.listener);
		} catch (JSONException e) {
		}

	}

}
