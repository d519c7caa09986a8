/*
 * Supplies account values to the e interface from LoginState and AccountManager. Values read from
 * the current login info fall back to an empty string when no user is logged in.
 */
package com.pelraria.business.utils;

import com.pelraria.business.AppEnv;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.params.LoginState;
import com.xm.xmcommon.c.e;

import java.util.Map;

/**
 * 自定义公共参数获取类。
 */
public class CommonParamsProvider implements e {

    /**
     * Token, user id and user name come straight from LoginState, with no login check.
     */
    @Override
    public String a() {
        return LoginState.getToken();
    }

    @Override
    public String b() {
        return LoginState.getUserId();
    }

    @Override
    public String c() {
        return LoginState.getUserName();
    }


    /**
     * Always returns an empty string.
     */
    @Override
    public String f() {
        return "";
    }

    /**
     * Reports the guest flag from the AccountManager bound to the app context.
     */
    @Override
    public boolean d() {
        return AccountManager.getInstance(AppEnv.getContext()).isGuest();
    }

    /**
     * 获取用户性别
     */
    @Override
    public String e() {
        String sex = "";
        // Relies on getCurrentLoginInfo being non-null whenever isLoggedIn is true; appending ""
        // turns the sex value into its string form.
        if (AccountManager.getInstance(AppEnv.getContext()).isLoggedIn()) {
            sex = AccountManager.getInstance(AppEnv.getContext()).getCurrentLoginInfo().getSex() + "";
        }
        return sex;
    }

    /**
     * g 注册时间
     */
    @Override
    public String g() {
        String rt = "";
        if (AccountManager.getInstance(AppEnv.getContext()).isLoggedIn()) {
            rt = AccountManager.getInstance(AppEnv.getContext()).getCurrentLoginInfo().getRegDate() + "";
        }
        return rt;
    }

    /**
     * h 当前登录平台
     */
    @Override
    public String h() {
        String lg = "";
        // The platform is likewise empty when no user is logged in.
        if (AccountManager.getInstance(AppEnv.getContext()).isLoggedIn()) {
            lg = AccountManager.getInstance(AppEnv.getContext()).getCurPlatform() + "";
        }
        return lg;
    }

    /**
     * Returns null rather than an empty map, so any caller has to handle null.
     */
    @Override
    public Map<String, String> i() {
        return null;
    }
}
