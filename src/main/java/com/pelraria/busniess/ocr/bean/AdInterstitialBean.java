/*
 * Adds a daily cap, a priority and a delay in seconds to BasePicBean's picture data.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

public class AdInterstitialBean extends BasePicBean implements Serializable {

    public int number;//单日限额
    public int order;//优先级
    public int delayTime;//延迟时间 s
}
