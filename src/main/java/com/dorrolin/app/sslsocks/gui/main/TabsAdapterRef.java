/*
 * Holds a final reference to a MainActivity.TabsAdapter and implements the empty
 * StartFragment.StartFragmentListener interface, so it can be passed wherever that listener type
 * is expected.
 */
package com.dorrolin.app.sslsocks.gui.main;

@SuppressWarnings("WeakerAccess")
public final class TabsAdapterRef implements StartFragment.StartFragmentListener {
        public final MainActivity.TabsAdapter adapter;

        /**
         * @param adapter The adapter.
         */
        public TabsAdapterRef(MainActivity.TabsAdapter adapter) {
            this.adapter = adapter;
        }
    }
