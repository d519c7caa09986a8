/*
 * Collects feedback text, contact details and picked images into a form map, posts it
 * asynchronously and relays the outcome to the callback given at construction. Each image is
 * opened twice through the content resolver, first for its bounds and then subsampled toward
 * 480x800. It is then re-encoded as JPEG until it fits about 100 KB, and all images are joined
 * into one Base64 text field.
 */
package com.pelraria.busniess.ocr.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.busniess.ocr.contract.FeedBackContract.FeedBackCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title：意见反馈上传
 */
public class FeedbackUploader {
    private FeedBackCallback listener;
    private Context context;

    public FeedbackUploader(final FeedBackCallback callback, Context context) {
        listener = callback;
        this.context = context;
    }

    public void submitFeedback(List<Uri> images, String msg, String cantactInfo) {
        Map<String, String> params = new HashMap<>();
        // The entry equal to Uri.parse("0") is removed from the caller's own list before encoding,
        // and List.remove drops only its first occurrence.
        if (images != null && images.contains(Uri.parse("0"))) {
            images.remove(Uri.parse("0"));
        }
        // Only non-empty fields are added, so a key is absent rather than empty when there is
        // nothing to send.
        if (images != null && images.size() != 0) {
            params.put("imageBase64s", encodeImages(images));
        }
        if (msg != null && !TextUtils.isEmpty(msg)) {
            params.put("content", msg);
        }
        if (cantactInfo != null && !TextUtils.isEmpty(cantactInfo)) {
            params.put("phone", cantactInfo);
        }
        HttpRequests.postAsync(ServerUrls.submitFeedbackUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                if (listener == null) return;
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                if (listener == null) return;
                // The network failure carries no code, so "-1" is passed as the code.
                listener.onFailure("-1", msg);
            }
        });

    }

    /**
     * Each decodable image becomes "data:image/jpeg;base64," plus its data, with "#" appended
     * after every image except the one at the last index; an IOException on any image makes the
     * whole field "".
     */
    private String encodeImages(List<Uri> images) {
        StringBuilder sb = new StringBuilder();
        Bitmap bitmap;
        try {
            for (int i = 0; i < images.size(); i++) {
                if (decodeSampled(context, images.get(i)) != null) {
                    bitmap = decodeSampled(context, images.get(i));
                    String imageBase64 = BitmapEncoder.encodeToBase64(bitmap);
                    sb.append("data:image/jpeg;base64,").append(imageBase64);

                    if (i + 1 != images.size()) {
                        sb.append("#");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    private Bitmap decodeSampled(Context context, Uri uri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // BitmapFactory reports -1 for width or height when the bounds pass cannot read the
        // stream, so unreadable content yields null and encodeImages skips that image.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Only the longer side is tested. For 1200x900, 1200/480 = 2.5 truncates to 2; for
        // 3000x4000, 4000/800 gives 5; a square image matches neither branch and keeps 1.
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // The first stream was consumed and closed by the bounds pass, so a fresh one is opened
        // for the real decode.
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressToLimit(bitmap);
    }

    private Bitmap compressToLimit(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // The quality-100 result is already in baos. Each loop pass re-encodes at the current
        // quality and then lowers it by 10, so a large image is tried at 100, 90 and so on down to
        // 0, and the loop ends after the quality-0 pass even if the data is still over 100 KB.
        while (baos.toByteArray().length / 1024 > 100 && quality >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩options%，把压缩后的数据存放到baos中
            quality -= 10;//每次都减少10
        }
        // The last JPEG bytes are decoded into a new Bitmap, so the caller gets the compressed
        // pixels rather than the original ones.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
//把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
