/*
 * A single callback through which a view lets its container route touches.
 */
package com.pelrofen.view;

/**
 * A view that tells its container whether touches should go on to its children.
 */
public interface MyDispatchListener {
    boolean isDispatchEvent2Children();
}
