/*
 * Carries a changed position and the size of the paths list.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

public class EditNotifyDeleteBean implements Serializable {
    public int position;//删除或者选中选择更改
    public int pathsSize;//长度
}
