/*
 * Base ViewPager adapter that inflates one layout per page and lets subclasses fill it in
 * bindView. instantiateItem obtains a view, adds it to the container and binds the item at that
 * index; destroyItem removes it. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged makes the pager recreate and rebind every page.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 按布局资源创建页面视图的pagerAdapter，使用方式与recyclerView的adapter相似
 * 子类通过bindView绑定每页数据
 */
public abstract class InflatingPagerAdapter<T> extends PagerAdapter {
    private List<T> items;
    private int layoutResId;
    private LayoutInflater inflater;
    private View currentView;
    private LruCache<Integer, View> viewCache;

    public InflatingPagerAdapter(Context context, int layoutId, ArrayList<T> items) {
        this.items = items;
        this.layoutResId = layoutId;
        inflater = LayoutInflater.from(context);
        // Holds up to 20 views keyed by position; obtainView looks here before inflating.
        viewCache = new LruCache<Integer, View>(20);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        View view = obtainView(container, i);
        container.addView(view);
        bindView(view, items.get(i), i);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object view) {
        View v = (View) view;
        ((ViewPager) container).removeView(v);
    }

    public View obtainView(ViewGroup parent, int pos) {
        View view = viewCache.get(pos);
        if (view == null) {
            // attachToRoot is false because instantiateItem adds the view itself.
            view = inflater.inflate(layoutResId, parent, false);
        }
        // The tag records the page index this view was obtained for.
        view.setTag(pos);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view is its own key object, as returned by instantiateItem.
        return view == o;
    }

    public abstract void bindView(View view, T item, int pos);

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View) object;
    }
}
