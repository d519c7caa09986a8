/*
 * Serializable result pairing a doc version string with the directory list.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;
import java.util.List;

public class DirectoryResultBean implements Serializable {
    private static final long serialVersionUID = -1729521041419756509L;

    public String docVersion;
    public List<DirectoryBean> docList;
}
