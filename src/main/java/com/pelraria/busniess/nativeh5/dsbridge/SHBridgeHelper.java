/*
 * Bridges JavaScript in a WebView to Java objects registered under namespaces. attach exposes
 * InnerJavascriptInterface to the page and tags the user agent. The page posts JSON whose "method"
 * field, such as "ns.name", is split at the last dot, looked up in objectMap and invoked by
 * reflection when the method carries JavascriptInterface. Methods that take a CompletionHandler
 * run later on the main thread and reply through runJavascript; the others return their value
 * inside the JSON response. The built-in "SHBridge" namespace answers hasNativeMethod queries and
 * records async callback names.
 */
package com.pelraria.busniess.nativeh5.dsbridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给前端h5调用
 */
public class SHBridgeHelper {
    private Context context;
    private WebView webView;

    /**
     * Maps a namespace to its handler object; a later addJavascriptObject with the same namespace
     * replaces the earlier object.
     */
    private Map<String, Object> objectMap;
    /**
     * Keyed by the params.msg value from registerMethodAsync, so a repeated msg overwrites the
     * earlier callback names.
     */
    private Map<String, AsyncCallbackHolder> asyncCallbacks;
    private InnerJavascriptInterface jsInterface = new InnerJavascriptInterface();
    /**
     * Bound to the main looper, so posted work runs on the UI thread, while JavascriptInterface
     * methods are called on a separate bridge thread.
     */
    private Handler handler= new Handler(Looper.getMainLooper());

    public SHBridgeHelper() {
        this.objectMap = new HashMap<String, Object>();
        this.asyncCallbacks = new HashMap<String, AsyncCallbackHolder>();
    }

    /**
     * Must run before the page uses the bridge: it registers the internal namespace before
     * exposing jsInterface, and runJavascript depends on the webView stored here.
     */
    public void attach(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
        addInternalJavascriptObject();
        this.webView.addJavascriptInterface(jsInterface, "OCR_JSToNative");
        WebSettings webSettings = this.webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // Appends a marker that page scripts can test for; calling attach twice appends it twice.
        webSettings.setUserAgentString(userAgent+" _SHBridge_android");
    }

    private void addInternalJavascriptObject() {
        Object internalObject = new Object() {
            @JavascriptInterface
            public JSONObject hasNativeMethod(JSONObject args) {
                String jsMethodName = args.optString("target").trim();
                String[] methodNames = splitMethodName(jsMethodName);
                String nameSpace = methodNames[0];
                String method = methodNames[1];
                boolean have = false;
                Object object = objectMap.get(nameSpace);
                if (object != null) {
                    Method jsMethod = null;
                    Class<?> cls = object.getClass();
                    try {
                        // Prefers the async signature (JSONObject, CompletionHandler) and falls
                        // back to the one-argument form; getMethod finds only public methods.
                        jsMethod = cls.getMethod(method, JSONObject.class, CompletionHandler.class);
                    } catch (Exception e) {
                        try {
                            jsMethod = cls.getMethod(method, JSONObject.class);
                        } catch (Exception ignore) {
                        }
                    }
                    if (jsMethod != null) {
                        // From API 17 only annotated methods count as callable, which matches the
                        // rule postMessage applies; older versions accept any matching public
                        // method.
                        if (Build.VERSION.SDK_INT >= 17) {
                            Annotation annotation = jsMethod.getAnnotation(JavascriptInterface.class);
                            if (annotation != null) {
                                have = true;
                            }
                        } else {
                            have = true;
                        }

                    }
                }
                JSONObject ret = new JSONObject();
                try {
                    // The reply is {"have": true} or {"have": false}.
                    ret.put("have", have);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ret;
            }

            /**
             * 注册消息事件，保存该事件的回调和失败回调函数名。
             */
            @JavascriptInterface
            public void registerMethodAsync(final JSONObject args) {
                // Expects args shaped like {params:{msg}, callback, failCallback}; a missing
                // params object or a blank msg registers nothing.
                JSONObject params = args.optJSONObject("params");
                if (params != null) {
                    String msg = params.optString("msg").trim();
                    if(!TextUtils.isEmpty(msg)){
                        AsyncCallbackHolder item = new AsyncCallbackHolder();
                        item.setCallback(args.optString("callback"));
                        item.setFailCallback(args.optString("failCallback"));
                        asyncCallbacks.put(msg,item);
                    }
                }
            }
        };
        this.addJavascriptObject(internalObject, "SHBridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored under the empty one, which a method name without a dot
        // resolves to.
        if (namespace == null) {
            namespace = "";
        }
        // A null object is dropped without error, and any earlier entry for the namespace stays in
        // place.
        if (object != null) {
            this.objectMap.put(namespace, object);
        }
    }

    /**
     * Splits at the last dot, so "a.b.c" gives namespace "a.b" and method "c", and "foo" gives
     * namespace "" and method "foo".
     */
    private String[] splitMethodName(String jsMethodName) {
        int indexOfDot = jsMethodName.lastIndexOf('.');
        String nameSpace = "";
        String method = jsMethodName;
        if (indexOfDot != -1) {
            nameSpace = jsMethodName.substring(0, indexOfDot);
            method = jsMethodName.substring(indexOfDot + 1);
        }
        return new String[]{nameSpace, method};
    }

    /**
     * Can be called from any thread: the script is evaluated directly when already on the main
     * thread and posted there otherwise, so calls keep their order.
     */
    public void runJavascript(final String js) {
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                evaluate(js);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void evaluate(String js) {
        // evaluateJavascript needs API 19 and its result is ignored here. Older versions load the
        // string as a URL, which is why callers pass scripts with a "javascript:" prefix.
        if (Build.VERSION.SDK_INT >= 19) {//如果Android版本大于等于19
            webView.evaluateJavascript(js, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                }
            });
        } else {
            this.webView.loadUrl(js);
        }
    }

    //生成错误信息
    private JSONObject methodNotFoundResponse() {
        // Default response {code: 2, message: "method undefined"}; postMessage starts from it and
        // overwrites the fields only after a successful call.
        JSONObject object = new JSONObject();
        try {
            object.put("code", 2);
            object.put("message", "method undefined");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private class InnerJavascriptInterface {
        @JavascriptInterface
        public String postMessage(String origin) {
            final JSONObject ret = methodNotFoundResponse();
            try {
                final JSONObject jsonObject = new JSONObject(origin);
                String jsMethodName = jsonObject.optString("method");
                String[] methodNames = splitMethodName(jsMethodName.trim());
                String nameSpace = methodNames[0];
                final String method = methodNames[1];
                final Object object = objectMap.get(nameSpace);
                if (object != null) {
                    final Method jsMethod;
                    boolean asyncCall = false;
                    Method foundMethod = null;
                    Class<?> cls = object.getClass();
                    try {
                        foundMethod = cls.getMethod(method, JSONObject.class, CompletionHandler.class);
                        // Set only when the two-argument form exists, and this decides whether the
                        // handler runs now or is posted.
                        asyncCall = true;
                    } catch (Exception e) {
                        try {
                            foundMethod = cls.getMethod(method, JSONObject.class);
                        } catch (Exception ignore) {
                        }
                    }
                    jsMethod = foundMethod;
                    if (jsMethod != null) {
                        boolean accessible = true;
                        if (Build.VERSION.SDK_INT >= 17) {
                            Annotation annotation = jsMethod.getAnnotation(JavascriptInterface.class);
                            if (annotation == null) {
                                accessible = false;
                            }
                        }
                        if (accessible) {
                            jsMethod.setAccessible(true);
                            try {
                                if (asyncCall) {
                                    // The async handler runs later on the main thread, so
                                    // "success" means it was queued, not that it ran; exceptions
                                    // it throws are only logged.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                jsMethod.invoke(object, jsonObject, new CompletionHandler() {

                                                    @Override
                                                    public void complete(Object data) {
                                                    }

                                                    @Override
                                                    public void runJavascript(String js) {
                                                        SHBridgeHelper.this.runJavascript(js);
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    ret.put("code", 1);
                                    ret.put("message", "success");
                                } else {
                                    // Sync handlers run on the calling bridge thread, and their
                                    // return value becomes "data". If invoke throws, the response
                                    // keeps code 2.
                                    Object returnValue = jsMethod.invoke(object, jsonObject);
                                    ret.put("code", 1);
                                    ret.put("message", "success");
                                    ret.put("data", returnValue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return ret.toString();
        }
    }

    /**
     * Calls three page functions in this order each time the view appears; runJavascript keeps
     * that order on the main thread.
     */
    public void onViewDidAppear() {
        this.runJavascript("javascript:viewDidAppear()");
        this.runJavascript("javascript:webViewDidLoad()");
        this.runJavascript("javascript:ajaxRefreshByMobile()");
    }

    /**
     * The counterpart of onViewDidAppear, run when the view is hidden.
     */
    public void onViewDidDisappear() {
        this.runJavascript("javascript:viewDidDisAppear()");
    }

    public void onDestroy() {

    }
}
