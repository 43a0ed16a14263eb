/*
 * The app's Application class; it adds nothing to MyApplication.
 */
package com.yc.makecard;

import com.yc.basis.entrance.MyApplication;

public class MyApp extends MyApplication {
}
