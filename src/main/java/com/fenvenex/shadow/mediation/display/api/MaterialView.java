/*
 * Lets an ad bind its content without knowing the template's layout. Each getter returns one view
 * slot, and the wrapper methods attach and clear an outer ViewGroup. Touches on the view go to the
 * BaseMaterialView.BaseTouchListener passed to setBaseTouchListener.
 */
package com.fenvenex.shadow.mediation.display.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.display.BaseMaterialView;

/**
 * A native ad template: the views an ad binds its content to.
 */
public interface MaterialView {
    View getRoot();

    View getCloseView();

    ImageView getIconView();

    TextView getTitleView();

    TextView getDescView();

    TextView getActionButton();

    MediaDisplay getMediaView();

    ViewGroup getAdvContent();

    InfoBar getInfoBar();

    View getTitleBar();

    ViewGroup getTemplateRenderContainer();

    ViewGroup getCustomRenderContainer();

    ViewGroup getWrapper();

    void attachWrapper(ViewGroup wrapper);

    void clearWrapper();

    void setBaseTouchListener(BaseMaterialView.BaseTouchListener listener);
}
