/*
 * Fetches the home banner list asynchronously and hands the listener a filtered picture list plus
 * a display duration. The single request's callback removes null or invalid entries from the
 * returned list in place, and both success and failure end in exactly one onLoad call.
 */
package com.pelraria.busniess.ocr.model;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.busniess.ocr.bean.BasePicBean;
import com.pelraria.busniess.ocr.bean.HomeBannerBean;

import java.util.Iterator;
import java.util.List;

public class BannerModel {
    public void loadBanners(final BannerLoadListener bannerLoadListener) {
        // With no listener there is nobody to deliver to, so no request is sent.
        if (bannerLoadListener == null) return;
        String homeBannerUrl = ServerUrls.homeBannerUrl;
        ApiClient.requestAsync(homeBannerUrl, null, new ResultCallback<HomeBannerBean>() {
            @Override
            public void onSuccess(HomeBannerBean result) {
                List<BasePicBean> list = null;
                int duration = 0;
                if (result != null) {
                    // A missing or non-positive duration falls back to 3000, so 0 or -5 both
                    // become 3000.
                    duration = result.duration > 0 ? result.duration : 3000;
                    list = result.list;
                    if (list != null && list.size() > 0) {
                        for (Iterator<BasePicBean> iterator = list.iterator(); iterator.hasNext(); ) {
                            BasePicBean basePicBean = iterator.next();
                            if (basePicBean == null || !basePicBean.isValid()) iterator.remove();
                        }
                    }
                }
                bannerLoadListener.onLoad(list, duration);
            }

            @Override
            public void onFailure(String code, String message) {
                // Failure reports a null list and duration 0, the same values a successful but
                // null result produces.
                bannerLoadListener.onLoad(null, 0);
            }
        });
    }

    public interface BannerLoadListener {
        void onLoad(List<BasePicBean> pics,int duration);
    }
}
