/*
 * Base for response handlers: each subclass's parse fills status and msg from the JSON, and Parser
 * then checks the status. The field defaults to 0, so a handler that never sets it counts as
 * success.
 */
package com.meltazo.cekdataktp.data;

import org.json.JSONObject;

public abstract class Handler {
	final String RESULT = "result";
	final String ID = "id";
	protected final String STATUS = "status";
	protected final String DATA = "data";

	public static final String MSG = "msg";
	public static final String XSMS = "xsms";

	int status;
	String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	protected boolean hasvalue(JSONObject json, String key) {
		return !json.isNull(key);
	}

	public abstract void parse(int req, JSONObject json);
}
