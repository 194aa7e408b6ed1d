// Stand-in for the JPay billing SDK: no payment can be made here, so every charge is answered unpaid.
package com.jpay.sdk;

import android.content.Context;

public class JPay {

    public interface IChargeResult {
        void onChargeResult(int retCode, String retMsg);
    }

    private static final JPay instance = new JPay();

    public static JPay getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey, String user, String password) {
    }

    public void charge(String appId, String appKey, String money, String productName, String productDesc,
                       String orderId, String extra, IChargeResult result) {
        result.onChargeResult(-1, "unpaid: no billing service here");
    }
}
