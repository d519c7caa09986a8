/* Stand-in for the Shanyan one-click login SDK (not served): one-click login is not available. */
package com.chuanglan.shanyan_sdk.f;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.e.i;

/** The auth-page UI config (ShanYanUIConfig), under the name the code uses; the stand-in shows no auth page. */
public class b {

    b() {
    }

    /** The config builder; each setter only returns the builder, a() builds. */
    public static class a_2 {

        public a_2 a(boolean v) {
            return this;
        }

        public a_2 a(Drawable v) {
            return this;
        }

        public a_2 c(boolean v) {
            return this;
        }

        public a_2 b(int v) {
            return this;
        }

        public a_2 c(int v) {
            return this;
        }

        public a_2 d(int v) {
            return this;
        }

        public a_2 e(int v) {
            return this;
        }

        public a_2 a(String v) {
            return this;
        }

        public a_2 g(int v) {
            return this;
        }

        public a_2 a(int v) {
            return this;
        }

        public a_2 f(int v) {
            return this;
        }

        public a_2 b(Drawable v) {
            return this;
        }

        public a_2 h(int v) {
            return this;
        }

        public a_2 i(int v) {
            return this;
        }

        public a_2 d(boolean v) {
            return this;
        }

        public a_2 m(int v) {
            return this;
        }

        public a_2 n(int v) {
            return this;
        }

        public a_2 o(int v) {
            return this;
        }

        /**
         * The custom view and its listener are dropped, so the listener is never called.
         */
        public a_2 a(View view, boolean v1, boolean v2, i listener) {
            return this;
        }

        public a_2 j(int v) {
            return this;
        }

        public a_2 b(String v) {
            return this;
        }

        public a_2 c(Drawable v) {
            return this;
        }

        public a_2 e(Drawable v) {
            return this;
        }

        public a_2 e(boolean v) {
            return this;
        }

        public a_2 d(Drawable v) {
            return this;
        }

        public a_2 a(int v1, int v2) {
            return this;
        }

        public a_2 b(int v1, int v2) {
            return this;
        }

        public a_2 l(int v) {
            return this;
        }

        public a_2 k(int v) {
            return this;
        }

        public a_2 b(boolean v) {
            return this;
        }

        public a_2 f(boolean v) {
            return this;
        }

        public a_2 c(int v1, int v2) {
            return this;
        }

        public a_2 a(String v1, String v2) {
            return this;
        }

        public a_2 b(String v1, String v2) {
            return this;
        }

        public a_2 a(String v1, String v2, String v3, String v4, String v5) {
            return this;
        }

        public a_2 g(boolean v) {
            return this;
        }

        /**
         * Always gives an empty config that keeps none of the values passed to the setters.
         */
        public b a() {
            return new b();
        }
    }
}
