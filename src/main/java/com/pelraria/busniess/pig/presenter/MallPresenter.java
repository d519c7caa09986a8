/*
 * Runs two independent requests, loading the goods and exchanging one item, each with its own
 * listener field so that release can cut off both. Both success paths first pass the server's
 * balance through updateBalance, which persists it and posts event 25, and only then call the
 * listener. Failures differ: a failed load carries no text, while a failed exchange carries the
 * server message or null.
 */
package com.pelraria.busniess.pig.presenter;

import android.text.TextUtils;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.pig.bean.MallBean;
import com.pelraria.busniess.pig.bean.MallExchangeBean;
import com.pelraria.lib.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the mall's goods and exchanges one item for gold beans. A balance the server sends is kept
 * under "balance_coins" and announced as event 25, which the mall's balance row listens to.
 */
public class MallPresenter {

    /**
     * Read when the answer arrives rather than captured, so a later loadMallData call or release
     * changes who hears an earlier request.
     */
    private MallDataListener listener;
    private ExchangeListener exchangeListener;

    public void loadMallData(MallDataListener listener) {
        this.listener = listener;
        HttpRequests.postAsync(ServerUrls.pigMallListUrl, new HashMap<>(), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MallBean bean = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, MallBean.class);
                if (bean == null || !"0".equals(bean.getCode())) {
                    // Sends an empty body or a bad code down the same failure path, where the
                    // message is dropped.
                    onFailure(bean != null ? bean.getMessage() : "");
                    return;
                }
                // A success without data still reaches the listener; only the balance update is
                // skipped.
                if (bean.getData() != null) {
                    updateBalance(bean.getData().getBalance());
                }
                if (MallPresenter.this.listener != null) {
                    MallPresenter.this.listener.onDataLoaded(bean);
                }
            }

            @Override
            public void onFailure(String desc) {
                if (MallPresenter.this.listener != null) {
                    MallPresenter.this.listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * Exchanges the goods with the given id. On success the new balance is stored and posted as
     * event 25 before the listener hears of it.
     */
    public void exchange(String goodsId, ExchangeListener listener) {
        this.exchangeListener = listener;
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        HttpRequests.postAsync(ServerUrls.pigMallExchangeUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MallExchangeBean bean = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, MallExchangeBean.class);
                if (bean == null || !"0".equals(bean.getCode())) {
                    if (exchangeListener != null) {
                        // For a code other than "0" this passes the server message, which may
                        // itself be null or empty.
                        exchangeListener.onExchangeFailed(bean != null ? bean.getMessage() : null);
                    }
                    return;
                }
                if (bean.getData() != null) {
                    updateBalance(bean.getData().getBalance());
                }
                if (exchangeListener != null) {
                    // The server message may be null here; the listener decides what to show.
                    exchangeListener.onExchanged(bean.getMessage());
                }
            }

            @Override
            public void onFailure(String desc) {
                // A transport failure has no message for the user.
                if (exchangeListener != null) {
                    exchangeListener.onExchangeFailed(null);
                }
            }
        });
    }

    /**
     * A null or empty balance leaves the stored value and event listeners untouched, so a response
     * without a balance never blanks the stored number.
     */
    private void updateBalance(String balance) {
        if (TextUtils.isEmpty(balance)) {
            return;
        }
        // Stored before the event is posted, so a listener of event 25 that reads balance_coins
        // already finds the new value.
        SharedPrefs.setString("balance_coins", balance);
        AppEventBus.getInstance().postEvent(25, balance);
    }

    /**
     * Results that arrive later are dropped.
     */
    public void release() {
        // Both are cleared together, so any answer that still arrives finds null and does nothing.
        listener = null;
        exchangeListener = null;
    }

    public interface MallDataListener {
        void onDataLoaded(MallBean mallBean);

        void onLoadFailed();
    }

    public interface ExchangeListener {
        void onExchanged(String msg);

        /** msg is the server's message, or null when the request did not get through. */
        void onExchangeFailed(String msg);
    }
}
