/*
 * Request payload carrying a coin transaction and a pack transaction. It sits in the response
 * package but extends BaseRequest. Unlike PackUpdateRequest it is not Serializable. Either field
 * may be left null, since nothing here checks them.
 */
package com.welvivia.response;

import com.welvivia.request.BaseRequest;
import com.welvivia.shop.response.CoinTransactionObject;
import com.welvivia.shop.response.PackTransactionObject;

public class ProfileUpdateRequest extends BaseRequest {
    private CoinTransactionObject coinTransaction;
    private PackTransactionObject packTransaction;

    public CoinTransactionObject getCoinTransaction() {
        return coinTransaction;
    }

    public void setCoinTransaction(CoinTransactionObject coinTransaction) {
        this.coinTransaction = coinTransaction;
    }

    public PackTransactionObject getPackTransaction() {
        return packTransaction;
    }

    public void setPackTransaction(PackTransactionObject packTransaction) {
        this.packTransaction = packTransaction;
    }
}
