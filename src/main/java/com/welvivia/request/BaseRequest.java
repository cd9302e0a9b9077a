/*
 * Empty base type that request payloads such as PackUpdateRequest and ProfileUpdateRequest extend.
 */
package com.welvivia.request;

public class BaseRequest {
}
