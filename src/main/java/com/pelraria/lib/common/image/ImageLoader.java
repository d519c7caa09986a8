/*
 * Wraps Glide 3 requests for image views and bitmap targets behind a null and lifecycle guard.
 * Every public load first goes through with, which yields no RequestManager for a null context or
 * a dead activity, and the method then returns without loading. String models pass through
 * loadPath, which adds a cache signature for local files, while resource ids and other models go
 * to Glide unchanged. Several public methods only forward to load or loadWithPlaceholder.
 */
package com.pelraria.lib.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;

/**
 * Image loading through Glide 3. Loads for an activity that is finishing or destroyed are skipped.
 * A local file path is keyed with the file's modification time and size, so a page that was edited
 * and saved under the same path shows its new content.
 */
public class ImageLoader {

    /**
     * Null tells callers to skip the load; isDestroyed is checked only from API 17, where it
     * exists, so older devices rely on isFinishing alone.
     */
    private static RequestManager with(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return null;
            }
        }
        // Contexts that are not activities, such as the application context, go to Glide
        // unchanged.
        return Glide.with(context);
    }

    private static DrawableRequestBuilder<String> loadPath(RequestManager manager, String path) {
        DrawableRequestBuilder<String> request = manager.load(path);
        if (!TextUtils.isEmpty(path) && !path.contains("://")) {
            File file = new File(path);
            // A file last modified at 1700 ms with 2048 bytes gives "1700_2048"; a missing file
            // gives "0_0", since File reports 0 for both.
            request = request.signature(new StringSignature(file.lastModified() + "_" + file.length()));
        }
        return request;
    }

    /**
     * A local file path or a URL.
     */
    public static void load(Context context, ImageView imageView, String path) {
        RequestManager manager = with(context);
        // A null view is ignored here instead of reaching Glide.
        if (manager == null || imageView == null) {
            return;
        }
        loadPath(manager, path).into(imageView);
    }

    public static void load(Context context, ImageView imageView, int resId) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        // Resource ids go straight to Glide without a signature.
        manager.load(resId).into(imageView);
    }

    /**
     * Decodes the resource as a bitmap into the target (sized by the target).
     */
    public static void load(Context context, int resId, Target<Bitmap> target) {
        RequestManager manager = with(context);
        if (manager == null) {
            return;
        }
        // There is no null check on the target; it is passed to Glide as given.
        manager.load(resId).asBitmap().into(target);
    }

    /**
     * Decodes the resource as a bitmap of at most width x height into the target.
     */
    public static void loadBitmap(Context context, int resId, Target<Bitmap> target, int width, int height) {
        RequestManager manager = with(context);
        if (manager == null) {
            return;
        }
        // override fixes the decode size instead of taking it from the target.
        manager.load(resId).asBitmap().override(width, height).into(target);
    }

    /**
     * Same as load(Context, ImageView, int).
     */
    public static void loadImage(Context context, ImageView imageView, int resId) {
        load(context, imageView, resId);
    }

    /**
     * Same as load(Context, ImageView, int).
     */
    public static void loadResource(Context context, ImageView imageView, int resId) {
        load(context, imageView, resId);
    }

    /**
     * Any model Glide has a loader for: resource id, path, Uri, File, or a registered type such as
     * RetrofitStream.
     */
    public static void loadAny(Context context, ImageView imageView, Object model) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        // Strings get the same local-file signature as load(Context, ImageView, String); any other
        // model goes to Glide unchanged.
        if (model instanceof String) {
            loadPath(manager, (String) model).into(imageView);
        } else {
            manager.load(model).into(imageView);
        }
    }

    /**
     * The placeholder shows while loading and stays when the URL is empty or fails.
     */
    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholderResId) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        // An empty URL shows the placeholder resource as the image itself, without starting a
        // request.
        if (TextUtils.isEmpty(url)) {
            manager.load(placeholderResId).into(imageView);
            return;
        }
        // The same resource serves as both the placeholder and the error image.
        loadPath(manager, url).placeholder(placeholderResId).error(placeholderResId).into(imageView);
    }

    /**
     * Same as loadWithPlaceholder.
     */
    public static void loadUrl(Context context, ImageView imageView, String url, int placeholderResId) {
        loadWithPlaceholder(context, imageView, url, placeholderResId);
    }

    /**
     * Cancels the view's pending load and frees what it showed.
     */
    public static void clear(ImageView imageView) {
        if (imageView != null) {
            Glide.clear(imageView);
        }
    }
}
