/*
 * Supplies the view model class and binding config that a base page is built from.
 */
package com.quaritor.base.core;

public interface BindingProvider<VM> {
    /* 返回ViewModel的Class实例 */
    Class<VM> getViewModelClass();

    /* 返回BindingConfig */
    BindingConfig getBindingConfig();
}
