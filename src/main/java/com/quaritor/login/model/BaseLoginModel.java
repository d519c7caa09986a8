/*
 * Serves as the shared base of the login models. saveAccount turns a server profile into an
 * AccountInfo: it records the profile as the entry for the given platform type, marks the account
 * online with the profile's token and passes it to AccountManager.updateAccount. commonParams
 * merges the base and extra parameters from CommonParamProvider into a new map for request bodies.
 */
package com.quaritor.login.model;

import android.content.Context;

import com.quaritor.login.bean.LoginInfoBean;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.event.AppEvent;
import com.xm.xmcommon.CommonParamProvider;

import java.util.HashMap;
import java.util.Map;

public class BaseLoginModel {

    /**
     * 保存用户信息
     * @param loginListener
     * @param type
     */
    public void saveAccount(Context context, LoginInfoBean.Data loginListener, int type) {
        // This overload returns quietly on a null context or profile, while the four-argument form
        // reads the profile without a check.
        if (null == context || null == loginListener) {
            return;
        }
        AppEvent appEvent = new AppEvent();
        // Every update through this overload attaches an AppEvent of type 2, whatever the platform
        // type.
        appEvent.setType(2);
        saveAccount(context, loginListener, type, appEvent);
    }
    /**
     * 同步本地账户信息 包含第三方账户信息
     *
     * @param loginListener
     * @param type          第三方账户类型
     */

    public void saveAccount(Context context, LoginInfoBean.Data loginListener, int type, AppEvent appEvent) {
        Map<Integer, LoginInfo> otherAccountInfo = new HashMap<>();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setNickname(loginListener.name);
        loginInfo.setFigureurl(loginListener.imgUrl);
        loginInfo.setPlatform(type);
        loginInfo.setRegDate(loginListener.createTime);
        // The map holds one entry keyed by the platform type, so the saved account lists only the
        // platform of this login.
        otherAccountInfo.put(type, loginInfo);

        AccountInfo accountInfo = new AccountInfo(otherAccountInfo, true, type);
        accountInfo.setOnLine(true);
        accountInfo.setLoginToken(loginListener.token);

        accountInfo.setAccid(loginListener.accId);

        accountInfo.setAvatar(loginListener.imgUrl);
        accountInfo.setAppellation(loginListener.name);
        AccountManager.getInstance(context).updateAccount(accountInfo, appEvent);
    }

    public static Map<String, String> commonParams() {
        Map<String, String> public_params = new HashMap<>();
        public_params.putAll(CommonParamProvider.getBaseParams());
        // Extra parameters are added after the base ones, so on a key clash the extra value wins.
        public_params.putAll(CommonParamProvider.getExtraParams());
        return public_params;
    }

    public void reset() {
    }
}
