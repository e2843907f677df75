/*
 * Callback interfaces for BFYRequest's calls. Each receives a success flag first; the more-app and
 * timestamp callbacks also receive a payload, which is a list of picture URLs or a timestamp or
 * error message.
 */
package com.raldator.en.bafenyilib.request;

import java.util.ArrayList;

public class BFYRequestListener {

    public interface getMoreAppPicResult {
         void onResult(boolean successFul, ArrayList<String> url);
    }

    public interface GetParamsResult {
        void onResult(boolean successFul);
    }

    public interface ReportStatisticalResult {
        void onResult(boolean successFul);
    }

    public interface TimeStampResult {
        void onResult(boolean successFul, String msg);
    }

}
