// Small replacement of the unavailable LitePal library: the application that hands its context to DataSupport.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /** The running application, whose private database holds the models. */
    public static Context getContext() {
        return sContext;
    }
}
