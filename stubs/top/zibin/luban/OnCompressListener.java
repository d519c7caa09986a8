/* Stand-in for Luban (top.zibin:Luban) image compression: the callback of an asynchronous launch(). */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
