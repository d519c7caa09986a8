package com.pelraria.busniess.ocr.util;

/**
 * Four plain constants, EMPTY through MIDDLE, with no fields.
 */
public enum NumEnum {
    EMPTY, LEFT, RIGHT, MIDDLE
}
