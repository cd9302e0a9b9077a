/*
 * Request payload pairing a pack transaction with an email address. It extends the empty
 * BaseRequest and is Serializable, with a fixed serialVersionUID so serialized forms stay
 * compatible while the fields are unchanged.
 */
package com.welvivia.request;

import com.welvivia.shop.response.PackTransactionObject;

import java.io.Serializable;

public class PackUpdateRequest extends BaseRequest implements Serializable {
    private static final long serialVersionUID = -6795225275212208964L;

    private PackTransactionObject packInfo;
    private String email;

    public PackTransactionObject getPackInfo() {
        return packInfo;
    }

    public void setPackInfo(PackTransactionObject packInfo) {
        this.packInfo = packInfo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
