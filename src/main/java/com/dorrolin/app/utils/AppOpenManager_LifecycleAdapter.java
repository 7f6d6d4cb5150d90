/*
 * Routes process lifecycle events to one AppOpenManager: ON_START calls onStart, ON_STOP calls
 * onAppBackgrounded, and every other event is ignored.
 */
package com.dorrolin.app.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager manager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager manager) {
        // Every dispatch calls into this same manager instance for the adapter's whole lifetime.
        this.manager = manager;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null)
            hasLogger = true;
        else
            hasLogger = false;

        // Calls made for ON_ANY observers return at once because the manager declares no such
        // method.
        if (onAny)
            return;

        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, a method runs only when logger.approveCall returns true for its name.
            if (!hasLogger || logger.approveCall("onStart", 1))
                this.manager.onStart();
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onAppBackgrounded", 1))
                this.manager.onAppBackgrounded();
        }
    }

}
