/*
 * Builds a PDF on a background thread from a list of image files, one page per image, optionally
 * stamping a page number and an app-name-plus-logo mark. createPdf hands off to buildPdf. buildPdf
 * prepares the output file and the cached logo, starts the PDF engine and calls addPage for each
 * existing image. It then saves, releases the engine and reports to the callback on the main
 * thread. fitScale supplies the scale that fits each image inside the page margins.
 */
package com.pelraria.busniess.ocr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;

import com.blankj.utilcode.util.ImageUtils;
import com.pelrofen.pdf.sdk.PdfConvertUtil;
import com.pelrofen.pdfengine.PDF_Engine;
import com.pelraria.business.AppEnv;
import com.pelraria.busniess.ocr.bean.PDFPageSet;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.umeng.umzid.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PdfCreator {

    /**
     * Logo image shared by every marked page; buildPdf writes it once from a drawable when the
     * file is absent, and addPage draws it by this path.
     */
    private static final String markPath = DocumentSyncManager.getImageDir() + "/mark.jpg";
    /**
     * Read when the class loads, so AppEnv must already hold a context; the measured size of this
     * text also positions the logo.
     */
    public static String appName = AppEnv.getContext().getResources().getString(R.string.app_name);

    /*
     * 获取缩放的适应值
     */
    public static float fitScale(float imgW, float imgH, float frameW, float frameH) {
        // Takes the smaller of the two ratios so both sides fit; e.g. a 1000x2000 image in a
        // 322.74x765.48 frame gives min(0.323, 0.383) = 0.323.
        return Math.min(frameH / imgH, frameW / imgW);
    }

    /**
     * 创建PDF文档
     */
    public static void createPdf(List<String> imgList, String pathName, boolean isMark, PDFPageSet pdfPageSet, PdfCallback callback) {
        // Returns at once; the callback fires later on the main thread with onSuccess, or with
        // onFailure if the engine reports a start failure.
        ThreadUtils.runOnBackgroundThread(() -> buildPdf(pathName, isMark, callback, pdfPageSet, imgList));
    }

    /**
     * 创建PDF
     *
     * @param pathName PDF文件名
     */
    private static void buildPdf(String pathName, boolean isMark, PdfCallback callback, PDFPageSet pdfPageSet, List imgList) {
        // An existing file of that name is deleted so the engine writes a fresh one.
        File file = DirUtil.getFile("PDF", pathName);
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isMark) {
            File markFile = new File(markPath);
            if (!markFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(AppEnv.getContext().getResources(), com.quaritor.scanner.R.drawable.icon_right_logo);
                if (bitmap != null) {
                    DoodleFileUtils.saveBitmap(bitmap, markPath, true);
                }
            }
        }
        Log.d("pdf路径", file.getAbsolutePath());

        PdfConvertUtil pdfConvertUtil = new PdfConvertUtil();
        int nInitEngine = 0;
        try {
            nInitEngine = PDF_Engine.getInstance().initEngine(AppEnv.getApplication(), SignatureUtils.getSignatureMd5());
        } catch (Exception e) {
        }
        // A non-zero code means the engine did not start; the callback gets onFailure and no
        // canvas is opened.
        if (nInitEngine != 0) {//初始化引擎失败
            ThreadUtils.runOnMainThread(() -> notifyFailure(callback));
            return;
        }
        pdfConvertUtil.createPDFCanvas(AppEnv.getApplication(), file.getAbsolutePath(), 0, 0);

        TextPaint textPaint = new TextPaint();
        Rect bounds = new Rect();
        textPaint.setTextSize(15);
        // The app name's bounds at text size 15 become markW and markH in addPage, which place the
        // text and the logo.
        textPaint.getTextBounds(appName, 0, appName.length(), bounds);

        // Null page settings mean no page numbers.
        int pageNumPosition = pdfPageSet != null ? pdfPageSet.pageNumPosition : 0;
        int index = 1;
        // Elements must be String paths; a missing file gets no page, yet index still advances, so
        // page numbers follow list position and can skip.
        for (Object object : imgList) {
            String imagePath = ((String) object);
            File imgFile = new File(imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Decodes only the header, reading the size without loading pixels.
            BitmapFactory.decodeFile(imagePath, options);
            int imgW = options.outWidth;
            int imgH = options.outHeight;
            if (imgFile.exists()) {
                try {
                    // An exception on one page is logged and the loop continues with the next
                    // image.
                    addPage(imagePath, pdfConvertUtil, imgW, imgH, index, isMark,
                            bounds.width(), bounds.height(), pageNumPosition, pdfPageSet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index++;
        }

        // Saving must follow the last page and come before the engine is released.
        pdfConvertUtil.save2PdfFile();
        pdfConvertUtil.releasePDFEngine();
        ThreadUtils.runOnMainThread(() -> notifySuccess(callback, file));
    }

    private static void notifyFailure(PdfCallback callback) {
        if (callback != null)
            callback.onFailure();
    }

    private static void notifySuccess(PdfCallback callback, File file) {
        if (callback != null)
            callback.onSuccess(file);
    }

    /**
     * 添加页
     *
     * @param imagePath 图片路径
     */
    private static void addPage(String imagePath, PdfConvertUtil pdfConvertUtil,
                                int imgW, int imgH, int pageNum, boolean isMark,
                                int markW, int markH, int pageNumPosition, PDFPageSet pdfPageSet) throws Exception {
        float pageW = 0;
        float pageH = 0;
        if (pdfPageSet == null || pdfPageSet.isAuto) {
            pageW = 382.7383f;
            // Auto page: fixed width, height follows the image ratio; e.g. 1000x2000 gives 765.48,
            // plus 60 for two 30-unit margins = 825.48, while 14400 or more is clamped to 14400
            // with no margin added.
            pageH = pageW * imgH / imgW; /** 长度要根据图片比例计算缩放*/
            pageH = pageH >= 14400 ? 14400 : pageH + 30 * 2;
        } else {
            // pageType 1 forces landscape, 0 picks landscape only for wider-than-tall images, any
            // other value keeps portrait; landscape swaps pdfW and pdfH.
            boolean hengxiang =
                    (pdfPageSet.pageType == 1 || (pdfPageSet.pageType == 0 && imgW > imgH));
            if (hengxiang) { //横向
                pageW = pdfPageSet.pdfH;
                pageH = pdfPageSet.pdfW;
            } else { //纵向
                pageW = pdfPageSet.pdfW;
                pageH = pdfPageSet.pdfH;
            }
        }
        float edgewidth = 60;/*边距*/
        // 60 in total leaves 30 per side; the 1000x2000 example scales by 0.323 to 322.74x645.48
        // and is centred at (30, 90).
        float scale = fitScale(imgW, imgH, pageW - edgewidth, pageH - edgewidth);
        float newW = imgW * scale;/*缩放后的宽度*/
        float newH = imgH * scale;/*缩放后的高度*/
        pdfConvertUtil.newPage(pageW, pageH);
        // The engine embeds a temporary JPEG at quality 70, written beside the source under a
        // generated name; the finally block deletes it even when drawing throws.
        String newimgpath = imagePath.replace(FileUtils.getFileName(imagePath), OcrSettings.generateLocalFileName());
        ImageUtils.save(BitmapFactory.decodeFile(imagePath), newimgpath, Bitmap.CompressFormat.JPEG, 70, true);
        try {
            pdfConvertUtil.drawImage(newimgpath, (pageW - newW) / 2,
                    (pageH - newH) / 2, newW, newH);
        } finally {
            new File(newimgpath).delete();
        }

        int textSize = 15;

        // 1 draws the number at the left, 2 at the centre, 3 at the right, all at y 30; 0 or a
        // negative value draws none.
        if(pageNumPosition > 0) {

            String pageNumText = String.valueOf(pageNum);
            pdfConvertUtil.setFont("freescan", textSize);
            if(pageNumPosition == 1) {
                //左
                pdfConvertUtil.drawText(pageNumText, 30, 30, 5);
            }else if(pageNumPosition == 2) {
                //中
                pdfConvertUtil.drawText(pageNumText, pageW / 2, 30, 5);
            }else if(pageNumPosition == 3) {
                //右
                pdfConvertUtil.drawText(pageNumText, pageW - 30, 30, 5);
            }
        }

        if (isMark) {
            pdfConvertUtil.setFont("freescan", textSize);
            // With a right-hand page number, the text and the logo shift 15 units (textSize)
            // further left.
            pdfConvertUtil.drawText(appName, pageW - markW - 30 - (pageNumPosition == 3 ? textSize : 0), 30, 5);

            // The 20x20 logo sits 25 units left of the text, at a y of 40 minus the text height.
            pdfConvertUtil.drawImage(markPath, pageW - 5 * 5 - markW - 30 - (pageNumPosition == 3 ? textSize : 0), 30 - markH + 5 * 2, 20, 20);
        }
    }

    /**
     * Both methods are only invoked on the main thread by buildPdf.
     */
    public interface PdfCallback {

        void onSuccess(File file);

        void onFailure();
    }
}
