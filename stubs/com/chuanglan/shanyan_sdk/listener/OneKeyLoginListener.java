/* Stand-in for the Shanyan one-click login SDK (not served): one-click login is not available. */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
