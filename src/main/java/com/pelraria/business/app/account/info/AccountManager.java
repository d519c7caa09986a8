/*
 * Keeps the single in-memory copy of the signed-in account, loaded from AccountStorage when the
 * first instance is built. updateAccount is the write path: it replaces the copy, saves it,
 * refreshes app data and posts an AppEvent, and logout drives it with event type 6. Readers derive
 * login state and profile fields from the copy and fall back to empty strings, 0, -1 or null when
 * it is missing.
 */
package com.pelraria.business.app.account.info;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.params.AppDataRefresher;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.model.Task;

import java.util.Map;

public class AccountManager {
    private static AccountManager instance;
    private Context context;
    private AccountInfo accountInfo;
    private Task logoutListener;

    /**
     * Double-checked creation keyed on the application context, so the first caller's context
     * decides storage and later context arguments are ignored.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null)
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context.getApplicationContext());
                }
            }
        return instance;
    }

    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        this.loadAccountInfo(this.context);
    }

    private synchronized void loadAccountInfo(Context context) {
        this.accountInfo = AccountStorage.load(context);
    }

    /**
     * The in-memory copy is replaced before saving, so readers see the new account at once. The
     * event is posted last, so listeners observe the saved state after AppDataRefresher has run. A
     * null event skips only the post.
     */
    public synchronized void updateAccount(AccountInfo accountInfo, AppEvent event) {
        this.setAccountInfo(accountInfo);
        AccountStorage.save(this.context, accountInfo);
        AppDataRefresher.refresh();
        if (event != null) {
            AppEventBus.getInstance().post(event);
        }
    }

    private void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * No code path reports a guest; this always returns false.
     */
    public boolean isGuest() {
        return false;
    }

    public int getCurPlatform() {
        return this.accountInfo != null ? this.accountInfo.getCurPlatform() : -1;
    }

    public LoginInfo getCurrentLoginInfo() {
        if (this.accountInfo != null) {
            int currentPlatform = this.accountInfo.getCurPlatform();
            // Entries are keyed by platform number; a current platform with no entry gives null,
            // which makes isLoggedIn false.
            LoginInfo loginInfo = (LoginInfo) this.accountInfo.getAccountMap().get(currentPlatform);
            return loginInfo;
        } else {
            return null;
        }
    }

    public String getAccid() {
        return !this.isLoggedIn() ? "" : this.accountInfo.getAccid();
    }

    public String getMid() {
        return !this.isLoggedIn() ? "" : this.accountInfo.getMid();
    }

    /**
     * Logged in requires all three: a loaded account, an entry for its current platform and the
     * online flag set.
     */
    public boolean isLoggedIn() {
        if (this.accountInfo == null) {
            return false;
        } else {
            LoginInfo loginInfo = this.getCurrentLoginInfo();
            if (loginInfo == null) {
                return false;
            }
            return this.accountInfo.isOnLine();
        }
    }

    public void logout() {
        // Even when not logged in, the account is saved and a type 6 event is posted, so listeners
        // hear of logout either way; the logout listener task runs only after a real logout.
        if (!isLoggedIn()) {
            this.updateAccountWithEvent(this.accountInfo, 6);
            return;
        }

        if (this.accountInfo == null) {
            return;
        }

        // Clearing the online flag before saving makes isLoggedIn false for every later read.
        this.accountInfo.setOnLine(false);
        this.updateAccountWithEvent(this.accountInfo, 6);

        if (this.logoutListener != null) {
            this.logoutListener.execute();
        }
    }

    public synchronized void updateAccountWithEvent(AccountInfo accountInfo, int eventType) {
        AppEvent appEvent = new AppEvent();
        appEvent.setType(eventType);
        this.updateAccount(accountInfo, appEvent);
    }

    public String getLoginToken() {
        return !this.isLoggedIn() ? "" : this.accountInfo.getLoginToken();
    }

    public String getTsid() {
        return !this.isLoggedIn() ? "" : this.accountInfo.getTsid();
    }

    public String getAvatarUrl() {
        // Profile text stored on the account wins; otherwise the preferred login entry supplies
        // it, and "" is returned when neither exists.
        if (this.accountInfo != null && !TextUtils.isEmpty(this.accountInfo.getAvatar())) {
            return this.accountInfo.getAvatar();
        } else {
            LoginInfo loginInfo = this.getPreferredLoginInfo();
            return loginInfo != null ? loginInfo.getFigureurl() : "";
        }
    }

    public String getNickname() {
        if (this.accountInfo != null && !TextUtils.isEmpty(this.accountInfo.getAppellation())) {
            return this.accountInfo.getAppellation();
        } else {
            LoginInfo loginInfo = this.getPreferredLoginInfo();
            return loginInfo != null ? loginInfo.getNickname() : "";
        }
    }

    /**
     * Preference is key 1, then key 0, then the current platform. Example: map {0: A, 3: B} with
     * current platform 3 returns A.
     */
    public LoginInfo getPreferredLoginInfo() {
        if (!this.isLoggedIn()) {
            return null;
        } else {
            Map<Integer, LoginInfo> accountMap = this.accountInfo.getAccountMap();
            if (accountMap == null) {
                return null;
            } else if (accountMap.containsKey(1)) {
                return accountMap.get(1);
            } else {
                return accountMap.containsKey(0) ? accountMap.get(0) : this.getCurrentLoginInfo();
            }
        }
    }

    /**
     * The login entry of one platform (1 phone, 2 WeChat, 3 QQ); null when not logged in or not
     * bound.
     */
    public LoginInfo getLoginInfo(int platform) {
        if (!this.isLoggedIn()) {
            return null;
        }
        return this.accountInfo.getAccountMap().get(platform);
    }

    public int getLevel() {
        return this.accountInfo != null ? this.accountInfo.getLevel() : 0;
    }

    public String getSignature() {
        return this.accountInfo != null && this.accountInfo.getSignature() != null ? this.accountInfo.getSignature() : "";
    }

    public AccountInfo getAccountInfo() {
        return this.accountInfo;
    }

    public void setLogoutListener(Task logoutListener) {
        this.logoutListener = logoutListener;
    }
}
