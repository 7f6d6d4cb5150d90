/*
 * Opens one SSH session from the static SshSessionState values and, on success, publishes it back
 * there. It first fills default tunnel targets and tears down a previous session that still has a
 * local forward. It then configures, connects and pings a new session; a JSch failure only undoes
 * this attempt's forward.
 */
package com.dorrolin.app.services;

import android.os.StrictMode;
import android.util.Log;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import ssh.SshSessionState;

public final class SshConnectTask implements Runnable {

    private Session session;

    public SshConnectTask() {
    }

    @Override
    public final void run() {

        if (SshSessionState.remoteIp == null) {
            SshSessionState.remoteIp = "127.0.0.1";
        }
        if (SshSessionState.remotePort == null) {
            SshSessionState.remotePort = "1194";
        }

        // Applies only to this worker thread and lifts StrictMode checks, such as the one on
        // network access, for the calls below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        SshSessionState.jsch = new JSch();

        try {
            if (SshSessionState.session != null) {
                if (SshSessionState.session.getPortForwardingL().length > 0) {
                    SshSessionState.session.delPortForwardingL("127.0.0.1", 1194);
                    SshSessionState.session.disconnect();
                    SshSessionState.session = null;
                }
            }

            // A null or non-numeric port makes parseInt throw NumberFormatException, which the
            // last catch rethrows as a RuntimeException on this thread.
            session = SshSessionState.jsch.getSession(SshSessionState.user, SshSessionState.host, Integer.parseInt(SshSessionState.port));
            session.setPassword(SshSessionState.password);

            session.setConfig("StrictHostKeyChecking", "no");
            session.setTimeout(20000);
            String portforwarding = "127.0.0.1 1194 " + SshSessionState.remoteIp + " " + SshSessionState.remotePort;

            session.setPortForwardingL(portforwarding);
            session.connect();
            session.sendKeepAliveMsg();
            // Published only after connect succeeds, so a failed attempt never replaces the shared
            // session.
            SshSessionState.session = session;

        } catch (JSchException e) {
            //If SSH connection failed, This section runs
            try {
                if (session != null) {
                    Log.d("SSH", "***************** SESSION CLOSED *****************" + e);
                    if (session.getPortForwardingL().length > 0) {
                        Log.d("SSH", "***************** LOCAL PORT REMOVED *****************" + e);
                        session.delPortForwardingL("127.0.0.1", 1194);
                        session.disconnect();
                    } else {
                        Log.d("SSH", "***************** LOCAL PORT NOT FOUND *****************" + e);
                    }
                }
            } catch (JSchException jSchException) {
                jSchException.printStackTrace();
            }
            Log.d("SSH", "CATCHED FROM SSH MANAGER(connectToSSH Method) " + e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
