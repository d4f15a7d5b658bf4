package com.zenmeren.commons.webservice;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of every web-service request. Each request gets its own id when created; the services copy
 * it to the response and to the errors, so a listener can tell which request they answer.
 */
public abstract class BaseServiceRequest {
	private static final AtomicLong s_nextIdRequest = new AtomicLong(1);

	private Long m_idRequest;

	public BaseServiceRequest() {
		m_idRequest = s_nextIdRequest.getAndIncrement();
	}

	public Long getIdRequest() {
		return m_idRequest;
	}
}
