package com.pelraria.business.app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class WrapperActivity extends AppCompatActivity {

    /**
     * 组装过程
     *
     * @param savedInstanceState 缓存
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is fixed: initViews, initBinding, initData, afterCreate, all after
        // super.onCreate. Anything built in initBinding is not yet available in initViews.
        super.onCreate(savedInstanceState);
        initViews();
        initBinding();
        initData();
        afterCreate();
    }

    /**
     * Initialization view
     */
    protected abstract void initViews();

    /**
     * Data binding
     */
    public abstract void initBinding();

    /**
     * Data loading and display
     */
    public abstract void initData();

    /**
     * After assembly initialization, this method is designed to provide a callback interface for initialization completion.
     * Generally speaking, this method is called after initialization is completed.
     */
    public void afterCreate() {
    }


}
