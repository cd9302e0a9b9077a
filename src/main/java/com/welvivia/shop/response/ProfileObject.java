package com.welvivia.shop.response;

/**
 * The user's shop profile, held by ProfileResponse.
 */
public class ProfileObject
{
}
