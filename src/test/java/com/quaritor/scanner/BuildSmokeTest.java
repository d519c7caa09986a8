/*
 * Checks that Robolectric sees this module's manifest and resources: the package name matches, and
 * the label read through PackageManager equals R.string.app_name.
 */
package com.quaritor.scanner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resource table and manifest reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void manifestAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.quaritor.scanner", app.getPackageName());
        // If the manifest label were not app_name, loadLabel would return something else and this
        // would fail.
        assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
    }
}
