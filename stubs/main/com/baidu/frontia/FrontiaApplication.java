// Stand-in for the Baidu Frontia SDK class com.baidu.frontia.FrontiaApplication (not served by
// Maven Central). In the SDK it is the Application base class that boots Baidu's services; here it
// is a plain android.app.Application, so SportApplication starts as any Android application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
