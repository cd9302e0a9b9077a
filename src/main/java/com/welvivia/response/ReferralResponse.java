/*
 * Response model holding two referral code strings and an int referral count. It extends
 * BaseResponse but, unlike most models here, does not implement Serializable. The count defaults
 * to 0 when never set.
 */
package com.welvivia.response;

public class ReferralResponse extends BaseResponse {

    private String myReferralCode;
    private String referredCode;
    private int referredCount;


    public String getMyReferralCode() {
        return myReferralCode;
    }

    public void setMyReferralCode(String myReferralCode) {
        this.myReferralCode = myReferralCode;
    }

    public String getReferredCode() {
        return referredCode;
    }

    public void setReferredCode(String referredCode) {
        this.referredCode = referredCode;
    }

    public int getReferredCount() {
        return referredCount;
    }

    public void setReferredCount(int referredCount) {
        this.referredCount = referredCount;
    }
}
