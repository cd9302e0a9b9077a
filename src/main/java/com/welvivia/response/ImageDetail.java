package com.welvivia.response;

import java.io.Serializable;

/**
 * One entry of ShopFrontDataResponse's trending image list.
 */
public class ImageDetail implements Serializable {

	/**
	 * Fixed serial version; changing it makes earlier serialized entries unreadable.
	 */
	private static final long serialVersionUID = 1L;
}
