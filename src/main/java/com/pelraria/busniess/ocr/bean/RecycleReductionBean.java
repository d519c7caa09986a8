/*
 * Holds only the id of the restored document, which is 0 until set.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * The answer to restoring a document from the recycle bin.
 */
public class RecycleReductionBean {
    public int docId;
}
