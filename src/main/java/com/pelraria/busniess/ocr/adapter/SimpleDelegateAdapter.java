/*
 * Single-layout version of MultiTypeAdapter: the constructor registers one delegate that accepts
 * every item and reports layoutResId. As a result every row is inflated from that layout and bound
 * by the subclass's convert.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelraria.busniess.ocr.adapter2.CommonViewHolder;
import com.pelraria.busniess.ocr.adapter2.ItemViewDelegate;

import java.util.List;

/**
 * 单布局的Adapter，通过代理完成数据绑定
 */
public abstract class SimpleDelegateAdapter<T> extends MultiTypeAdapter<T> {

    protected Context context;
    protected int layoutResId;
    protected LayoutInflater inflater;
    protected List<T> items;

    public SimpleDelegateAdapter(Context context, final int layoutResId, List<T> items) {
        super(context, items);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.items = items;
        addItemDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewType() {
                // Returned as the layout id that MultiTypeAdapter.createHolder inflates.
                return layoutResId;
            }

            @Override
            public boolean isForViewType(T item, int pos) {
                // 添加多类型的适配对象时 需要重写该方法判断具体类型
                return true;
            }

            @Override
            public final void convert(CommonViewHolder holder, T item, int pos) {
                SimpleDelegateAdapter.this.convert(holder, item, pos);
            }
        });
    }

    //提供给外部实现
    protected abstract void convert(CommonViewHolder holder, T item, int pos);
}
