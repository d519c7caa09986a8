package com.pelraria.busniess.ocr.activity;

import com.quaritor.album.QuaritorEasyPhotosActivity;

/**
 * Adds nothing. Every behaviour comes from QuaritorEasyPhotosActivity.
 */
public class EasyPhotosActivity extends QuaritorEasyPhotosActivity {
}
