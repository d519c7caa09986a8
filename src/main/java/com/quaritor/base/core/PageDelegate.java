/*
 * Base for objects that carry out page commands, keeping the context and host passed in at
 * construction.
 */
package com.quaritor.base.core;

import android.content.Context;

public abstract class PageDelegate implements PageCallbacks{
    protected Context context;
    protected Object host;
    public PageDelegate(Context context, Object host){
        this.context = context;
        this.host = host;
    }
}
