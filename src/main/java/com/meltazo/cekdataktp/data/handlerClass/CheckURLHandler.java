/*
 * Reads a URI from the nested JSON in the data string and stores it in ManagerData.newURL, but
 * only when the server status is 0 and the URI is non-empty.
 */
package com.meltazo.cekdataktp.data.handlerClass;

import com.meltazo.cekdataktp.data.Handler;
import com.meltazo.cekdataktp.data.ManagerData;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckURLHandler extends Handler {
	public CheckURLHandler() {
		super();
	}

	@Override
	public void parse(int req, JSONObject json) {
		if (json != null) {
			try {
				// Read before setStatus; if the status key is missing, the exception still leaves
				// the default 0.
				int status = json.getInt(STATUS);
				setStatus(0);
				String strData = json.getString(DATA);
				if (status == 0) {
					JSONObject dataObj = new JSONObject(strData);
					String newURL = "";
					try {
						if (dataObj != null) {
							newURL = dataObj.getString("URI");
						}
						if (!newURL.equals("")) {
							ManagerData.instance().newURL = newURL;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
