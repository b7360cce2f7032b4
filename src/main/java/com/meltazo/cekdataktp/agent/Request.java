/*
 * Builds the form-encoded parameter strings for the two server calls and starts a fresh Agent for
 * each, posting to the host plus PATH. The type constants travel with the call and later select
 * the Parser handler. HOST is static, so setHOST changes the target of every later call.
 */
package com.meltazo.cekdataktp.agent;

import android.app.Dialog;
import android.os.Build;

import com.meltazo.cekdataktp.data.ManagerData;

public class Request {
	public static final int GET_CHECK_URL = 1;
	public static final int GET_REQUEST_KTP = 2;

	public static final String PATH = "/public/index.php?";
	public static final String METHODE_CHK_URL = "urlCheck";
	public static final String METHODE_REQUEST_KTP = "requestKTP";
	private static String HOST = "https://app.service.example";

	private static Request instance = new Request();

	public static Request instance() {
		return instance;
	}

	/**
	 * Shows the dialog if it is not already showing, then hands the call to a new Agent; a null
	 * dialog skips the show.
	 */
	private void request(Dialog progress, HttpListener listen, String url,
			Object param, int type) {
		if (progress != null) {
			if (!progress.isShowing()) {
				progress.show();
			}
		}
		new Agent().openUrl(listen, url, param, type);
	}

	public void getURLLink(HttpListener listen) {
		// Values are joined as raw key=value pairs separated by &, e.g.
		// method=urlCheck&appname=...; app fields come from ManagerData and device fields from
		// Build.
		String param = "method=" + METHODE_CHK_URL + "&appname="
				+ ManagerData.instance().AppName + "&appversion="
				+ ManagerData.instance().AppVersionName + "&device_imei="
				+ ManagerData.instance().IMEID + "&device_name="
				+ Build.DEVICE + "&device_model="
				+ Build.MODEL + "&device_manufacturer="
				+ Build.MANUFACTURER + "&device_hardware="
				+ Build.HARDWARE + "&device_product="
				+ Build.PRODUCT + "&device_os="
				+ Build.VERSION.SDK_INT + "&device_os_release="
				+ Build.VERSION.RELEASE + "&device_brand="
				+ Build.BRAND + "&device_build_id="
				+ Build.ID;

		String urls = this.getHOST() + PATH;

		this.request(null, listen, urls, param, GET_CHECK_URL);
	}

	public void getRequestKTP(Dialog dialog, HttpListener listen, String numktp) {
		String param = "method=" + METHODE_REQUEST_KTP + "&numKTP=" + numktp;

		String urls = this.getHOST() + PATH;

		this.request(dialog, listen, urls, param, GET_REQUEST_KTP);
	}

	public String getHOST() {
		return HOST;
	}

	public void setHOST(String host) {
		HOST = host;
	}
}
