/*
 * Extends the base fragment with a vertical list that supports pull-to-refresh and load-more. A
 * subclass calls createAdapter with an adapter class, which is built by reflection through a
 * Context constructor. The list's layout manager, adapter, refresh colours and listeners are then
 * wired up. A refresh gesture calls onRefresh2, and reaching the last item while scrolling is idle
 * calls onLoadMore; hasMore, page and pageSize are left for subclasses to maintain.
 */
package com.pelraria.busniess.pig.fragment;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;

import com.quaritor.scanner.R;
import com.pelraria.busniess.pig.contract.PigContract;

import java.lang.reflect.Constructor;

public abstract class BaseRVFragment<T extends PigContract.Presenter, T1> extends BaseFragment<T> {
    @Bind(R.id.lb)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.oa)
    protected SwipeRefreshLayout swiperefreshlayout;

    protected LinearLayoutManager layoutManager;
    protected T1 adapter;

    /**
     * Load-more can only fire while this is true.
     */
    protected boolean hasMore = true;
    protected int page = 1;
    protected int pageSize = 20;

    protected void setupRecyclerView() {
        if (null != mRecyclerView) {
            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
        }

        // Without an adapter, the list gets only its layout manager and no refresh or scroll
        // listeners.
        if (null != adapter) {
            mRecyclerView.setAdapter((RecyclerView.Adapter) adapter);

            swiperefreshlayout.setColorSchemeResources(R.color.e8);
            swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefresh2();
                }
            });

            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                // Updated on every scroll, so the idle check compares against the last position
                // seen.
                int lastVisiblePosition;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (hasMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Fires when the last visible item is the final one; for example, with 20
                        // items, position 19 plus 1 equals 20.
                        if ((lastVisiblePosition + 1) == ((RecyclerView.Adapter) adapter).getItemCount()) {
                            onLoadMore();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                }
            });
        }
    }

    /**
     * The adapter class needs a constructor taking one Context; if instantiate returns null,
     * setupRecyclerView skips the adapter and its listeners.
     */
    protected void createAdapter(Class<? extends RecyclerView.Adapter> clazz) {
        adapter = (T1) instantiate(clazz);
        setupRecyclerView();
    }

    public Object instantiate(Class<?> clazz) {
        Object mInstance = null;
        try {
            // Using getDeclaredConstructor with setAccessible lets non-public constructors work
            // too; context is the activity stored in onCreateView.
            Constructor<?> con = clazz.getDeclaredConstructor(Context.class);
            con.setAccessible(true);
            mInstance = con.newInstance(context);
        } catch (Exception e) {
            Log.e("createInstance", e.getMessage());
        }

        return mInstance;
    }

    public abstract void onRefresh2();

    public abstract void onLoadMore();
}
