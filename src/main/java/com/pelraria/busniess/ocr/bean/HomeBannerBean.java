package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页Banner Bean
 */
public class HomeBannerBean implements Serializable {

    public int duration;//轮播时间 秒
    /**
     * Entries are BasePicBean, so isValid can be checked per banner.
     */
    public List<BasePicBean> list;//轮播图片数据
}
