package com.dorrolin.app.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.e_2;
import androidx.lifecycle.p_2;

/**
 * Forwards process lifecycle events to AppOpenManager by hand.
 */
public class AppOpenManager_LifecycleAdapter implements e_2 {

    public final AppOpenManager manager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean onAny, p_2 logger) {
        boolean hasLogger;
        if (logger != null)
            hasLogger = true;
        else
            hasLogger = false;

        // Calls flagged onAny are ignored, since no handler here takes them.
        if (onAny)
            return;

        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, a method runs only when logger.d returns true for its name.
            if (!hasLogger || logger.d("onStart"))
                this.manager.onStart();
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.d("onAppBackgrounded"))
                this.manager.onAppBackgrounded();
        }
    }

}
