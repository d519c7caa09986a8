/* Stand-in for the Tencent QQ SDK (not served): QQ sign-in is not available, every request answers cancelled. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
