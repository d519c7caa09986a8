/*
 * Declares only the attach and detach pair; the view is passed as Object, so the interface fixes
 * no view type.
 */
package com.pelraria.busniess.pig.contract;

/**
 * Contract of the pig screens: a presenter is attached to its view (a fragment or an activity)
 * while that view lives and detached when it goes, so late results are dropped.
 */
public interface PigContract {

    interface Presenter {
        void attach(Object view);

        void detach();
    }
}
