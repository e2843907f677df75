/*
 * Callback interfaces through which the asynchronous helpers hand back an update prompt type, an
 * active-window type, a success flag, or a success flag with a map of custom parameters.
 */
package com.raldator.en.bafenyilib;

import com.raldator.en.bafenyilib.util.Enum.ShowActiveWindowType;
import com.raldator.en.bafenyilib.util.Enum.ShowUpdateType;

import java.util.Map;

public class BFYMethodListener {
    public interface GetUpdateResult {
        void onResult(ShowUpdateType showUpdateType);
    }

    public interface GetActiveWindowResult {
        void onResult(ShowActiveWindowType showActiveWindowType);
    }

    public interface GetParamsResult {
        void onResult(boolean getParamsResult);
    }

    public interface GetCustomParamsResult {
        void onResult(boolean getParamsResult, Map<String, Object> customParams);
    }
}
