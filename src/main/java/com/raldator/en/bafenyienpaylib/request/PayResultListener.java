/*
 * Callback interfaces for both requests; each receives either a parsed result or the Throwable
 * from the failed call.
 */
package com.raldator.en.bafenyienpaylib.request;

public class PayResultListener {
    /**
     * 获取时间戳
     */
    public interface TimeStampResult {
        void onResult(String stamp);

        void onError(Throwable first);
    }

    /**
     * 获取确认订单
     */
    public interface GetConfirmationOrderResult {
        void onResult(boolean result);
        void onError(Throwable e);
    }
}
