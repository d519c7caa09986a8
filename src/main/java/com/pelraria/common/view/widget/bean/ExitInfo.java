/*
 * Plain holder of the four values given to its constructor, kept in public mutable fields: two
 * ints, a vip flag and a RewardClickListener.
 */
package com.pelraria.common.view.widget.bean;

import com.pelraria.common.view.widget.dialog.listener.RewardClickListener;

public class ExitInfo {
    public ExitInfo(int progress, int redBox, boolean vip, RewardClickListener rewardClickListener) {
        this.progress = progress;
        this.redBox = redBox;
        this.vip = vip;
        this.rewardClickListener = rewardClickListener;
    }
    public int progress;
    public int redBox;
    public boolean vip;
    public RewardClickListener rewardClickListener;
}
