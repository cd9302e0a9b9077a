/*
 * Response that carries a single ProfileObject alongside whatever BaseResponse holds.
 */
package com.welvivia.shop.response;

import com.welvivia.response.BaseResponse;

public class ProfileResponse extends BaseResponse {

	private ProfileObject profile;

	public ProfileObject getProfile() {
		return profile;
	}

	public void setProfile(ProfileObject profile) {
		this.profile = profile;
	}
}
