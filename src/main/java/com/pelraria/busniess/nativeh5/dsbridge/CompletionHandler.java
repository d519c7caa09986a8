package com.pelraria.busniess.nativeh5.dsbridge;

public interface CompletionHandler<T> {
    void complete(T data);

    void runJavascript(String js);
}
