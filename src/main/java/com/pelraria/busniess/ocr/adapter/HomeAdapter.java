/*
 * Shows a list of document folders in a RecyclerView in three modes: normal, search and delete. In
 * normal mode an optional count header row comes first, and a placeholder row appears when
 * emptyVisible is set. getItemCount and getItemViewType decide the row layout from mode,
 * emptyVisible and countHeaderVisible, and onBindViewHolder maps each position to an entry in
 * documents or searchResults. Search input is held back through searchHandler, deletion goes down
 * a local path or a remote path, and saving to the gallery runs on a worker thread. The methods
 * share documents, searchResults, selectedCount and mode, and every change to them is reported to
 * the optional ActionListener.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.docchange.activity.ChangeHistoryActivity;
import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.activity.DocumentDetailActivity;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.CancelDialog;
import com.pelraria.busniess.ocr.dialog.ItemMoreDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.image.PictureSaveUtil;
import com.pelraria.busniess.ocr.view.RoundCornerImageView;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType. onCreateViewHolder inflates a document row for
     * any code other than TYPE_EMPTY or TYPE_COUNT.
     */
    private static final int TYPE_COUNT = 0;

    private static final int TYPE_EMPTY = 1;

    private static final int TYPE_ITEM = 2;

    /**
     * The numeric values match the mode field's comment. setMode is the path that also resets
     * search results and refreshes the list.
     */
    private static final int MODE_NORMAL = 0;

    private static final int MODE_SEARCH = 1;

    private static final int MODE_DELETE = 2;

    private ActionListener listener;

    Context context;

    boolean allSelected = false;

    /**
     * Count of documents marked selected. setData resets it, selectAll sets it, and onItemClick
     * and the delete paths adjust it. Comparing it with documents.size() gives the "all selected"
     * flag sent to the listener.
     */
    int selectedCount = 0;

    /**
     * The full list, kept in the order set by sortDocuments. setData refills this same instance,
     * and getData returns it directly, so callers hold the same list the adapter draws from.
     */
    public List<DirectoryBean> documents = new ArrayList<>();

    /**
     * Documents whose names match the last search input. In search mode, row positions index
     * straight into this list.
     */
    public List<DirectoryBean> searchResults = new ArrayList<>();

    /**
     * 当前模式：0-普通，1-搜索，2-删除
     */
    public int mode = 0;

    /**
     * Set by setEmpty, which does not refresh the list, so the change shows at the next notify.
     * While true, search and delete modes show only the placeholder row, whatever the lists hold.
     */
    private boolean emptyVisible;

    /**
     * Only read in normal mode. When true, position 0 is the count header and each document row
     * moves down by one.
     */
    private boolean countHeaderVisible;

    private int countValue;

    /**
     * Defaults to false, so documents are ordered newest first until setSortAscending(true) is
     * called.
     */
    private boolean sortAscending;

    /**
     * Runs the delayed search posted by filter(). It uses the looper of the thread that builds the
     * adapter. Mode is checked again because it can change during the 500 ms delay.
     */
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d("aaa", "aaa msg=" + msg.obj + " what=" + msg.what);
            if (mode == MODE_SEARCH) {
                searchResults.clear();
                String input = (String) msg.obj;
                if (!TextUtils.isEmpty(input)) {
                    for (DirectoryBean document : documents) {
                        // The match is a case-sensitive substring test. For example, input "Rec"
                        // matches "Receipt 2" but not "receipt".
                        if (document.name.contains(input)) {
                            searchResults.add(document);
                        }
                    }
                }
                if (listener != null) {
                    listener.onSearchResult(searchResults);
                }
                notifyDataSetChanged();
            }
            // Returning false passes the message on to Handler.handleMessage, which does nothing
            // on a plain Handler.
            return false;
        }
    });

    private String imageRoot;

    /**
     * The context is used to inflate views, read strings and start activities. imageRoot is read
     * once here and used only to build thumbnail paths.
     */
    public HomeAdapter(Context context) {
        this.context = context;
        this.imageRoot = DocumentSyncManager.getImageDir();
    }

    public void setEmpty(boolean visible) {
        emptyVisible = visible;
    }

    public void setHistoryCount(boolean countHeaderVisible, int countValue) {
        this.countHeaderVisible = countHeaderVisible;
        this.countValue = countValue;
        notifyDataSetChanged();
    }

    /**
     * Refills the existing list rather than swapping the reference, so a list obtained from
     * getData stays current. Null input becomes an empty list. The listener then gets (true, 0)
     * for an empty list, or for example (false, 0) for five documents.
     */
    public void setData(List<DirectoryBean> directories) {
        if (directories == null) {
            directories = new ArrayList<>();
        }
        if (documents == null) {
            documents = new ArrayList<>();
        }
        if (documents.size() > 0) {
            documents.clear();
        }
        documents.addAll(directories);
        sortDocuments();
        selectedCount = 0;
        if (listener != null) {
            listener.onSelectChanged(documents.size() == 0, selectedCount);
        }
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        // Setting the same mode again does nothing. Entering search clears old results and sends
        // the empty list to the listener. Leaving search keeps searchResults as they are.
        if (mode != this.mode) {
            this.mode = mode;
            if (mode == MODE_SEARCH) {
                searchResults.clear();
                if (listener != null) {
                    listener.onSearchResult(searchResults);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置排序方式：true=升序（最早优先），false=降序（最新优先）
     */
    public void setSortAscending(boolean ascending) {
        this.sortAscending = ascending;
        sortDocuments();
        notifyDataSetChanged();
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    /**
     * Both branches compare the values from parseTime, with the arguments swapped for descending
     * order. For example, with times parsed to 100 and 200, descending puts 200 first.
     * Collections.sort is stable, so entries with equal times keep their relative order.
     */
    private void sortDocuments() {
        if (documents == null || documents.isEmpty()) return;
        if (!sortAscending) {
            Collections.sort(documents, (a, b) -> {
                long timeA = parseTime(a);
                long timeB = parseTime(b);
                return Long.compare(timeB, timeA);
            });
        } else {
            Collections.sort(documents, (a, b) -> {
                long timeA = parseTime(a);
                long timeB = parseTime(b);
                return Long.compare(timeA, timeB);
            });
        }
    }

    /**
     * The ordering depends entirely on what OcrRequestModel.parseTime returns for the bean's time
     * text.
     */
    private static long parseTime(DirectoryBean doc) {
        return OcrRequestModel.parseTime(doc.time);
    }

    /**
     * Sets the flag on every document and makes the count either the full size or 0. When
     * deselecting an empty list, the first listener argument is still true, because 0 equals 0.
     */
    public void selectAll(boolean isSelect) {
        allSelected = isSelect;
        // 埋点：全选或全部取消
        EventLogger.logPageEvent("100007", isSelect ? "3" : "4", "click");
        for (DirectoryBean document : documents) {
            document.isSelected = isSelect;
        }
        selectedCount = isSelect ? documents.size() : 0;
        if (listener != null) {
            listener.onSelectChanged(selectedCount == documents.size(), selectedCount);
        }
        notifyDataSetChanged();
    }

    /**
     * Removing pending what=1 messages before each post means only the last input within 500 ms is
     * searched. For example, "a", "ab" and "abc" typed 200 ms apart produce one search for "abc",
     * 500 ms after the last key. Empty input clears the results at once. Outside search mode,
     * input is ignored.
     */
    public void filter(String input) {
        if (mode == MODE_SEARCH) {
            searchHandler.removeMessages(1);
            if (TextUtils.isEmpty(input)) {
                searchResults.clear();
                if (listener != null) {
                    listener.onSearchResult(searchResults);
                }
                notifyDataSetChanged();
            } else {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = input;
                searchHandler.sendMessageDelayed(message, 500);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_home_doc_empty, parent, false);
            return new EmptyViewHolder(emptyView);
        } else if (type == TYPE_COUNT) {
            View countView = LayoutInflater.from(context).inflate(R.layout.item_home_change_h, parent, false);
            return new CountViewHolder(countView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_layout, parent, false);
            return new DocumentViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        // The type is recomputed from the position. The instanceof checks below skip binding when
        // the holder class does not match that type.
        int type = getItemViewType(index);
        if (type == TYPE_EMPTY) {
            EmptyViewHolder vh = null;
            if (holder instanceof EmptyViewHolder) {
                vh = (EmptyViewHolder) holder;
            }
            if (vh == null) return;
            // The placeholder text depends on the mode. In normal mode with no logged-in user, the
            // sign-in text and the login button replace the usual tip.
            boolean normalMode = mode == MODE_NORMAL;
            int emptyTipRes;
            if (normalMode) {
                emptyTipRes = R.string.home_empty_tips;
            } else if (mode == MODE_SEARCH) {
                emptyTipRes = R.string.no_search_found;
            } else if (mode == MODE_DELETE) {
                emptyTipRes = R.string.no_document_temporarily;
            } else {
                emptyTipRes = 0;
            }
            boolean loggedIn = LoginState.isLoggedIn();
            if (vh.emptyText != null) {
                vh.emptyText.setText(normalMode && !loggedIn ? R.string.home_empty_sign_in : emptyTipRes);
            }
            if (vh.emptyLogin != null) {
                vh.emptyLogin.setVisibility(normalMode && !loggedIn ? View.VISIBLE : View.GONE);
                // The click listener is attached even while the button is hidden, so it is ready
                // once the button becomes visible.
                vh.emptyLogin.setOnClickListener(v -> onLoginClick(v));
            }
        } else if (getItemViewType(index) == TYPE_COUNT) {
            CountViewHolder vh = null;
            if (holder instanceof CountViewHolder) {
                vh = (CountViewHolder) holder;
            }
            if (vh == null) return;
            // Appending "" turns the int into a String. Passing the int directly would call the
            // setText overload that takes a resource id.
            vh.countView.setText(countValue + "");
            vh.itemView.setOnClickListener(v -> onChangeHistoryClick(v));
        } else {
            DocumentViewHolder vh = null;
            if (holder instanceof DocumentViewHolder) {
                vh = (DocumentViewHolder) holder;
            }
            if (vh == null) return;
            DirectoryBean document = null;
            // Search mode uses the position as is, and delete mode only checks bounds. Normal mode
            // subtracts the header row. For example, with the header shown, position 3 maps to
            // documents.get(2).
            if (mode == MODE_SEARCH) {
                document = searchResults.get(index);
            } else if (mode == MODE_DELETE) {
                if (index < documents.size()) {
                    document = documents.get(index);
                }
            } else {
                int i = index;
                if (countHeaderVisible) {
                    i -= 1;
                }
                if (i >= 0 && i < documents.size()) {
                    document = documents.get(i);
                }
            }
            // An out-of-range position leaves the holder's previous content and listeners
            // unchanged.
            if (document == null) return;
            if (vh.select != null) {
                vh.select.setVisibility(mode == MODE_DELETE ? View.VISIBLE : View.GONE);
                vh.select.setSelected(document.isSelected);
            }
            if (vh.name != null) {
                vh.name.setText(document.name);
            }
            if (vh.date != null) {
                vh.date.setText(document.time);
            }
            if (vh.number != null) {
                vh.number.setText(String.valueOf(document.fileCount));
            }
            // The thumbnail is the first page. The edited image name wins, and otherwise the file
            // under "original" is used. For example, root "/img", docId 42 and imgName "p.jpg"
            // give "/img/42/p.jpg".
            if (vh.image != null && document.fileNameList != null && !document.fileNameList.isEmpty()) {
                DocumentDetailBean detail = document.fileNameList.get(0);
                if (detail != null) {
                    String imgUrl;
                    if (!StringUtils.isEmpty(detail.imgName)) {
                        imgUrl = imageRoot + "/" + document.docId + "/" + detail.imgName;
                    } else {
                        imgUrl = imageRoot + "/" + document.docId + "/original/" + detail.fileName;
                    }
                    ImageLoader.load(context, vh.image, imgUrl);
                }
            }
            if (vh.sync != null) {
                // operateType 3, or a fileNames list that hasCloudFile accepts, shows the syncing
                // icon. operateType 1 shows the unsynced icon. Any other value shows synced.
                if (document.operateType == 3 || hasCloudFile(document.fileNames)) {
                    vh.sync.setImageResource(R.drawable.home_syncing);
                } else if (document.operateType == 1) {
                    vh.sync.setImageResource(R.drawable.home_unsync);
                } else {
                    vh.sync.setImageResource(R.drawable.home_synced);
                }
            }
            // The listeners are set again on every bind, so a recycled holder always acts on the
            // document it currently shows.
            final DirectoryBean current = document;
            if (vh.layout != null) {
                vh.layout.setOnClickListener(v -> onItemClick(current, v));
            }
            if (vh.delete != null) {
                // The holder is passed along so the delete can later read its layout position for
                // notifyItemRemoved.
                vh.delete.setOnClickListener(v -> onDeleteClick(current, holder, v));
            }
            if (vh.more != null) {
                vh.more.setOnClickListener(v -> onMoreClick(current, v));
            }
        }
    }

    private void onLoginClick(View v) {
        EventTracker.trackEvent(context, "homepage_login", "click");
        LoginOcrActivity.start(context);
    }

    private void onChangeHistoryClick(View v) {
        Intent intent = new Intent(context, ChangeHistoryActivity.class);
        ((BaseActivity) context).startActivityWithFlag(intent, true);
    }

    /**
     * Nothing happens except a toast while DocumentSyncManager reports a sync running. In delete
     * mode a tap toggles selection. Otherwise it opens the detail screen, but only when the
     * context is a BaseActivity.
     */
    private void onItemClick(DirectoryBean document, View v) {
        if (DocumentSyncManager.getInstance().isRunning()) {
            ToastUtils2.show(AppEnv.getContext().getResources().getString(R.string.s_file_syncing));
            return;
        }
        EventTracker.trackEvent(context, "homepage_files", "click");
        if (mode == MODE_DELETE) {
            if (document != null) {
                document.isSelected = !document.isSelected;
                // For example, with 2 of 5 selected, tapping an unselected row gives count 3 and
                // the listener gets (false, 3). Reaching 5 gives (true, 5).
                selectedCount += document.isSelected ? 1 : -1;
                if (listener != null) {
                    listener.onSelectChanged(selectedCount == documents.size(), selectedCount);
                }
                notifyDataSetChanged();
            }
        } else if (context instanceof BaseActivity) {
            Intent intent = new Intent(context, DocumentDetailActivity.class);
            // The id goes into the extra as a String, and the page list goes in as a parcelable
            // array list.
            intent.putExtra("data_document_id", String.valueOf(document.docId));
            intent.putExtra("data_document_name", document.name);
            intent.putParcelableArrayListExtra("data_document_picture_list", document.fileNameList);
            ((BaseActivity) context).startActivityWithFlag(intent, true);
        }
    }

    /**
     * 删除逻辑
     * - 未登录或 docId < 0：直接本地删除
     * - 其余情况：先请求云端删除，再删除本地数据
     */
    private void onDeleteClick(DirectoryBean doc, RecyclerView.ViewHolder holder, View v) {
        if (doc == null) return;
        // 埋点：点击删除按钮
        EventLogger.logPageEvent("100004", "7", "click");
        // 判断是否只需本地删除
        boolean deleteLocal = doc.docId < 0 || !LoginState.isLoggedIn();
        // 弹出确认删除提示框
        v.setClickable(false);
        CancelDialog.Builder newDialog = new CancelDialog.Builder(context).create();
        // The remote tip is formatted with 7 when MemberModel reports isVip, and with 3 otherwise.
        String msg = deleteLocal ? AppEnv.getContext().getResources().getString(R.string.s_local_file_cancel) :
                AppEnv.getContext().getResources().getString(R.string.s_home_cancel_tips, MemberModel.getInstance().isVip() ? 7 : 3);
        newDialog.setCancelTips(msg)
                .setSureText(AppEnv.getContext().getResources().getString(R.string.s_confirm_delete))
                .setOnDismissListener(dialog -> restoreClickable(v, dialog))
                .setListener(() -> deleteDocument(doc, deleteLocal, holder))
                .show();
    }

    /**
     * The dialog argument is ignored. It is there only to match the dismiss listener's signature.
     */
    private static void restoreClickable(View v, DialogInterface dialog) {
        v.setClickable(true);
    }

    /**
     * 执行删除操作
     * - deleteLocal=true：直接本地删除
     * - deleteLocal=false：先请求云端删除，完成后删除本地数据
     */
    private void deleteDocument(DirectoryBean doc, boolean deleteLocal, RecyclerView.ViewHolder holder) {
        if (doc == null) return;
        // The sync state is checked again at confirm time, because a sync may have started while
        // the dialog was open.
        if (DocumentSyncManager.getInstance().isRunning()) {
            ToastUtils2.show(AppEnv.getContext().getResources().getString(R.string.s_file_syncing));
            return;
        }
        if (deleteLocal) {
            // 本地删除（未登录 或 docId < 0）
            if (mode == MODE_SEARCH && searchResults != null) {
                searchResults.remove(doc);
            }
            if (documents != null) {
                documents.remove(doc);
            }
            ThreadUtils2.execute(() -> deleteFiles(doc));
            // Only the row at the holder's current layout position is animated out, rather than
            // the whole list being rebound.
            notifyItemRemoved(holder.getLayoutPosition());

            // 空列表回调
            if (mode == MODE_SEARCH) {
                if (searchResults == null || searchResults.size() == 0) {
                    if (listener != null) listener.onDataEmpty();
                }
            } else {
                if (documents == null || documents.size() == 0) {
                    if (listener != null) listener.onDataEmpty();
                }
            }
            // 更新删除模式选中状态
            if (mode == MODE_DELETE) {
                // The count drops only when the removed document was counted as selected. The flag
                // then compares it with the already shrunk list.
                if (doc.isSelected) selectedCount--;
                if (listener != null) {
                    listener.onSelectChanged(selectedCount == documents.size(), selectedCount);
                }
            }
            return;
        }
        // 云端删除
        if (listener != null) listener.onShowLoading();
        OcrRequestModel.setDocType("" + doc.docId, "0", new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                refreshAfterDelete();
            }

            @Override
            public void onFailure(String code, String msg) {
                refreshAfterDelete();
            }

            private void refreshAfterDelete() {
                if (doc == null) return;
                if (listener != null) listener.onHideLoading();
                if (mode == MODE_SEARCH && searchResults != null) {
                    searchResults.remove(doc);
                }
                if (documents != null) {
                    documents.remove(doc);
                }
                // Unlike the local path, this one keeps the files and the OCR text. It updates the
                // directory record with 1 and the current formatted time on a worker thread.
                ThreadUtils2.execute(() -> deleteFromDatabase(doc));
                notifyItemRemoved(holder.getLayoutPosition());
                if (mode == MODE_SEARCH) {
                    if (searchResults == null || searchResults.size() == 0) {
                        if (listener != null) listener.onDataEmpty();
                    }
                } else {
                    if (documents == null || documents.size() == 0) {
                        if (listener != null) listener.onDataEmpty();
                    }
                }
                if (mode == MODE_DELETE) {
                    if (doc.isSelected) selectedCount--;
                    if (listener != null) {
                        listener.onSelectChanged(selectedCount == documents.size(), selectedCount);
                    }
                }
            }

            private void deleteFromDatabase(DirectoryBean doc) {
                DirectoryRepository.updateDirectoryField(doc.docId, 1, OcrRequestModel.formatNow());
            }
        });
    }

    /**
     * Removes the directory record, the OCR text entries listed in fileNames, and the image folder
     * for the docId. The folder path is read fresh from DocumentSyncManager.getImageDir rather
     * than from imageRoot.
     */
    private static void deleteFiles(DirectoryBean direrory) {
        DirectoryRepository.deleteDirectory(direrory.docId);
        OcrTextRepository.deleteOcrTexts(direrory.fileNames);
        DoodleFileUtils.deleteDir(DocumentSyncManager.getImageDir() + "/" + direrory.docId);
    }

    /**
     * Rename and share are handed to the ActionListener. Save is handled inside this adapter.
     * Every choice first logs its own event.
     */
    private void onMoreClick(DirectoryBean doc, View v) {
        // 埋点：点击更多
        EventLogger.logPageEvent("100004", "8", "click");
        if (DocumentSyncManager.getInstance().isRunning()) {
            ToastUtils2.show(AppEnv.getContext().getResources().getString(R.string.s_file_syncing));
            return;
        }
        // 埋点：展示更多菜单
        ItemMoreDialog.Builder newDialog = new ItemMoreDialog.Builder(v.getContext()).create();
        EventLogger.logPageEvent("100006", "", "show");
        newDialog.showDialog();
        newDialog.setListener(new ItemMoreDialog.ItemMoreListener() {
            @Override
            public void onRename() {
                EventLogger.logPageEvent("100006", "1", "click");
                if (listener != null) {
                    listener.onRename(doc);
                }
            }

            @Override
            public void onSave() {
                EventLogger.logPageEvent("100006", "3", "click");
                saveDocument(doc);
            }

            @Override
            public void onShare() {
                EventLogger.logPageEvent("100006", "2", "click");
                if (listener != null) {
                    listener.onShare(doc);
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy. A caller that changes it must notify the adapter itself.
     */
    public List<DirectoryBean> getData() {
        return documents;
    }

    /**
     * fileNames 含 "local" 且其中存在不以 "local" 开头的文件时返回 true
     */
    private boolean hasCloudFile(String fileNames) {
        // For example, "local_a,b" gives true because "b" lacks the prefix, "local_a,local_b"
        // gives false, and "a,b" fails the first check. "a_local" contains the text but lacks the
        // prefix, so it gives true.
        if (!fileNames.contains("local")) {
            return false;
        }
        String[] files = fileNames.split(",");
        for (String file : files) {
            if (!file.startsWith("local")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        if (mode == MODE_SEARCH) {
            if (emptyVisible) {
                return 1;
            } else {
                return searchResults.size();
            }
        } else if (mode == MODE_DELETE) {
            if (emptyVisible) {
                return 1;
            } else {
                return documents.size();
            }
        } else {
            if (emptyVisible) {
                if (countHeaderVisible) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                if (countHeaderVisible) {
                    return documents.size() + 1;
                } else {
                    return documents.size();
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mode == MODE_SEARCH) {
            if (position == 0 && emptyVisible) {
                return TYPE_EMPTY;
            } else {
                return TYPE_ITEM;
            }
        } else if (mode == MODE_DELETE) {
            if (position == 0 && emptyVisible) {
                return TYPE_EMPTY;
            } else {
                return TYPE_ITEM;
            }
        } else {
            if (position == 0) {
                if (emptyVisible) {
                    if (countHeaderVisible) {
                        return TYPE_COUNT;
                    } else {
                        return TYPE_EMPTY;
                    }
                } else {
                    if (countHeaderVisible) {
                        return TYPE_COUNT;
                    } else {
                        return TYPE_ITEM;
                    }
                }
            } else if (position == 1) {
                if (emptyVisible && countHeaderVisible) {
                    return TYPE_EMPTY;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                return TYPE_ITEM;
            }
        }
    }

    /**
     * Does nothing outside delete mode. Each call lowers the count by exactly one without looking
     * at any document, then reports the new state.
     */
    public void refreshSelectedCount() {
        if (mode == MODE_DELETE) {
            selectedCount--;
            if (listener != null) {
                listener.onSelectChanged(selectedCount == documents.size(), selectedCount);
            }
        }
    }

    private void saveDocument(DirectoryBean directory) {
        // A missing directory or an empty page list shows the failure toast at once, with no
        // loading shown.
        if (directory == null || directory.fileNameList == null || directory.fileNameList.isEmpty()) {
            ToastUtils2.show(context.getString(R.string.s_save_fail));
            return;
        }
        if (listener != null) {
            listener.onShowLoading();
        }
        ThreadUtils2.execute(() -> saveImages(directory));
    }

    private void saveImages(DirectoryBean directory) {
        // A null page or a file missing on disk is skipped. An exception on one image is printed
        // and the loop goes on to the next page.
        for (int index = 0; index < directory.fileNameList.size(); index++) {
            DocumentDetailBean apiDetail = directory.fileNameList.get(index);
            if (apiDetail == null) continue;
            String path = null;
            if (!StringUtils.isEmpty(apiDetail.imgName)) {
                // These paths join the directory returned by OcrSettings with the name and no
                // added separator, so that return value decides the slash.
                path = OcrSettings.getImageDir(String.valueOf(directory.docId)) + apiDetail.imgName;
            } else {
                path = OcrSettings.getOriginalDir(String.valueOf(directory.docId)) + apiDetail.fileName;
            }
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    try {
                        // Each gallery copy is named after the document plus the current millis,
                        // for example "Notes_<millis>.jpg", so saving the same document again does
                        // not reuse names.
                        PictureSaveUtil.saveImageToGallery(file.getAbsolutePath(), directory.name + "_" + System.currentTimeMillis() + ".jpg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The toast and onHideLoading go through ThreadUtils.post instead of being called on the
        // worker thread. They run after the loop even when some pages were skipped.
        ThreadUtils.post(this::notifySaved);
    }

    private void notifySaved() {
        ToastUtils2.show(context.getString(R.string.s_already_save));
        if (listener != null) {
            listener.onHideLoading();
        }
    }

    /**
     * Every callback site checks for null, so the adapter still works with no listener set.
     */
    public void setActionListener(ActionListener l) {
        this.listener = l;
    }

    /**
     * Callbacks come on the UI thread. onSelectChanged's first argument is true when the
     * selected count equals the list size.
     */
    public interface ActionListener {
        void onSearchResult(List<DirectoryBean> searchResults);

        void onHideLoading();

        void onSelectChanged(boolean allSelected, int selectedCount);

        void onShowLoading();

        void onRename(DirectoryBean document);

        void onShare(DirectoryBean document);

        void onDataEmpty();
    }

    private static class CountViewHolder extends RecyclerView.ViewHolder {
        TextView countView;

        public CountViewHolder(@NonNull View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.tv_count);
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView emptyText;
        TextView emptyLogin;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyText = itemView.findViewById(R.id.tv_empty_text);
            emptyLogin = itemView.findViewById(R.id.tv_empty_login);
        }
    }

    /**
     * findViewById returns null for any id missing from the layout. onBindViewHolder checks each
     * field before using it.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout layout;

        public RoundCornerImageView image;

        public TextView name;

        public TextView date;

        public TextView number;

        public ImageView sync;

        public ImageView select;

        public TextView more;

        public TextView delete;

        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.cl_layout);
            image = itemView.findViewById(R.id.iv_image);
            name = itemView.findViewById(R.id.tv_name);
            date = itemView.findViewById(R.id.tv_date);
            number = itemView.findViewById(R.id.tv_number);
            delete = itemView.findViewById(R.id.tv_delete);
            more = itemView.findViewById(R.id.tv_more);
            select = itemView.findViewById(R.id.iv_select);
            sync = itemView.findViewById(R.id.iv_sync);
        }
    }
}
