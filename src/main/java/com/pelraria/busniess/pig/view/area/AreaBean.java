/*
 * Gson model of one node of the area tree; children holds the next level down.
 */
package com.pelraria.busniess.pig.view.area;

import java.util.List;

/**
 * One province, city or district of the area picker. names is the whole path, e.g.
 * "广东省 深圳市 南山区"; AreaRepository fills it in.
 */
public class AreaBean {
    private String tid;
    private String name;
    private List<AreaBean> children;
    /**
     * Transient, so Gson neither reads nor writes it; only the package-private setNames fills it.
     */
    private transient String names;

    public String getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public List<AreaBean> getChildren() {
        return children;
    }

    public String getNames() {
        return names;
    }

    void setNames(String names) {
        this.names = names;
    }
}
