/*
 * Adapts the model's generic success and failure calls into the screen's own profile callbacks
 * through default methods. The screen implements only onAvatarUpdated and onProfileFailed, and the
 * failure message is passed through unchanged.
 */
package com.pelraria.busniess.ocr.presenter;

/**
 * Profile (nickname/avatar) update contract of the account settings screen.
 */
public class NickNamePresenter {

    /**
     * A screen whose profile update ends in onAvatarUpdated or onProfileFailed. It is the view
     * UserInfoModel reports to, so the model's success and failure land on these two.
     */
    public interface NickNameView extends com.pelraria.busniess.ocr.contract.view.NickNameView {
        void onAvatarUpdated();

        void onProfileFailed(String message);

        @Override
        default void onUpdateSuccess() {
            onAvatarUpdated();
        }

        @Override
        default void onUpdateFailed(String message) {
            onProfileFailed(message);
        }
    }
}
