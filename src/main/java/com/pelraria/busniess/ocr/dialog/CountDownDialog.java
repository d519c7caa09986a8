/*
 * Dialog that starts a one-second RxJava ticker each time it is shown and stops it when dismissed.
 * The ticker writes the seconds left until deadline into a CountDownBean. show starts the count
 * before the base show. dismiss disposes the subscription kept in disposable before the base
 * dismiss, so ticks stop once the dialog closes.
 */
package com.pelraria.busniess.ocr.dialog;

import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.busniess.ocr.bean.CountDownBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountDownDialog extends BaseDialog {
    private CountDownBean bean = new CountDownBean();
    /**
     * Deadline in epoch seconds, always compared against System.currentTimeMillis() / 1000.
     */
    private long deadline;
    private Disposable disposable;

    @Override
    public void show() {
        startCountDown();
        super.show();
    }

    @Override
    public void dismiss() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.dismiss();
    }

    public void startCountDown() {
        // If the deadline is now or already past, the bean gets 0 and no ticker starts. Example:
        // deadline 1000 at current second 1000 sets time to 0 at once.
        if (deadline <= System.currentTimeMillis() / 1000) {
            bean.setTime(0);
            return;
        }
        // ticks every second, ending once the deadline has passed
        Observable.interval(1, TimeUnit.SECONDS).takeUntil(t -> deadline < System.currentTimeMillis() / 1000).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposableL) {
                // Kept so dismiss can stop the ticker.
                disposable = disposableL;
            }

            @Override
            public void onNext(Long aLong) {
                // Seconds remaining at this tick. Example: deadline 1060 read at second 1000 gives
                // 60. The first tick arrives one second after subscribing, on the main thread.
                bean.setTime(deadline - System.currentTimeMillis() / 1000);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    protected CountDownDialog() {
        super(null);
    }
}
