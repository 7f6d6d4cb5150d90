package reconnect;

import android.util.Log;

import com.dorrolin.app.services.SSHManagerService;
import com.jcraft.jsch.Session;

import java.util.TimerTask;

import ssh.SshSessionState;

/**
 * Run by SSHManagerService's timer: a live session gets a keep-alive (which also finds a dead
 * link), a dropped one is connected again.
 */
public final class ReconnectTask extends TimerTask {
    public final SSHManagerService service;

    public ReconnectTask(SSHManagerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Session session = SshSessionState.getSession();
        try {
            if (session != null && session.isConnected()) {
                session.sendKeepAliveMsg();
                return;
            }
        } catch (Exception e) {
            Log.d("SSH", "KEEP-ALIVE FAILED " + e);
        }
        service.reconnectCount++;
        Log.d("SSH", "RECONNECTING " + service.reconnectCount);
        service.connectSsh();
    }
}
