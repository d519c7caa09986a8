/*
 * Copies an image file into the shared Pictures directory under the given name and asks the media
 * scanner to index it, so it appears in the gallery.
 */
package com.pelraria.busniess.ocr.util.image;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.pelraria.business.AppEnv;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.io.File;

/**
 * 这个类用于把图片保存到系统相册
 */

public class PictureSaveUtil {

    public static void saveImageToGallery(String cameraPath, String uuidName) {
        // Every ':' is removed from the name before it becomes the file name.
        if (!StringUtils.isEmpty(uuidName)&&uuidName.contains(":")){

            uuidName = uuidName.replace(":","");
        }
        // 首先保存图片
        File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!pictureFolder.exists()) {
            // If the directory is missing and cannot be created, the method logs and returns
            // without copying.
            if (!pictureFolder.mkdirs()) {
                Log.d("PictureSaveUtil", "failed to create directory");
                return;
            }
        }
        String path = pictureFolder.getAbsolutePath() + "/" + uuidName;
        DoodleFileUtils.copyFile(cameraPath, path);
        File saveFile = new File(path);
        // The scan broadcast goes out only when the copy produced a file.
        if(saveFile.exists()){
            Uri data = Uri.fromFile(saveFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
            AppEnv.getContext().sendBroadcast(intent);
        }
    }
}
