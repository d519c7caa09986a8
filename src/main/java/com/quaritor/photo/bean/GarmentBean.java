/*
 * Groups clothes entries; ClothesView reads index 0 as woman, 1 as man and 2 as child.
 */
package com.quaritor.photo.bean;

import java.util.List;

public class GarmentBean {

    public String imgType;
    public String imgDesc;
    public List<ClothesBean> list;
}
