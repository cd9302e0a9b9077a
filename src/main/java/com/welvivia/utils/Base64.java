package com.welvivia.utils;

/**
 * Only StaticVariables' hidden keys go through here. There is no working decoder: decode always
 * throws Base64DecoderException.
 */
public class Base64 {

	/**
	 * source is never read; callers must handle the exception.
	 */
	public static byte[] decode(byte[] source) throws Base64DecoderException {
		throw new Base64DecoderException("no Base64 decoder in this build");
	}
}
