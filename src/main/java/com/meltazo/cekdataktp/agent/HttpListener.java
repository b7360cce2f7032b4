/*
 * Callbacks Parser posts to the main thread: onHttpResponse when a handler's status is 0, onError
 * otherwise.
 */
package com.meltazo.cekdataktp.agent;

import android.graphics.Bitmap;

import com.meltazo.cekdataktp.data.Handler;

public interface HttpListener {
	int onHttpResponse(int reqCode, Handler handler);
	int onHttpAuthorized(int reqCode);
	void onHttpImage(Bitmap bitmap, Object object);
	void onError(int reqCode, Handler handler);
}
