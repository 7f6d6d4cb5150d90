package com.batch.android.f0;

/**
 * The target of r_2's kind 0. Nothing in the app constructs that kind, so this holds only the
 * member r_2 calls.
 */
public final class e_2 {
    public static void e(e_2 target) {
    }
}
