package com.dorrolin.app;

/**
 * The target of PingServersRunnable's kind 0. Nothing in the app constructs that kind, so this holds only the
 * member PingServersRunnable calls.
 */
public final class e_2 {
    public static void e(e_2 target) {
    }
}
