/*
 * Generic ViewPager adapter. instantiateItem obtains a page view for a position, adds it to the
 * container and then lets the subclass fill it through bindView with the item at that position.
 * Pages are identified by the view itself. getItemPosition reports POSITION_NONE, so after
 * notifyDataSetChanged the pager drops and recreates every page.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseVPAdapter<T> extends PagerAdapter {

    private View primaryView;

    private List<T> items;

    private int layoutRes;

    private LayoutInflater inflater;

    private LruCache<Integer, View> viewCache;


    public BaseVPAdapter(Context context, int layoutRes, List<T> items) {
        this.items = items;
        this.layoutRes = layoutRes;
        inflater = LayoutInflater.from(context);
        viewCache = new LruCache<>(20);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = obtainView(container, position);
        container.addView(itemView);
        // Binding runs after addView, so bindView receives a view that is already attached to the
        // container.
        bindView(itemView, items.get(position), position);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        // The cast assumes the container is a ViewPager. Any other container throws
        // ClassCastException here.
        ViewPager vp = (ViewPager) container;
        vp.removeView(itemView);
    }

    public View obtainView(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = inflater.inflate(layoutRes, container, false);
        }
        // The tag holds the page position, so code that has only the view can find which item it
        // shows.
        view.setTag(position);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryView = (View) object;
    }

    public abstract void bindView(View itemView, T data, int position);

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
