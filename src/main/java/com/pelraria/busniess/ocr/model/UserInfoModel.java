/*
 * Sends nickname and avatar-URL changes to the server with the login token. On success it mirrors
 * them into the cached account records and then notifies the NickNameView. Only non-empty values
 * are sent, and only those are copied locally, so passing null for one field changes just the
 * other.
 */
package com.pelraria.busniess.ocr.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaritor.login.model.BaseLoginModel;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.ocr.bean.UpdateInfoBean;
import com.pelraria.busniess.ocr.contract.view.NickNameView;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserInfoModel extends BaseLoginModel {

    private NickNameView callback;
    private Context context;

    public UserInfoModel(NickNameView view, Context context) {
        this.callback = view;
        this.context = context;
    }

    /**
     * 更新用户信息
     * @param nickname
     */
    public void updateProfile(String nickname, String headImgUrl){
        Map<String,String> params = new HashMap<>();        //请求参数集合
        if (nickname != null && !TextUtils.isEmpty(nickname)){  params.put("nickname", nickname);   }   //昵称
        if (headImgUrl != null && !TextUtils.isEmpty(headImgUrl)){  params.put("headImgUrl", headImgUrl);   }    //头像图片的网络地址

        // The request goes out even when both values are empty, with an empty parameter map.
        HttpRequests.postAsyncWithType(ServerUrls.modUserInfoUrl, params, LoginState.getToken(), new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body is treated as a failure, with the generic change-failed message.
                if (TextUtils.isEmpty(response)){   //返回的结果为空
                    callback.showError(AppEnv.getContext().getString(R.string.s_change_fail));
                    return;
                }else {
                    // The null check sends a bean that could not be produced to the error branch,
                    // together with any code other than "0".
                    UpdateInfoBean updateInfoBean = GsonUtils.fromJson(response, UpdateInfoBean.class);
                    if (updateInfoBean != null && "0".equals(updateInfoBean.code)) {
                        // The cached copies are updated only when both the account info and the
                        // preferred login info exist. If either is missing, success is still
                        // reported and the event still sent, but nothing is cached.
                        if (AccountManager.getInstance(AppEnv.getContext()).getAccountInfo() != null &&
                                AccountManager.getInstance(AppEnv.getContext()).getPreferredLoginInfo() != null) {
                            if (!StringUtils.isEmpty(nickname)){
                                // Each value is written to both records: the nickname through
                                // setNickname and setAppellation, and the URL below through
                                // setFigureurl and setAvatar.
                                AccountManager.getInstance(AppEnv.getContext()).getPreferredLoginInfo().setNickname(nickname);
                                AccountManager.getInstance(AppEnv.getContext()).getAccountInfo().setAppellation(nickname);
                            }
                            if (!StringUtils.isEmpty(headImgUrl)){
                                AccountManager.getInstance(AppEnv.getContext()).getPreferredLoginInfo().setFigureurl(headImgUrl);
                                AccountManager.getInstance(AppEnv.getContext()).getAccountInfo().setAvatar(headImgUrl);
                            }
                        }

                        // The event is sent before reset() and before the null check, so it goes
                        // out even when no view is attached.
                        new AppEvent().send(2);

                        reset();
                        if (callback == null){return;}
                        callback.showSuccess();
                    } else {
                        if (callback == null){return;}
                        // Uses the server's message when a bean was parsed, and the generic text
                        // only when there is none.
                        callback.showError(updateInfoBean == null ? AppEnv.getContext().getString(R.string.s_change_fail) : updateInfoBean.message);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                callback.showError(error);
            }
        });
    }
}
