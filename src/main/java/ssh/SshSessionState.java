package ssh;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * The SSH tunnel of the SSD protocol, shared by SSHManagerService, SshConnectTask, ReconnectTask
 * and MainActivity's connect timer.
 */
public final class SshSessionState {
    public static JSch jsch;
    public static Session session;
    public static String host;
    public static String user;
    public static String port;
    public static String password;
    public static String remoteIp;
    public static String remotePort;

    public static Session getSession() {
        return session;
    }
}
