/*
 * Serializable carrier of a single file name.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

public class DocumentAddBean implements Serializable {

    private static final long serialVersionUID = 5174937048430077465L;

    public String file_name;
}
