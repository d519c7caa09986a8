/*
 * Shared entry point for ad loads. load posts to ShadowBase's main handler, so the listener is
 * always called later and never from inside load. It gets onError with CODE_NO_FILL and a message
 * naming the slot; the request is not read.
 */
package com.fenvenex.shadow.mediation;

import com.fenvenex.shadow.base.ShadowBase;
import com.fenvenex.shadow.mediation.listener.LoadListener;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;

/**
 * Loads ads for a slot from the ad networks. No ad network can be had in this build, so every load
 * ends, on the main thread, in onError with CODE_NO_FILL.
 */
public class MaterialLoader {
    private static final MaterialLoader INSTANCE = new MaterialLoader();

    public static MaterialLoader getInstance() {
        return INSTANCE;
    }

    public void load(final String slot, AdRequest request, final LoadListener<Material> listener) {
        // With no listener, nothing is posted and the load does nothing.
        if (listener == null) {
            return;
        }
        ShadowBase.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new LoadMaterialError(LoadMaterialError.CODE_NO_FILL, "no ad for " + slot));
            }
        });
    }
}
