/*
 * Observable hours, minutes and seconds for data binding. cal fills them from a total count of
 * seconds and notifies the bindings once.
 */
package com.pelraria.busniess.ocr.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class CountDownBean extends BaseObservable {
    @Bindable
    public int hours;
    @Bindable
    public int min;
    @Bindable
    public int sec;

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    /**
     * 传入秒数判断时分秒
     */
    public void setTime(long totalSec) {
        // The long is cast to int before it is split.
        cal((int) totalSec);
    }

    /**
     * 判断时分秒
     */
    public void cal(int allSec) {
        int h = allSec % 3600; // 剩余的秒数
        int h1 = 0;
        int f = 0;
        int s = 0;
        // For example, 3725 gives 1 h, 2 min, 5 s; 59 gives 0 h, 0 min, 59 s; zero or a negative
        // value gives all zeros.
        if (allSec >= 3600) {
            h1 = allSec / 3600;
            if (h == 0) {
                h = 0;
            } else if (h >= 60) {
                f = h / 60;
                h = h % 60;
                if (h == 0) h = 0;
            }
        } else if (allSec > 0) {
            f = allSec / 60;
            h = allSec % 60;
            if (h == 0) h = 0;
        } else {
            h = 0;
        }
        this.hours = h1;
        this.min = f;
        this.sec = h;
        // The fields above are written directly rather than through setters, so notifyChange is
        // what refreshes every bound property.
        notifyChange();
    }
}
