/*
 * Parses the ID lookup reply. When the server status is 0 and data is not "-1", the data string is
 * parsed as nested JSON and its fields are stored as ManagerData.dataKTP; otherwise the server's
 * msg goes to ManagerData.Message.
 */
package com.meltazo.cekdataktp.data.handlerClass;

import com.meltazo.cekdataktp.data.Handler;
import com.meltazo.cekdataktp.data.ManagerData;
import com.meltazo.cekdataktp.data.model.ktpData;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRequestHandler extends Handler {
	public CheckRequestHandler() {
		super();
	}

	@Override
	public void parse(int req, JSONObject json) {
		if (json != null) {
			try {
				// Set before any key is read, so Parser calls onHttpResponse even when the server
				// status is not 0 or a key is missing.
				setStatus(0);
				String strData;
				int status = json.getInt(STATUS);
				strData = json.getString(DATA);
				if (status == 0 && !strData.equals("-1")) {
					JSONObject dataObj = new JSONObject(strData);
					ktpData outputData = new ktpData();
					// A missing field throws before the assignment below, which leaves the
					// previous dataKTP in place.
					try {
						if (dataObj != null) {
							outputData.setNIK(dataObj.getString("NIK"));
							outputData.setNama(dataObj.getString("Nama"));
							outputData.setProvinsi(dataObj.getString("Provinsi"));
							outputData.setKelurahan(dataObj.getString("Kelurahan"));
							outputData.setKecamatan(dataObj.getString("Kecamatan"));
							outputData.setJenis_kelamin(dataObj.getString("Jenis_kelamin"));
							outputData.setKabupaten(dataObj.getString("Kabupaten"));
						}

						if (outputData != null) {
							ManagerData.instance().dataKTP = outputData;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ManagerData.instance().Message = json.getString(MSG);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
