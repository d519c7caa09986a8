/*
 * Drives one PDF at a time through a fixed call order. createPDFCanvas resets state and picks
 * PdfDocument or SimplePdfWriter; newPage opens each page; drawImage, setFont and drawText work on
 * the current page; save2PdfFile writes the file; releasePDFEngine frees the engine. At most one
 * of document and fallback is set, and every drawing method checks fallback first. Image and text
 * draws made before the first newPage are dropped.
 */
package com.pelrofen.pdf.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a PDF page by page on android.graphics.pdf.PdfDocument. Coordinates are PDF points with
 * the origin at the bottom left of the page, as in PDF itself: drawImage places the image's
 * lower-left corner at (x, y), drawText puts the text's baseline start at (x, y). Where the
 * platform has no PdfDocument support (no native PDF library), the same calls go to
 * SimplePdfWriter, which embeds the JPEG images as they are.
 */
public class PdfConvertUtil {

    private PdfDocument document;
    private SimplePdfWriter fallback;
    /**
     * The open page; null before the first newPage and after finishPage, which turns draws into
     * no-ops.
     */
    private PdfDocument.Page page;
    private String outputPath;
    private int pageNumber;
    /**
     * Rounded page height in points, used to flip PDF y (which points up) into canvas y (which
     * points down).
     */
    private float pageHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Starts a PDF to be written to path by save2PdfFile. The two numbers are unused. 0 on
     * success.
     */
    public int createPDFCanvas(Context context, String path, int reserved1, int reserved2) {
        outputPath = path;
        pageNumber = 0;
        page = null;
        document = null;
        fallback = null;
        // Any Throwable, errors included, switches to SimplePdfWriter, so a runtime without
        // PdfDocument support still produces a file.
        try {
            document = new PdfDocument();
        } catch (Throwable t) {
            fallback = new SimplePdfWriter();
        }
        // The paint is reset for each document, overriding any earlier setFont.
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12);
        return 0;
    }

    /**
     * Ends the current page, if any, and starts a new one of width x height points.
     */
    public void newPage(float width, float height) {
        if (fallback != null) {
            fallback.newPage(width, height);
            return;
        }
        if (document == null) {
            return;
        }
        // The previous page has to be finished before startPage; on the first page finishPage does
        // nothing.
        finishPage();
        pageNumber++;
        // Sizes are rounded to whole points, at least 1. For example, 595.3 × 841.9 becomes 595 ×
        // 842, and the same pageHeight then drives the y flip.
        pageHeight = Math.max(1, Math.round(height));
        PdfDocument.PageInfo info = new PdfDocument.PageInfo.Builder(
                Math.max(1, Math.round(width)), (int) pageHeight, pageNumber).create();
        try {
            page = document.startPage(info);
        } catch (IllegalStateException noNativeDocument) {
            // A runtime whose PdfDocument got no native document (it reports itself closed at
            // once): the first page goes to SimplePdfWriter, and so does the rest.
            if (pageNumber != 1) {
                // Earlier pages already sit in the PdfDocument and can't be moved, so a failure
                // after page 1 propagates.
                throw noNativeDocument;
            }
            document = null;
            fallback = new SimplePdfWriter();
            // Gets the unrounded size; the writer only clamps it to at least 1.
            fallback.newPage(width, height);
        }
    }

    public void drawImage(String imagePath, float x, float y, float width, float height) {
        if (imagePath == null) {
            return;
        }
        if (fallback != null) {
            try {
                fallback.drawImage(imagePath, x, y, width, height);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        if (page == null) {
            return;
        }
        // The image is decoded at full resolution and scaled into the target rectangle; an
        // unreadable or non-image file is skipped.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        Canvas canvas = page.getCanvas();
        // Flips the bottom-left PDF origin to the canvas's top left. On an 842-point page, y 100
        // and height 200 give a top of 542 and a bottom of 742.
        float top = pageHeight - y - height;
        canvas.drawBitmap(bitmap, null, new RectF(x, top, x + width, top + height), imagePaint);
        bitmap.recycle();
    }

    /**
     * The font name picks no font file; the default sans-serif face is used at the given size.
     */
    public void setFont(String fontName, float size) {
        if (fallback != null) {
            // The writer has a single font, so only the size carries over.
            fallback.setFontSize(size);
            return;
        }
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(size);
    }

    /**
     * The last number (the engine's render mode) is unused: the text is filled.
     */
    public void drawText(String text, float x, float y, int renderMode) {
        if (text == null) {
            return;
        }
        if (fallback != null) {
            fallback.drawText(text, x, y);
            return;
        }
        if (page == null) {
            return;
        }
        // y is the baseline in PDF coordinates: on an 842-point page, y 100 puts the baseline 742
        // units from the top.
        page.getCanvas().drawText(text, x, pageHeight - y, textPaint);
    }

    private void finishPage() {
        if (document != null && page != null) {
            document.finishPage(page);
            page = null;
        }
    }

    /**
     * Ends the last page and writes the document to the path given to createPDFCanvas.
     */
    public boolean save2PdfFile() {
        // Null if createPDFCanvas never ran or was given a null path.
        if (outputPath == null) {
            return false;
        }
        if (fallback != null) {
            try {
                fallback.save(outputPath);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (document == null) {
            return false;
        }
        // The open page has to be finished before writeTo. Afterwards page is null, so further
        // draws are dropped until the next newPage.
        finishPage();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputPath);
            document.writeTo(out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // Closed in finally so a failed write still releases the file.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void releasePDFEngine() {
        if (document != null) {
            finishPage();
            // Frees the native document. Both paths end with no engine set, so another PDF needs a
            // new createPDFCanvas.
            document.close();
            document = null;
        }
        fallback = null;
    }
}
