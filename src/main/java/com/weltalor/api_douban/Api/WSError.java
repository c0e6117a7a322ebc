package com.weltalor.api_douban.Api;

/** A web service answered with an error. */
public class WSError extends Exception {
	private static final long serialVersionUID = 1L;

	public WSError(String message) {
		super(message);
	}
}
