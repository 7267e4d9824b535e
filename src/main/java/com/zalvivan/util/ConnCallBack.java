package com.zalvivan.util;

/**
 * The result of WPXMain.connectDeviceBackground: doSucessed when the printer connected, doFailed
 * when it did not. Both receive the connect result itself.
 */
public interface ConnCallBack {

    void doSucessed(boolean isConn);

    void doFailed(boolean isConn);
}
