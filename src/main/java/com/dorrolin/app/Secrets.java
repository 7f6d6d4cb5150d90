package com.dorrolin.app;

/**
 * The installation's secrets: the server list's AES key and IV, and the SSH tunnel password. The
 * shipped app hid its values; here each one is set for this installation as the system property
 * "<packageName>.secret.<name>" (the start command and the tests supply it, as the backend stand-in
 * reads it), and is null when unset.
 */
public class Secrets {

    /** The AES key of the server list. */
    public String getoTPPWDFs(String packageName) {
        return setting(packageName, "aesKey");
    }

    /** The AES IV of the server list, Base64. */
    public String getmwhtIDZe(String packageName) {
        return setting(packageName, "aesIv");
    }

    /** The SSH tunnel user's password. */
    public String gethubJKSZn(String packageName) {
        return setting(packageName, "sshPassword");
    }

    private static String setting(String packageName, String name) {
        return System.getProperty(packageName + ".secret." + name);
    }
}
