/*
 * A loaded ad's lifecycle: bindView attaches it to a MaterialView with a DisplayConfig and reports
 * through the InteractionListener, while resume, pause and release control it after binding.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.api.MaterialView;
import com.fenvenex.shadow.mediation.listener.InteractionListener;

/**
 * One loaded ad, ready to be bound to an ad template view.
 */
public interface Material {
    String getIconUrl();

    void bindView(MaterialView view, DisplayConfig config, InteractionListener listener);

    void resume();

    void pause();

    void release();
}
