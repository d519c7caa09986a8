/*
 * Wraps an input method connection and filters text at its two entry points, commitText and
 * setComposingText, through strip before passing it to the wrapped connection. All other calls
 * pass through unchanged.
 */
package com.pelraria.busniess.pig.view;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Input connection of LimitEditText: text the input method commits or composes is passed on
 * without emoji (characters outside the Basic Multilingual Plane and the symbol ranges emoji use).
 */
public class LimitInputConnection extends InputConnectionWrapper {

    public LimitInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        return super.commitText(strip(text), newCursorPosition);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        return super.setComposingText(strip(text), newCursorPosition);
    }

    static CharSequence strip(CharSequence text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        // Steps by code point, so a surrogate pair is tested and dropped as a single character.
        for (int i = 0; i < text.length(); ) {
            int cp = Character.codePointAt(text, i);
            i += Character.charCount(cp);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
        }
        // Removing anything shortens the text, so equal lengths mean nothing was removed and the
        // original CharSequence, spans included, is returned; otherwise a plain String comes back.
        // Example: "a" followed by one supplementary emoji is 3 chars long and is stripped to "a".
        return sb.length() == text.length() ? text : sb.toString();
    }

    private static boolean isEmoji(int cp) {
        // Any supplementary code point counts, so every character above U+FFFF is removed, not
        // only emoji.
        return Character.isSupplementaryCodePoint(cp)
                || (cp >= 0x2600 && cp <= 0x27BF)   // misc symbols, dingbats
                || (cp >= 0xFE00 && cp <= 0xFE0F)   // variation selectors
                || cp == 0x200D;                    // zero-width joiner
    }
}
