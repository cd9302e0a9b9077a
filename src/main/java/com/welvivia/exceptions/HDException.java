package com.welvivia.exceptions;

/**
 * The app's checked exception. The code is one of constants.ExceptionCodes; the message is never
 * null, since callers log it directly.
 */
public class HDException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;
	/**
	 * Starts empty, so getMessage is never null, even after the no-argument constructor.
	 */
	private String message = "";

	public HDException() {
		super();
	}

	public HDException(String message) {
		super(message);
		setMessage(message);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message == null ? "" : message;
	}
}
