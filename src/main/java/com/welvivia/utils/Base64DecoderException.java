package com.welvivia.utils;

/**
 * Thrown by Base64.decode, which has no working decoder.
 */
public class Base64DecoderException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * s becomes the text returned by getMessage.
	 */
	public Base64DecoderException(String s) {
		super(s);
	}
}
