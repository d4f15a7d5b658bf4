package com.zenmeren.mdf.sync.auth;

/**
 * What the server answers to a successful authentication: the user's id and the device's id. Either
 * may be null when the server leaves it empty.
 */
public class AuthInfo {

	private Long userId;
	private Long deviceId;

	public AuthInfo(Long userId, Long deviceId) {
		this.userId = userId;
		this.deviceId = deviceId;
	}

	public Long getUserId() {
		return userId;
	}

	public Long getDeviceId() {
		return deviceId;
	}
}
