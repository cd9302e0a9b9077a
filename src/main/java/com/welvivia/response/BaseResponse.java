package com.welvivia.response;

/**
 * Common parent type for response objects.
 */
public class BaseResponse {
}
