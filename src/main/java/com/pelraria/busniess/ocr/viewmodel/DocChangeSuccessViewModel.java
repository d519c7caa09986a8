/*
 * Holds what the conversion result page shows and renames the converted file on disk. rename reads
 * filePath and fileExtension, so the caller must set both first. It updates filePath and the
 * observable fileName together, so the page and any later rename both see the new path.
 */
package com.pelraria.busniess.ocr.viewmodel;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.common.toast.ToastUtils2;

import java.io.File;

/**
 * State of the conversion result page: the converted file's path, extension, shown name and icon.
 */
public class DocChangeSuccessViewModel extends BaseViewModel {
    /**
     * Absolute path of the converted file; while it is null, rename does nothing.
     */
    public String filePath;
    /**
     * Appended after a dot by rename; "docx" turns "Report" into "Report.docx".
     */
    public String fileExtension;
    public ObservableField<String> fileName = new ObservableField<>("");
    public ObservableField<Integer> iconRes = new ObservableField<>();

    public DocChangeSuccessViewModel(Application application) {
        super(application);
    }

    /**
     * Renames the file in its folder and keeps its extension, so "Report" for a.docx gives
     * Report.docx. The shown name and filePath change only when the file was renamed.
     */
    public void rename(String name) {
        if (filePath == null || name == null) {
            return;
        }
        File file = new File(filePath);
        String newName = name + "." + fileExtension;
        File target = new File(file.getParentFile(), newName);
        // Goes ahead only when the target is this same file or no file has that name, so another
        // file is never overwritten. If renameTo returns false, the failure toast is shown and
        // filePath and fileName stay as they were.
        if ((target.getAbsoluteFile().equals(file.getAbsoluteFile()) || !target.exists())
                && file.renameTo(target)) {
            filePath = target.getAbsolutePath();
            fileName.set(newName);
        } else {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_change_fail));
        }
    }
}
