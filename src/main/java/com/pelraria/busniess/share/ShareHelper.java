package com.pelraria.busniess.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelraria.busniess.ocr.util.MimeTypeUtils;
import com.pelraria.busniess.ocr.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares text and files through ACTION_SEND intents: to one platform's app when a platform is
 * named ("weChat" = the WeChat chat screen, "weChatZone" = WeChat Moments, "qq" = QQ), otherwise
 * through the system share sheet.
 */
public class ShareHelper {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * true when the share intent was started.
     */
    public boolean share(Context context, ShareInfo info, String platform) {
        if (context == null || info == null) {
            return false;
        }
        Intent intent;
        if (info.getType() == ShareInfo.TYPE_TEXT) {
            intent = textIntent(info.getText());
        } else {
            File file = info.getFile();
            if (file == null || !file.exists()) {
                return false;
            }
            intent = fileIntent(context, file, info.getType() == ShareInfo.TYPE_IMAGE ? "image/*" : null);
        }
        if ("weChat".equals(platform)) {
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"));
        } else if ("weChatZone".equals(platform)) {
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        } else if ("qq".equals(platform)) {
            intent.setPackage(QQ_PACKAGE);
        } else {
            intent = Intent.createChooser(intent, null);
        }
        return start(context, intent);
    }

    public static boolean shareText(Context context, String text) {
        if (context == null) {
            return false;
        }
        return start(context, Intent.createChooser(textIntent(text), null));
    }

    public static boolean shareFile(Context context, File file) {
        return shareFile(context, file, null);
    }

    /**
     * mimeType null means: from the file's extension ("*&#47;*" when unknown).
     */
    public static boolean shareFile(Context context, File file, String mimeType) {
        if (context == null || file == null || !file.exists()) {
            return false;
        }
        return start(context, Intent.createChooser(fileIntent(context, file, mimeType), null));
    }

    public static boolean shareFiles(Context context, List<String> paths) {
        if (context == null || paths == null || paths.isEmpty()) {
            return false;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            if (path == null) continue;
            File file = new File(path);
            if (file.exists()) {
                uris.add(UriUtils.getFileUri(context, file));
            }
        }
        if (uris.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(context, Intent.createChooser(intent, null));
    }

    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        return intent;
    }

    private static Intent fileIntent(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(mimeType) ? MimeTypeUtils.getMimeType(file) : mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.getFileUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
