/*
 * Maps server status 0 or 1 to success and any other status to the request code, then copies msg.
 */
package com.meltazo.cekdataktp.data.handlerClass;

import com.meltazo.cekdataktp.data.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHandler extends Handler {
	@Override
	public void parse(int req, JSONObject json) {
		try {
			int sts = json.getInt(STATUS);
			if (sts == 1 || sts == 0) {
				setStatus(0);
			} else {
				setStatus(req);
			}

			setMsg(json.getString(MSG));

		} catch (JSONException e) {

		}
	}
}
