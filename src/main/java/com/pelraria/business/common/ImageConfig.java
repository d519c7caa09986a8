/*
 * Holds a fixed maximum image size, 800, behind a static getter.
 */
package com.pelraria.business.common;

public class ImageConfig {

    private static int maxSize = 800;

    public static int getMaxSize() {
        return maxSize;
    }
}
