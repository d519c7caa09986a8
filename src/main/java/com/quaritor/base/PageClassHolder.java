/*
 * Keeps one static PageDelegate class reference for the whole process and exposes it through a
 * getter.
 */
package com.quaritor.base;

import com.quaritor.base.core.PageDelegate;

/* 全局存储页面的类，且为application有效 */
public class PageClassHolder {
    private static Class<PageDelegate> pageClass;
    public static Class<PageDelegate> getPageClass() {
        return pageClass;
    }
}
