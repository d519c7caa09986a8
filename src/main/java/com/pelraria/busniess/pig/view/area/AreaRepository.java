/*
 * Lazy singleton that parses the whole area tree on the first getInstance call, then serves the
 * top-level areas and the children of any area by tid. The constructor reads the asset fully,
 * parses it, keeps the top level, and indexes every node recursively while filling in each node's
 * names path.
 */
package com.pelraria.busniess.pig.view.area;

import com.google.gson.reflect.TypeToken;
import com.pelraria.business.AppEnv;
import com.pelraria.lib.common.utils.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The areas of the picker, read once from assets/pig_area.json (a tree of {tid, name, children}).
 */
public class AreaRepository {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile AreaRepository instance;

    private final List<AreaBean> provinces = new ArrayList<>();
    private final Map<String, AreaBean> byTid = new HashMap<>();

    private AreaRepository() {
        List<AreaBean> list = null;
        try (InputStream in = AppEnv.getContext().getAssets().open("pig_area.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            list = GsonUtils.fromJson(out.toString("UTF-8"), new TypeToken<List<AreaBean>>() {
            }.getType());
        } catch (Exception e) {
            // A read or parse failure is only logged; the instance is still created, so the
            // repository stays empty for as long as it lives.
            e.printStackTrace();
        }
        if (list != null) {
            provinces.addAll(list);
            index(list, "");
        }
    }

    public static AreaRepository getInstance() {
        if (instance == null) {
            synchronized (AreaRepository.class) {
                if (instance == null) {
                    instance = new AreaRepository();
                }
            }
        }
        return instance;
    }

    private void index(List<AreaBean> list, String parentNames) {
        for (AreaBean bean : list) {
            // Example: a top-level "A" gets names "A", and its child "B" gets "A B".
            bean.setNames(parentNames.isEmpty() ? bean.getName() : parentNames + " " + bean.getName());
            // All levels share one map, so a repeated tid keeps the node indexed last.
            byTid.put(bean.getTid(), bean);
            if (bean.getChildren() != null) {
                index(bean.getChildren(), bean.getNames());
            }
        }
    }

    public List<AreaBean> getProvinces() {
        // Returns the live list rather than a copy.
        return provinces;
    }

    /**
     * The areas under tid; empty for an unknown tid or a district.
     */
    public List<AreaBean> getChildren(String tid) {
        AreaBean parent = byTid.get(tid);
        // Returns the node's own children list when it has one; an unknown tid or a node without
        // children gets a new empty list.
        return parent != null && parent.getChildren() != null ? parent.getChildren() : new ArrayList<>();
    }
}
