package com.pelraria.busniess.share;

import android.content.Context;

/**
 * Shares a ShareContent to a platform ("weChat", "weChatZone", "qq", ...) by handing it to that
 * app through the system share intent.
 */
public class ShareDispatcher {

    public void shareWithPlatform(Context context, ShareContent content, String platform) {
        ShareInfo info = new ShareInfo();
        info.setType(content.getShareType());
        info.setText(content.getText());
        info.setFile(content.getImageFile());
        new ShareHelper().share(context, info, platform);
    }
}
