package com.pelraria.busniess.ocr.util;

import android.widget.ImageView;

import com.pelraria.business.AppEnv;
import com.pelraria.business.utils.glide.RetrofitStream;

/**
 * 图片加载工具类，统一同步（加载res资源）和异步（加载文件，加载流等）图片加载
 */

public class ImageLoader {

    /**
     * 同步方式加载资源文件图片
     *
     * @param image 要展示图片的imageview
     * @param resId 资源 id
     */
    public static void showResImage(ImageView image, int resId) {
        image.setImageResource(resId);
    }

    /**
     * 异步加载图片
     *
     * @param view     显示图片View
     * @param filePath 文件路径
     */
    public static void loadImage(ImageView view, String filePath) {
        // Uses the application context rather than the view's.
        com.pelraria.lib.common.image.ImageLoader.load(AppEnv.getContext() , view , filePath);
    }

    /**
     * 异步加载流图片
     *
     * @param view   显示图片View
     * @param imgUrl 文件流路径
     */
    public static void loadStreamImage(ImageView view, String imgUrl) {
        // The URL is wrapped in RetrofitStream, so it is loaded as a stream rather than as a plain
        // path.
        com.pelraria.lib.common.image.ImageLoader.loadAny(view.getContext() , view , new RetrofitStream(imgUrl));
    }

}
