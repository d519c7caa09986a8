/*
 * Response wrapper holding the list of available photo size options.
 */
package com.quaritor.photo.bean;

import java.util.List;

public class PhotoSizeDto {

    public List<PhotoSizeBean> list;

}
