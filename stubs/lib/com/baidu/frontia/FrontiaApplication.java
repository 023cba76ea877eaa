// Stand-in for com.baidu.frontia.FrontiaApplication of the Baidu Frontia SDK: the application base class.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
