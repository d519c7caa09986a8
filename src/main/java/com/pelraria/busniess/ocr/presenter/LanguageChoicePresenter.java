/*
 * Loads the OCR language list asynchronously and marks one entry as selected. That entry is the
 * first one whose English name is in the names passed in, or the default OCR language setting when
 * no names are given. The chosen name is kept as a one-item list. selectLanguage moves the
 * selection and enables confirm only when the new choice differs from the initial names.
 */
package com.pelraria.busniess.ocr.presenter;

import android.content.Context;

import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.busniess.ocr.activity.LanguageChoiceActivity;
import com.pelraria.busniess.ocr.bean.LanguageDto;
import com.pelraria.busniess.ocr.dialog.CommonTextDialog;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.OcrSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LanguageChoicePresenter {
    private Context context;
    private List<LanguageDto> languages;
    private LanguageDto selectedLanguage;
    private CommonTextDialog.Builder languageDialog;
    /**
     * Built once at construction from the OCR language setting and used only when loadLanguages
     * receives no names.
     */
    private final List<String> defaultLanguages = Collections.singletonList(OcrSettings.ocrLanguage);
    private ArrayList<String> selectedNames;
    /**
     * The names passed to loadLanguages, kept so that selectLanguage can tell whether a new choice
     * differs from them.
     */
    private ArrayList<String> initialNames;

    public LanguageChoicePresenter(Context context) {
        this.context = context;
    }

    public void loadLanguages(final ArrayList<String> names) {
        initialNames = names;
        OcrRequestModel.getConvertRecords(new ResultCallback<List<LanguageDto>>() {
            @Override
            public void onSuccess(List<LanguageDto> list) {
                // A null or empty result leaves the previous list and selection untouched and
                // skips the refresh; a failure is ignored the same way.
                if (list != null && !list.isEmpty()) {
                    if (languages == null) {
                        languages = new ArrayList<>();
                    }
                    // Stops at the first entry whose English name matches, so at most one language
                    // is marked; entries with a null name are skipped.
                    for (LanguageDto lang : list) {
                        if (lang != null && lang.enName != null) {
                            if (names == null || names.isEmpty()) {
                                if (defaultLanguages.contains(lang.enName)) {
                                    lang.isSelect = true;
                                    selectedLanguage = lang;
                                    getSelectedNames().add(lang.enName);
                                    break;
                                }
                            } else if (names.contains(lang.enName)) {
                                selectedLanguage = lang;
                                lang.isSelect = true;
                                getSelectedNames().add(lang.enName);
                                break;
                            }
                        }
                    }
                    // The entries marked above are the same objects added here, so the adapter
                    // shows the selection after the refresh.
                    languages.clear();
                    languages.addAll(list);
                    if (context instanceof LanguageChoiceActivity) {
                        ((LanguageChoiceActivity) context).refreshAdapter();
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    public List<LanguageDto> getLanguages() {
        if (languages == null) {
            languages = new ArrayList<>();
        }
        return languages;
    }

    public ArrayList<String> getSelectedNames() {
        if (selectedNames == null) {
            selectedNames = new ArrayList<>();
        }
        return selectedNames;
    }

    public void release() {
        if (languages != null) {
            languages.clear();
            languages = null;
        }
        // The dialog is dismissed and cleared only while it is showing.
        if (languageDialog != null && languageDialog.isShowing()) {
            languageDialog.dismissDialog();
            languageDialog = null;
        }
    }

    public void selectLanguage(int index) {
        if (languages != null && !languages.isEmpty() && index < languages.size()) {
            LanguageDto lang = languages.get(index);
            // Tapping the row that is already selected does nothing; otherwise the old flag is
            // cleared so one row stays selected, and the name list is reset to that one entry.
            if (!lang.isSelect) {
                if (selectedLanguage != null) {
                    selectedLanguage.isSelect = false;
                }
                selectedLanguage = lang;
                lang.isSelect = true;
                getSelectedNames().clear();
                getSelectedNames().add(lang.enName);
                // Confirm is enabled only for a language outside the initial names: with initial
                // names [A], picking B enables it and picking A again disables it.
                if (initialNames != null && context instanceof LanguageChoiceActivity) {
                    ((LanguageChoiceActivity) context).setConfirmEnabled(!initialNames.contains(lang.enName));
                }
            }
        }
    }
}
