/*
 * Turns a response body into a Handler and posts the outcome to the listener on the main looper,
 * so callbacks run on the UI thread. The request code picks the handler, and its status after
 * parsing decides between onHttpResponse and onError. Invalid JSON yields onError with code -1 and
 * the parse error message.
 */
package com.meltazo.cekdataktp.agent;

import android.os.Looper;

import com.meltazo.cekdataktp.data.Handler;
import com.meltazo.cekdataktp.data.handlerClass.CheckRequestHandler;
import com.meltazo.cekdataktp.data.handlerClass.CheckURLHandler;
import com.meltazo.cekdataktp.data.handlerClass.DefaultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
	private static Parser instance;

	/**
	 * Created on the first call and reused after that.
	 */
	public static Parser instance() {
		if (instance == null) {
			instance = new Parser();
		}

		return instance;
	}

	public void parse(final int req, String value, final HttpListener listen) {
		JSONObject json = null;

		try {
			json = new JSONObject(value);
		} catch (JSONException e) {
			Handler handler = new Handler() {
				@Override
				public void parse(int req, JSONObject json) {
				}
			};

			handler.setStatus(-1);
			handler.setMsg(e.getMessage());

			new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listen.onError(-1, handler);
				}
			});
		}

		Handler handler = null;

		// Bodies that failed to parse, and codes without a case, leave handler null, so nothing
		// further is posted.
		if (json != null) {
			switch (req) {
			case Request.GET_CHECK_URL:
				handler = new CheckURLHandler();
				break;
			case Request.GET_REQUEST_KTP:
				handler = new CheckRequestHandler();
				break;
			// 404 is the code Agent.responseError uses for its own error body.
			case 404:
				handler = new DefaultHandler();
				break;
			}
		}

		if (handler != null) {
			handler.parse(req, json);
			final Handler parsed = handler;

			new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (parsed.getStatus() == 0) {
						listen.onHttpResponse(req, parsed);
					} else {
						listen.onError(req, parsed);
					}
				}
			});
		}
	}
}
