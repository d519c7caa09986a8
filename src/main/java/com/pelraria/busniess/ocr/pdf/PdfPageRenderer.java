/*
 * Renders single PDF pages from a file path into white-backed ARGB bitmaps with Android's
 * PdfRenderer. The renderer is opened in the constructor, used by renderPage and getPageCount, and
 * released by close.
 */
package com.pelraria.busniess.ocr.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class PdfPageRenderer {
    private final Context context;
    protected PdfRenderer renderer;

    public PdfPageRenderer(Context context, String filePath) throws IOException {
        this.context = context;
        renderer = new PdfRenderer(openFileDescriptor(filePath));
    }

    protected ParcelFileDescriptor openFileDescriptor(String path) throws IOException {
        File file = new File(path);

        // A missing file yields null here instead of an exception.
        if(file.exists())
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        else
            return null;

    }

    /**
     * PdfRenderer allows only one open page at a time, so rendering is serialized and each page is
     * closed in finally, even when rendering fails.
     */
    public synchronized Bitmap renderPage(int index) {
        if(renderer == null)
            return null;

        try {
            PdfRenderer.Page page = renderer.openPage(index);
            try {
                final Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // The page may leave areas transparent, so the bitmap is filled white before
                // drawing.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                return bitmap;
            } finally {
                page.close();
            }
        } catch(Exception error) {
            error.printStackTrace();
        }

        return null;
    }

    public int getPageCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    public void close() {
        try {
            if(renderer != null)
                renderer.close();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
