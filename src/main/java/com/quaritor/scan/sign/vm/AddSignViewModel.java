/*
 * Holds the add-sign screen's state: onCreate scans the sign folder once and publishes the PNG
 * paths newest first, and two toggles drive the pen panel and the placed-signature state. Each
 * second name is the same object as the field above it, so the single-page and multi-page layouts
 * see every change through either.
 */
package com.quaritor.scan.sign.vm;

import android.app.Application;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.quaritor.base.viewmodel.BaseViewModel;
import com.quaritor.scan.common.ImagePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The saved signatures (the PNG files of the sign folder, newest first), whether a signature is
 * placed on the page, and whether the pen setting panel shows instead of the signature list.
 */
public class AddSignViewModel extends BaseViewModel {

    public final ObservableBoolean settingVisible = new ObservableBoolean(false);
    /** The multi-page layout binds the same switch under this name. */
    public final ObservableBoolean flag = settingVisible;
    public final ObservableBoolean hasSign = new ObservableBoolean(false);
    /** The multi-page screen reports placed signatures under this name. */
    public final ObservableBoolean signState = hasSign;
    /**
     * Holds a list, possibly empty but never null, once onCreate has run.
     */
    public final MutableLiveData<List<String>> signList = new MutableLiveData<>();
    /** The multi-page screen reads the same list under this name. */
    public final MutableLiveData<List<String>> signPaths = signList;

    public AddSignViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadSigns();
    }

    private void loadSigns() {
        List<String> paths = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder, which publishes an empty
        // list.
        File[] files = new File(ImagePaths.signImageDir()).listFiles();
        if (files != null) {
            List<File> signs = new ArrayList<>(Arrays.asList(files));
            Collections.sort(signs, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // b before a sorts descending, e.g. modified times 200 and 100 put the 200
                    // file first.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : signs) {
                // Filtering after the sort keeps the order; folders and other files are skipped,
                // and the test ignores case, so .PNG counts.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".png")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // setValue must be called on the main thread, so onCreate must run there.
        signList.setValue(paths);
    }

    /** The title bar's right icon opens or closes the pen setting panel. */
    public void onRightIconClick() {
        settingVisible.set(!settingVisible.get());
    }

    /** Saving the pen settings closes the panel and shows the signature list again. */
    public void onSaveClick() {
        settingVisible.set(false);
    }
}
