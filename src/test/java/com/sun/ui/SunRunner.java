/*
 * Extends RobolectricTestRunner so that classes under com.sun.ui are loaded by Robolectric's
 * sandbox class loader. createClassLoaderConfig copies the default configuration through a Builder
 * and rebuilds it with shouldAcquire overridden.
 */
package com.sun.ui;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric never loads com.sun.* into its sandbox; this runner lets it load com.sun.ui.*. */
public class SunRunner extends RobolectricTestRunner {

    public SunRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // Every builder field is passed on unchanged, so only shouldAcquire differs from the
        // default configuration.
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // The trailing dot limits this to com.sun.ui and its subpackages; other com.sun
                // classes keep the default answer.
                return name.startsWith("com.sun.ui.") || super.shouldAcquire(name);
            }
        };
    }
}
