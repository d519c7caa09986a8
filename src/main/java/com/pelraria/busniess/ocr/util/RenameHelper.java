/*
 * Renames a document through RenameDialog. The confirmed name shows a success toast, is saved on a
 * background thread, goes out in two AppEventBus events and is passed to the caller's listener.
 * The toast, events and listener run straight away, without waiting for the database write.
 */
package com.pelraria.busniess.ocr.util;

import android.view.View;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.dialog.RenameDialog;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

public class RenameHelper {
    public static void showRenameDialog(View parent, String docId, RenameDialog.RenameListener listener) {
        RenameDialog.Builder builder = new RenameDialog.Builder(parent.getContext()).create();
        builder.setListener(name -> applyRename(docId, listener, name));
        builder.show();
    }

    private static void applyRename(String docId, RenameDialog.RenameListener listener, String renameStr) {
        ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_change_success));
        ThreadUtils2.execute(() -> updateDocName(docId, renameStr));
        AppEvent appEvent = new AppEvent();
        // Event type 41 carries an EditNotifyBean with the document id and its new name; a bare 45
        // follows with no payload.
        appEvent.setType(41);
        EditNotifyBean editNotifyBean = new EditNotifyBean();
        editNotifyBean.newFileName = renameStr;
        editNotifyBean.dcId = docId;
        appEvent.setData(editNotifyBean);
        AppEventBus.getInstance().post(appEvent);
        AppEventBus.getInstance().post(45);
        if (listener != null) {
            listener.toRename(renameStr);
        }
    }

    private static void updateDocName(String docId, String docName) {
        // docId is turned into an int with StringUtils.toInt, and the name is stored with the
        // current time from OcrRequestModel.formatNow.
        DirectoryRepository.addDirectoryFile(StringUtils.toInt(docId), docName, OcrRequestModel.formatNow(), 1);
    }
}
