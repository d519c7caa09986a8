/*
 * Wraps whatever adapter is set behind a header adapter, so header views added with addHeaderView
 * appear as the first rows of one list. setAdapter builds a ConcatAdapter from the one shared
 * HeaderAdapter and the given adapter, and the ConcatAdapter maps list positions onto each of
 * them. Headers added after setAdapter still show, because the HeaderAdapter reports each
 * insertion and the ConcatAdapter passes it on.
 */
package com.pelraria.common.view.xrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views placed above the adapter's items. This list has neither the
 * pull-to-refresh nor the load-more gesture, so their switches, refreshComplete and setNoMore do
 * nothing.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * A single header adapter for the life of the view, reused by every setAdapter call, so
     * headers added before or after setting an adapter stay when the adapter is replaced.
     */
    private final HeaderAdapter headerAdapter = new HeaderAdapter();

    public XRecyclerView(@NonNull Context context) {
        super(context);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Headers show in the order they were added, above every item of the adapter.
     */
    public void addHeaderView(View view) {
        headerAdapter.add(view);
    }

    /** The adapter's own positions stay 0-based; the headers come first through a ConcatAdapter. */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Null clears the list without wrapping, so the headers also disappear until an adapter is
        // set again.
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // A new ConcatAdapter is built on each call, but the header adapter inside it is the same
        // instance every time.
        super.setAdapter(new ConcatAdapter(headerAdapter, adapter));
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
    }

    public void setNoMore(boolean noMore) {
    }

    public void refreshComplete() {
    }

    /**
     * Serves each header View as its own row; nothing is bound, since the view already carries its
     * content.
     */
    private static class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<View> headers = new ArrayList<>();

        void add(View view) {
            headers.add(view);
            // The new header's position is the last index, and the notification lets an attached
            // ConcatAdapter insert just that row.
            notifyItemInserted(headers.size() - 1);
        }

        /**
         * Position 0 gives type -1000 and position 2 gives -1002; onCreateViewHolder reverses the
         * mapping.
         */
        @Override
        public int getItemViewType(int position) {
            // One view type per header, so each holder keeps its own header view.
            return -1000 - position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inverts the view type back to the header index, so type -1002 gives index 2.
            View view = headers.get(-1000 - viewType);
            // Params are set only when the view has none, so a header's own sizing is kept;
            // otherwise it spans the width and wraps its height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return headers.size();
        }
    }
}
