/*
 * Callback contract used to report a confirmed, consumed payment.
 */
package com.raldator.en.bafenyienpaylib;

public class PayListener {
    public interface GetPayResult {
        void onSuccess();
    }
}
