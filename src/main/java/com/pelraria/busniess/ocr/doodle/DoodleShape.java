/*
 * A single-value enum; HAND_WRITE is the only shape.
 */
package com.pelraria.busniess.ocr.doodle;

/**
 * The shape a stroke draws: HAND_WRITE follows the finger.
 */
public enum DoodleShape {
    HAND_WRITE
}
