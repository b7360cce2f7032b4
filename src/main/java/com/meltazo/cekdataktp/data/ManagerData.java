package com.meltazo.cekdataktp.data;

import com.meltazo.cekdataktp.data.model.ktpData;

/**
 * Process-wide holder of what the screen and the request handlers share: the app's identity that
 * goes with each request, and the last answers of the server.
 */
public class ManagerData {
	private static ManagerData instance;

	public String AppName = "";
	public String AppVersionName = "";
	public String IMEID = "";
	public String Message = "";
	public String newURL = "";
	public ktpData dataKTP = null;

	public static synchronized ManagerData instance() {
		if (instance == null) {
			instance = new ManagerData();
		}
		return instance;
	}

	/**
	 * Drops the held data; the next instance() starts empty.
	 */
	public void close() {
		instance = null;
	}
}
