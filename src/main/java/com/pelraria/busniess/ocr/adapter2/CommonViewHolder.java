/*
 * Wraps one RecyclerView item view, built by create, and caches child views by id so that repeated
 * binds skip findViewById. setText goes through getView and returns the holder, so calls can be
 * chained.
 */
package com.pelraria.busniess.ocr.adapter2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private Context context;
    private View rootView;


    public CommonViewHolder(Context context,View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }

    public static CommonViewHolder create(Context context,ViewGroup parent,int layoutId){
        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context,view);
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        // A hit returns the cached view. A miss searches rootView and stores the result, but a
        // stored null reads back as a miss, so an id with no view is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // This cast is unchecked, so a mismatched target type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public View getConvertView() {
        return rootView;
    }

    public CommonViewHolder setText2(int viewId, String s) {
        TextView textView = getView(viewId);
        textView.setText(s);
        return this;
    }

    public CommonViewHolder setText(int viewId, String s) {
        return setText2(viewId, s);
    }



}
