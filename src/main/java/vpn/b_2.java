package vpn;

public final class b_2 {
    // Kind 0 of ResumeVpnRunnable passes its target here; nothing in the app constructs a b_2.
    public static void f(b_2 target) {
    }
}
