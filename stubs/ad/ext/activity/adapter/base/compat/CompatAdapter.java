/* Stand-in for the ad SDKs' activity compat helper (ad.ext.activity..., also imported as
 * compat.activity.lifecycle.support.base.adapter and lib.ads.core.platform.compat.activity): it
 * follows the host activity's lifecycle and intercepts no start; no other effect. */
package ad.ext.activity.adapter.base.compat;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

public class CompatAdapter {
    private final Activity activity;
    private final AtomicBoolean flag;

    private CompatAdapter(Activity activity, AtomicBoolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static CompatAdapter create(Activity activity, AtomicBoolean flag) {
        return new CompatAdapter(activity, flag);
    }

    public void attach() {
    }

    public void detach() {
    }

    public void destroy() {
        detach();
    }

    public void finish() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /** True means the intent was taken here; nothing is taken, so the host starts it. */
    public boolean interceptStartActivity(Activity host, Intent intent) {
        return false;
    }

    public boolean handleStartActivity(Activity host, Intent intent) {
        return interceptStartActivity(host, intent);
    }

    public void onActivityCreate() {
        attach();
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityFinish() {
        finish();
    }

    public void onActivityPause() {
        pause();
    }

    public void onActivityResume() {
        resume();
    }
}
