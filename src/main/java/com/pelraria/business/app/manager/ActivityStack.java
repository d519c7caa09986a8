/*
 * Tracks dialogs in a static map grouped by an arbitrary key, so all dialogs tied to one key can
 * be dismissed together. addDialog creates a key's list on demand, and removeDialog drops the key
 * once its list is empty. dismissAll releases and dismisses the key's showing dialogs, then
 * forgets the key.
 */
package com.pelraria.business.app.manager;

import com.pelraria.business.common.view.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityStack {
    // 按 key 分组存放的对话框
    private static Map<Object, ArrayList<BaseDialog>> dialogs = new ConcurrentHashMap<>();

    public static void addDialog(Object key, BaseDialog dialog) {
        ArrayList<BaseDialog> list = null;
        try {
            if (dialogs.containsKey(key)) {
                list = dialogs.get(key);
            }
            // A missing key, or a stored null list, gets a fresh list that is put into the map.
            if (list == null) {
                list = new ArrayList<>();
                dialogs.put(key, list);
            }
            // Duplicates are skipped, so a dialog appears in a key's list at most once.
            if (!list.contains(dialog)) {
                list.add(dialog);
            }
        } catch (Exception e) {
        }
    }

    public synchronized static void removeDialog(Object key, BaseDialog dialog) {
        try {
            if (dialogs.containsKey(key)) {
                ArrayList<BaseDialog> list = dialogs.get(key);
                if (list != null && list.contains(dialog)) {
                    list.remove(dialog);
                    // Removing the key once its list is empty keeps the map from holding empty
                    // lists.
                    if (list.size() == 0) {
                        dialogs.remove(key);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public synchronized static void dismissAll(Object key) {
        try {
            if (dialogs.containsKey(key)) {
                ArrayList<BaseDialog> list = dialogs.get(key);
                if (list != null && list.size() > 0) {
                    Iterator iterator;
                    for (iterator = list.iterator(); iterator.hasNext(); ) {
                        BaseDialog dialog = (BaseDialog) iterator.next();
                        if (dialog != null) {
                            // Only dialogs that are showing get release and dismiss, in that
                            // order; the others are simply dropped when the list is cleared.
                            if (dialog.isShowing()) {
                                dialog.release();
                                dialog.dismiss();
                            }
                        }
                    }
                    list.clear();
                }
                dialogs.remove(key);
            }
        } catch (Exception e) {
        }
    }
}
