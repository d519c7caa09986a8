/*
 * Binds and clears the two views every BaseRVFragment uses. bind looks up the list and the
 * swipe-refresh layout by resource id and fails if either is missing. unbind sets both fields back
 * to null.
 */
package com.pelraria.busniess.pig.fragment;

import com.quaritor.scanner.R;

public class BaseRVFragment$$ViewBinder<T extends BaseRVFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.lb, "field 'mRecyclerView'"), R.id.lb, "field 'mRecyclerView'");
        target.swiperefreshlayout = finder.castView(finder.findRequiredView(source, R.id.oa, "field 'swiperefreshlayout'"), R.id.oa, "field 'swiperefreshlayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.swiperefreshlayout = null;
    }
}
