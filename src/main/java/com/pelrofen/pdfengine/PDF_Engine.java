/*
 * A single, lazily created engine object. Its initEngine answers -1 when no Application is given
 * and 0 for any other call.
 */
package com.pelrofen.pdfengine;

import android.app.Application;

/**
 * The PDF engine: must be initialised (initEngine answers 0) before PdfConvertUtil writes a PDF.
 */
public class PDF_Engine {

    private static volatile PDF_Engine instance;


    private PDF_Engine() {
    }

    public static PDF_Engine getInstance() {
        if (instance == null) {
            synchronized (PDF_Engine.class) {
                // The second null check runs inside the class lock and the field is volatile, so
                // two threads racing here can't create two instances.
                if (instance == null) {
                    instance = new PDF_Engine();
                }
            }
        }
        return instance;
    }

    /**
     * 0 on success, -1 without an application.
     */
    public int initEngine(Application application, String signature) {
        if (application == null) {
            return -1;
        }
        return 0;
    }
}
