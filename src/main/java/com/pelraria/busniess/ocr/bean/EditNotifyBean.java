/*
 * Describes an edit result: old and new image paths, old and new doc ids as strings, and a list of
 * added details.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EditNotifyBean implements Serializable {
    public String oldFileName; //原图地址
    public String newFileName; //新图地址
    public String dcId; //docId
    public String newDcId; //新docId
    public ArrayList<DocumentDetailBean> addList; //新的Arraylist
}
