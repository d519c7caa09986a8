/*
 * Runs the scanner engine from SignatureUtils.getScannerInstance() over a document's photos:
 * enhancing, cropping and rotating each one, and preparing a full-image crop box. Every engine
 * pass follows the same order: decode a file into an integer handle, edit it, save it as a JPEG at
 * quality 100 under a newly generated name in the document directory, then release the handle. The
 * resulting paths are written back onto each PhotoUploadBean as enhancePath, trimPath and
 * trimEnhancePath, and later steps read them from there. initCropBounds needs an enhanced file to
 * measure, so it creates one when enhancePath is empty. processPhotoEdits then rebuilds all
 * outputs from originalPath using the region and rotation left on the bean.
 */
package com.quaritor.multiple;

import android.graphics.BitmapFactory;

import com.quaritor.album.PhotoUploadBean;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.SignatureUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoBatchProcessor {

    // 滤镜索引对应的增强模式
    public static int[] filterModes = {-1, 15, 17, 10, 16};

    /**
     * 批量增强照片列表（同步）
     */
    public static void enhancePhotoFiles(String documentName, ArrayList<PhotoUploadBean> photoList) {
        // A null list does nothing. The directory is created once, before the loop, because every
        // output path below is built inside it.
        if (photoList == null) return;
        DirUtil.createDir(OcrSettings.getDocumentDir(documentName));
        for (PhotoUploadBean bean : photoList) {
            if (bean == null) continue;
            try {
                // Entries with itemType 1 are skipped, matching ThumbnailAdapter, which loads an
                // image only for itemType 0.
                if (bean.itemType == 1) continue;
                // 增强原文件
                int handle = SignatureUtils.getScannerInstance().decodeImageS(bean.originalPath);
                String enhancedPath = OcrSettings.getDocumentDir(documentName) + OcrSettings.generateLocalFileName() + ".jpg";
                // Example: filterIndex 3 gives 3 % 5 = 3, so enhanceMode is 10. The same mode is
                // reused for the trimmed file so both outputs match.
                int enhanceMode = filterModes[bean.filterIndex % 5];
                SignatureUtils.getScannerInstance().enhanceImage(handle, enhanceMode);
                SignatureUtils.getScannerInstance().saveImage(handle, enhancedPath, 100);
                bean.enhancePath = enhancedPath;
                SignatureUtils.getScannerInstance().releaseImage(handle);
                // 增强裁剪文件
                if (!StringUtils.isEmpty(bean.trimPath)) {
                    handle = SignatureUtils.getScannerInstance().decodeImageS(bean.trimPath);
                    String enhancedTrimmedPath = OcrSettings.getDocumentDir(documentName) + OcrSettings.generateLocalFileName() + ".jpg";
                    SignatureUtils.getScannerInstance().enhanceImage(handle, enhanceMode);
                    SignatureUtils.getScannerInstance().saveImage(handle, enhancedTrimmedPath, 100);
                    bean.trimEnhancePath = enhancedTrimmedPath;
                    SignatureUtils.getScannerInstance().releaseImage(handle);
                }
            } catch (Exception ex) {
                // Failures are handled per bean: the exception is logged and the loop continues,
                // so beans processed earlier keep their new paths.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 批量处理照片列表（同步）
     * 根据裁剪选区生成裁剪文件并增强，用于保存流程
     */
    public static void processPhotoEdits(String documentName, ArrayList<PhotoUploadBean> photoList) {
        // Rebuilds all outputs for the save flow: enhancePath from originalPath, then trimPath
        // from originalPath with region and rotation applied, then trimEnhancePath from
        // trimPath. Expects the document directory to exist already.
        if (photoList == null) return;
        for (PhotoUploadBean bean : photoList) {
            if (bean == null) continue;
            try {
                boolean isTailored = false; // 是否已裁剪或旋转
                if (bean.itemType == 1) continue;
                String enhancedPath = OcrSettings.getDocumentDir(documentName) + OcrSettings.generateLocalFileName() + ".jpg";
                int handle = SignatureUtils.getScannerInstance().decodeImageS(bean.originalPath);
                int modeIndex = bean.filterIndex;
                int enhanceMode = filterModes[modeIndex % 5];
                // 增强原文件
                SignatureUtils.getScannerInstance().enhanceImage(handle, enhanceMode);
                SignatureUtils.getScannerInstance().saveImage(handle, enhancedPath, 100);
                bean.enhancePath = enhancedPath;
                SignatureUtils.getScannerInstance().releaseImage(handle);
                // 生成裁剪文件
                handle = SignatureUtils.getScannerInstance().decodeImageS(bean.originalPath);
                String trimmedPath = OcrSettings.getDocumentDir(documentName) + File.separator + OcrSettings.generateLocalFileName() + ".jpg";
                // initCropBounds always sets region, so any bean that went through it counts
                // as cropped here, even when the box covers the full image.
                if (bean.region != null) {
                    isTailored = true;
                    // The crop and the rotation share one handle and one output path. When both
                    // apply, the rotation's save overwrites the crop's file, so the final file
                    // holds the crop followed by the rotation.
                    SignatureUtils.getScannerInstance().trimImage(handle, bean.region, 1600);
                    SignatureUtils.getScannerInstance().saveImage(handle, trimmedPath, 100);
                }
                // Only a positive rotation counts. With rotation 0 and a null region, isTailored
                // stays false, so the bean keeps its existing trimPath and trimEnhancePath.
                if (bean.rotation > 0) {
                    isTailored = true;
                    SignatureUtils.getScannerInstance().rotateAndScaleImageS(handle, bean.rotation);
                    SignatureUtils.getScannerInstance().saveImage(handle, trimmedPath, 100);
                }
                if (isTailored) {
                    bean.trimPath = trimmedPath;
                }
                SignatureUtils.getScannerInstance().releaseImage(handle);
                // 增强裁剪文件
                if (isTailored && !StringUtils.isEmpty(bean.trimPath)) {
                    handle = SignatureUtils.getScannerInstance().decodeImageS(bean.trimPath);
                    enhancedPath = OcrSettings.getDocumentDir(documentName) + File.separator + OcrSettings.generateLocalFileName() + ".jpg";
                    SignatureUtils.getScannerInstance().enhanceImage(handle, enhanceMode);
                    SignatureUtils.getScannerInstance().saveImage(handle, enhancedPath, 100);
                    bean.trimEnhancePath = enhancedPath;
                    SignatureUtils.getScannerInstance().releaseImage(handle);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 为单个文件应用滤镜
     * 用于滤镜切换时的异步处理
     */
    public static String applyFilterToFile(String documentName, String sourcePath, int modeIndex) {
        // Each call produces a new file that the caller must store. There is no directory creation
        // and no catch here, so exceptions reach the calling thread.
        String enhancedPath = OcrSettings.getDocumentDir(documentName) + OcrSettings.generateLocalFileName() + ".jpg";
        int handle = SignatureUtils.getScannerInstance().decodeImageS(sourcePath);
        int enhanceMode = filterModes[modeIndex % 5];
        SignatureUtils.getScannerInstance().enhanceImage(handle, enhanceMode);
        SignatureUtils.getScannerInstance().saveImage(handle, enhancedPath, 100);
        SignatureUtils.getScannerInstance().releaseImage(handle);
        return enhancedPath;
    }

    /**
     * 批量重置裁剪边界
     * - 重置滤镜为增亮 (1)
     * - 重置裁剪选区为全图 (fullRegion=true, region=全图四角)
     * - 如果增强图不存在则生成增强图
     */
    public static void resetAllCropBounds(String documentName, ArrayList<? extends PhotoUploadBean> photoList) {
        // One try wraps the whole loop, so an exception on one bean stops the rest of the batch.
        // This differs from the per-bean catch in the two processing methods.
        try {
            if (null != photoList && !photoList.isEmpty()) {
                for (PhotoUploadBean bean : photoList) {
                    resetCropBounds(documentName, bean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 批量初始化裁剪边界
     * - 如果 keepFilter 为 true: 滤镜重置为 1，否则保留现有滤镜设置
     */
    public static void initAllCropBounds(String documentName, boolean keepFilter, ArrayList<? extends PhotoUploadBean> photoList) {
        try {
            if (null != photoList && !photoList.isEmpty()) {
                for (PhotoUploadBean bean : photoList) {
                    // keepFilter is passed straight in as resetFilter, so true resets each
                    // filterIndex to 1 and false leaves it unchanged.
                    initCropBounds(documentName, bean, keepFilter);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 重置单张裁剪边界
     * - 重置滤镜为增亮 (1)
     * - 如果 enhancePath 为空,生成增强图路径
     * - 重置裁剪选区为全图 (fullRegion=true, region=全图四角)
     */
    public static void resetCropBounds(String documentName, PhotoUploadBean bean){
        initCropBounds(documentName, bean, true);
    }

    /**
     * 初始化单张裁剪边界
     * @param resetFilter true=重置滤镜为 1, false=保留现有滤镜
     */
    public static void initCropBounds(String documentName, PhotoUploadBean bean, boolean resetFilter){
        // 如果增强图路径为空,生成增强图
        if (StringUtils.isEmpty(bean.enhancePath)) {
            // Filter position 1 is used so that there is a file to measure. Because of this, a
            // bean that arrives without enhancePath always leaves with one.
            bean.enhancePath = applyFilterToFile(documentName, bean.originalPath, 1);
        }

        // 从增强文件读取尺寸(只解码边界)
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the dimensions are decoded, without pixels, and they are taken from the enhanced
        // file rather than from originalPath.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bean.enhancePath, opts);
        int[] imageSize = {opts.outWidth, opts.outHeight};
        // Example: a 1200×1600 file gives the region {0,0, 1199,0, 1199,1599, 0,1599}, clockwise
        // from the top-left corner.
        int w = imageSize[0];
        int h = imageSize[1];

        // 重置裁剪选区为全图
        // 顶点顺序: [左上, 右上, 右下, 左下]
        bean.region = new int[]{
                0, 0,           // 左上
                w - 1, 0,       // 右上
                w - 1, h - 1,   // 右下
                0, h - 1        // 左下
        };
        // The edit screen reads this flag to decide the select button's label.
        bean.fullRegion = true;

        // 根据模式决定是否重置滤镜
        if (resetFilter) {
            bean.filterIndex = 1; // 重置滤镜
        }
    }
}
