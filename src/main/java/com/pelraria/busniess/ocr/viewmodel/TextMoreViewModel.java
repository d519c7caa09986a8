/*
 * Loads one directory and its document entries for a text list screen and publishes them through
 * bound fields. loadDirectory reads the directory on an io thread and fills each entry's docId,
 * image and file paths and recognized text. It then sets directory, documents and firstImage on
 * the main thread. Until a load finishes, documents holds an empty list.
 */
package com.pelraria.busniess.ocr.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TextMoreViewModel extends BaseViewModel {

    public ObservableField<String> title = new ObservableField("");
    public ObservableField<Boolean> isLoading = new ObservableField(false);
    public ObservableField<String> docId = new ObservableField("");
    public ObservableField<String> addButtonText = new ObservableField(AppEnv.getContext().getString(R.string.s_continue_add));
    public ObservableField<DirectoryBean> directory = new ObservableField<>();
    public ObservableField<String> firstImage = new ObservableField<>("");
    public ObservableField<ArrayList<DocumentDetailBean>> documents = new ObservableField<>(new ArrayList<>());

    public TextMoreViewModel(Application application) {
        super(application);
    }

    /**
     * title and docId are set at once on the calling thread, while the directory data arrives
     * later on the main thread.
     */
    public void loadDirectory(String docId, String title) {
        this.title.set(title);
        this.docId.set(docId);
        //加载其他数据
        Observable.just(0)
                .flatMap(new Func1<Integer, Observable<DirectoryBean>>() {
                    @Override
                    public Observable<DirectoryBean> call(Integer integer) {
                        return Observable.just(DirectoryRepository.getDirectory(StringUtils.parseNumber(docId)));
                    }
                })
                .map(new Func1<DirectoryBean, DirectoryBean>() {
                    @Override
                    public DirectoryBean call(DirectoryBean bean) {
                        // A null directory, or one without entries, passes through unchanged.
                        if (bean != null && bean.fileNameList != null && !bean.fileNameList.isEmpty()) {
                            String prefix = OcrSettings.getImageDir(docId);
                            String prefix2 = OcrSettings.getFileDir(docId);
                            for (DocumentDetailBean documentDetailBean : bean.fileNameList) {
                                // Every entry gets the parsed docId of the directory it came from.
                                documentDetailBean.docId = StringUtils.parseNumber(docId);
                                if (!StringUtils.isEmpty(documentDetailBean.imgName)) {
                                    // The image path is the image directory prefix plus imgName,
                                    // and updateImg records that an image exists for the
                                    // firstImage choice.
                                    documentDetailBean.imgUrl = prefix + documentDetailBean.imgName;
                                    documentDetailBean.updateImg = true;
                                }
                                if (!StringUtils.isEmpty(documentDetailBean.fileName)) {
                                    documentDetailBean.filePath = prefix2 + documentDetailBean.fileName;
                                }
                                // Text is looked up by fileName even when that name is empty;
                                // isHasText is true only for non-empty text.
                                documentDetailBean.text = OcrTextRepository.getTextByName(documentDetailBean.fileName);
                                documentDetailBean.isHasText = !TextUtils.isEmpty(documentDetailBean.text);
                            }
                            return bean;
                        } else {
                            return bean;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DirectoryBean>() {
                    @Override
                    public void call(DirectoryBean directoryBean) {
                        // directory is set even when null, but documents and firstImage then keep
                        // their earlier values.
                        directory.set(directoryBean);
                        if (directoryBean == null || directoryBean.fileNameList == null
                                || directoryBean.fileNameList.isEmpty()) { //空白文档
                            return;
                        }
                        documents.set(directoryBean.fileNameList);
                        DocumentDetailBean documentDetailBeans = directoryBean.fileNameList.get(0);
                        if (documentDetailBeans != null) {
                            // The first entry shows its image when it has one, otherwise its file
                            // path.
                            firstImage.set(documentDetailBeans.updateImg ? documentDetailBeans.imgUrl : documentDetailBeans.filePath);
                        }
                    }
                });
    }
}
