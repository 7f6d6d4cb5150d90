/*
 * Runs real connections inside the JVM. Before each test an echo server on a loopback port counts
 * every byte it sends back, a small HTTP server returns an OpenVPN profile for the port given in
 * the request path, and a local receiver records each "connectionState" broadcast. A test fills
 * AppConfig as the splash would, starts MainActivity and taps connect; runUntil then acts as the
 * system, building and starting each service the app asks for and destroying those it stops while
 * advancing the main looper. connectAndDisconnect grants the VPN permission and waits for 16
 * echoed bytes and CONNECTED, then disconnects.
 */
package vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads2.AppConfig;

import com.dorrolin.app.MainActivity;
import com.dorrolin.app.models.response.OptionResponse;
import com.dorrolin.app.models.response.ServerResponse;
import com.dorrolin.app.services.SSHManagerService;
import com.dorrolin.app.sslsocks.service.StunnelIntentService;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import helpers.ServiceHelper;
import reconnect.ReconnectTask;
import ssh.SshSessionState;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Each protocol from the connect button through the real services (OpenVPN stand-in, JSch against an
 * Apache MINA sshd, Debian's stunnel4) to an echo server on 127.0.0.1, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectionTest {
    /**
     * Service controllers keyed by class name, filled by runUntil and destroyed after each test; a
     * repeated start of the same class reuses its entry.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Every received broadcast, in arrival order; lastState scans it from the end.
     */
    private final List<Intent> states = new ArrayList<>();
    /**
     * Bytes the echo server has written back, summed over all connections and added after each
     * write.
     */
    private final AtomicLong echoed = new AtomicLong();
    private final Context context = RuntimeEnvironment.getApplication();
    private ServerSocket echo;
    private HttpServer profiles;
    private SshServer sshd;
    private Process stunnelServer;
    private MainActivity activity;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void startServers() throws Exception {
        // The same password that sshServer's authenticator accepts for user "tunnel".
        System.setProperty("com.dorrolin.app.secret.sshPassword", "tunnel-secret");
        // Port 0 picks a free port; the socket takes up to 50 pending connections and listens on
        // loopback only.
        echo = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = echo.accept();
                    new Thread(() -> {
                        try (Socket s = socket) {
                            byte[] buffer = new byte[4096];
                            // Each chunk of n bytes is written straight back and then counted;
                            // read returns -1 at end of stream, which ends the loop, and
                            // try-with-resources closes the socket.
                            for (int n; (n = s.getInputStream().read(buffer)) > 0; echoed.addAndGet(n)) {
                                s.getOutputStream().write(buffer, 0, n);
                            }
                        } catch (IOException e) {
                            // closed
                        }
                    }).start();
                }
            } catch (IOException e) {
                // closed
            }
        }).start();
        // GET /<port> answers an OpenVPN profile for that port on 127.0.0.1
        profiles = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        profiles.createContext("/", exchange -> {
            // Dropping the leading slash turns the path "/1194" into port 1194, so the profile's
            // remote line names loopback port 1194.
            byte[] body = ("client\nremote 127.0.0.1 " + exchange.getRequestURI().getPath().substring(1) + "\n").getBytes();
            // The body length is sent with the headers, so the response is fixed-length, and close
            // ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        profiles.start();
        // A local broadcast receiver on the application context, so only in-process intents with
        // the connectionState action arrive.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                states.add(intent);
            }
        }, new IntentFilter("connectionState"));
    }

    @After
    public void stopServers() throws Exception {
        services.values().forEach(ServiceController::destroy);
        if (controller != null) controller.pause().stop().destroy();
        echo.close();
        profiles.stop(0);
        if (sshd != null) sshd.stop(true);
        if (stunnelServer != null) stunnelServer.destroy();
    }

    private String profile(int port) {
        // The profile URL comes wrapped in single quotes, ready to drop into the lenient JSON that
        // server() builds; port 1194 gives the profiles server's address with path /1194.
        return "'http://127.0.0.1:" + profiles.getAddress().getPort() + "/" + port + "'";
    }

    private ServerResponse.Data.Items server(String fields) {
        // Gson's lenient parsing takes the unquoted keys and single quotes; the given fields come
        // last, and for a repeated key such as ssd_address the later value is the one set.
        return new Gson().fromJson("{id:1,ip:'127.0.0.1',city:'A',flag:'',country:{name:'X',lat:'1',lng:'2'},"
                + "ssd_address:'',ssd_port:'',ssd_file:'',connect_address:'',connect_port:'',accept_port:'',sni:'',"
                + fields + "}", ServerResponse.Data.Items.class);
    }

    /** Starts MainActivity with AppConfig as the splash leaves it, the server as the fast location. */
    private void startMainActivity(String protocol, ServerResponse.Data.Items server) {
        // The protocol field chooses which connection path MainActivity takes: OpenVPN, SSD or
        // Stunnel in these tests.
        AppConfig.systemSettings = new Gson().fromJson("{ads_status:'0',ads_force:'0',native_id:'n',full_after_connect:'c',"
                + "protocol:'" + protocol + "'}", OptionResponse.Data.SystemSettings.class);
        // A mutable list holding only this server, which is also made current, so the connect
        // button uses it.
        AppConfig.serverList = new ArrayList<>(List.of(server));
        AppConfig.currentServer = server;
        AppConfig.notificationsEnabled = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.isAdLoaded = true;
    }

    private int sshServer() throws IOException {
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only user "tunnel" with the password set in startServers can log in.
        sshd.setPasswordAuthenticator((user, password, session) -> user.equals("tunnel") && password.equals("tunnel-secret"));
        // Port forwarding must be allowed, since the app's tunnel reaches the echo server through
        // the SSH session.
        sshd.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        sshd.start();
        return sshd.getPort();
    }

    /** Runs the services the app starts and stops (Robolectric only records them) until done. */
    private void runUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // All recorded starts are drained before idling: the first start of a class builds and
            // creates it, and every start, repeats included, runs onStartCommand with its own
            // intent.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, 1);
            }
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
                // A stop for a class never started here finds nothing and is ignored; removing the
                // entry lets a later start build a fresh service.
                ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
                if (service != null) service.destroy();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Up to 300 rounds of 100 ms looper time and 50 ms real sleep; the assertion below
            // turns a timeout into a failure.
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private String lastState() {
        for (int i = states.size() - 1; i >= 0; i--) {
            // Intents without a state extra are skipped, so this returns the newest state, or null
            // when none has arrived.
            if (states.get(i).getStringExtra("state") != null) return states.get(i).getStringExtra("state");
        }
        return null;
    }

    /**
     * Connect from the tapped view until CONNECTED with the echo server's bytes counted and shown on the
     * connected screen, then disconnect until DISCONNECTED.
     */
    private void connectAndDisconnect(View tapped) throws Exception {
        tapped.performClick();
        // The VPN permission is asked for (request 1) and granted
        runUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // A null prepare result makes VpnService.prepare report that permission is already given,
        // so the service can go on.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Waits until the activity reports connected and the echo server has returned exactly 16
        // bytes sent through the tunnel; any other total never meets the condition.
        runUntil(() -> activity.isConnected && echoed.get() == 16);
        assertEquals("CONNECTED", lastState());
        // The newest broadcast carries the byte count formatted as "16 B".
        assertEquals("16 B", states.get(states.size() - 1).getStringExtra("byteIn"));
        // the counts come again while connected, so they reach the connected screen
        runUntil(() -> "16 B".equals(activity.connectedFragment.bytesInView.getText().toString()));
        assertEquals("16 B", activity.connectedFragment.bytesOutView.getText().toString());
        // After stopping, the state must come back to DISCONNECTED and the home fragment must be
        // shown again.
        activity.stopVpn(true);
        runUntil(() -> "DISCONNECTED".equals(lastState()));
        assertSame(activity.homeFragment, activity.currentFragment);
    }

    @Test
    public void openVpnConnectsAndDisconnects() throws Exception {
        startMainActivity("OpenVPN", server("file:" + profile(echo.getLocalPort())));
        connectAndDisconnect(activity.homeFragment.connectButton);
        // OpenVPN's log in the cache directory must contain the CONNECTED state line.
        assertTrue(new String(Files.readAllBytes(new File(activity.getCacheDir(), "vpnlog.txt").toPath())).contains("state CONNECTED"));
    }

    @Test
    public void ssdConnectsThroughTheSshTunnel() throws Exception {
        // The OpenVPN profile points at port 1194, the local end of the SSH forward that leads to
        // the echo server's port, as sshReconnectsADroppedSession shows.
        startMainActivity("SSD", server("ssd_address:'127.0.0.1',ssd_port:'" + sshServer() + "',ssd_remote:'127.0.0.1',"
                + "ssd_remote_port:'" + echo.getLocalPort() + "',ssd_file:" + profile(1194)));
        connectAndDisconnect(activity.homeFragment.connectButton);
        // After disconnecting, the shared SSH session is closed.
        assertFalse(SshSessionState.session.isConnected());
    }

    @Test
    public void sshReconnectsADroppedSession() throws Exception {
        Intent intent = new Intent(context, SSHManagerService.class).putExtra("host", "127.0.0.1")
                .putExtra("port", "" + sshServer()).putExtra("remoteIP", "127.0.0.1").putExtra("remotePort", "" + echo.getLocalPort());
        SSHManagerService service = Robolectric.buildService(SSHManagerService.class, intent).create().startCommand(0, 1).get();
        // The service's own reconnect timer is cancelled, so only the ReconnectTask run below
        // reconnects and the count comes to exactly 1.
        service.timer.cancel();
        runUntil(() -> SshSessionState.getSession() != null && SshSessionState.getSession().isConnected());
        com.jcraft.jsch.Session dropped = SshSessionState.getSession();
        // Closing every session on the server side drops the client's session without the app
        // asking.
        sshd.getActiveSessions().forEach(session -> session.close(true));
        runUntil(() -> !dropped.isConnected());
        new ReconnectTask(service).run();
        runUntil(() -> SshSessionState.getSession() != dropped && SshSessionState.getSession().isConnected());
        assertEquals(1, service.reconnectCount);
        // A byte written to port 1194 comes back from the echo server, so the new session forwards
        // traffic.
        try (Socket tunnel = new Socket("127.0.0.1", 1194)) {
            tunnel.getOutputStream().write(7);
            assertEquals(7, tunnel.getInputStream().read());
        }
        service.onDestroy();
    }

    @Test
    public void sshServiceStartedAgainStopsItsFirstReconnectTimer() throws Exception {
        // No one listens on this port; the test needs no connection, only the service's timer.
        Intent intent = new Intent(context, SSHManagerService.class).putExtra("host", "127.0.0.1").putExtra("port", "" + freePort());
        ServiceController<SSHManagerService> service = Robolectric.buildService(SSHManagerService.class, intent).create().startCommand(0, 1);
        java.util.Timer first = service.get().timer;
        service.startCommand(0, 2);
        // A cancelled Timer rejects new tasks with IllegalStateException, so the second start must
        // have cancelled the first timer.
        assertThrows(IllegalStateException.class, () -> first.schedule(new ReconnectTask(service.get()), 0));
        service.destroy();
    }

    @Test
    public void stunnelConnectsThroughTheTlsTunnel() throws Exception {
        File dir = Files.createTempDirectory("stunnel").toFile();
        // A self-signed certificate and key for CN localhost, valid one day, made by openssl,
        // which must be on the PATH.
        new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", dir + "/key.pem",
                "-out", dir + "/cert.pem", "-subj", "/CN=localhost", "-days", "1").start().waitFor();
        int tlsPort = freePort();
        // A server-side stunnel config running in the foreground: it accepts TLS on tlsPort and
        // forwards plain bytes to the echo port.
        Files.write(new File(dir, "server.conf").toPath(), ("foreground = yes\n[echo]\naccept = 127.0.0.1:" + tlsPort
                + "\nconnect = 127.0.0.1:" + echo.getLocalPort() + "\ncert = " + dir + "/cert.pem\nkey = " + dir + "/key.pem\n").getBytes());
        stunnelServer = new ProcessBuilder("stunnel4", dir + "/server.conf").start();
        // libstunnel.so in the nativeLibraryDir, as the installer would put it
        Files.createSymbolicLink(new File(dir, "libstunnel.so").toPath(), new File("/usr/bin/stunnel4").toPath());
        // Points the package's nativeLibraryDir at dir, where the app looks for libstunnel.so.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.dorrolin.app").applicationInfo.nativeLibraryDir = dir.getPath();
        int acceptPort = freePort();
        // an earlier connect stored another server
        ServiceHelper.setServer(context, server("connect_address:'127.0.0.1',connect_port:'" + freePort() + "',accept_port:'"
                + freePort() + "',sni:'earlier'"));
        startMainActivity("Stunnel", server("connect_address:'127.0.0.1',connect_port:'" + tlsPort + "',accept_port:'"
                + acceptPort + "',sni:'localhost',file_stunnel:" + profile(acceptPort)));
        // the tapped server of the list is the one stunnel connects to
        activity.serverRecycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        activity.serverRecycler.layout(0, 0, 480, activity.serverRecycler.getMeasuredHeight());
        connectAndDisconnect(activity.serverRecycler.findViewHolderForAdapterPosition(0).itemView);
        String config = new String(Files.readAllBytes(new File(context.getFilesDir(), "config.conf").toPath()));
        // The client config takes accept, connect and SNI from the tapped server: acceptPort,
        // tlsPort and localhost.
        assertTrue(config, config.contains("accept = 127.0.0.1:" + acceptPort + "\nconnect = 127.0.0.1:" + tlsPort + "\nsni = localhost\n"));
        // After the disconnect, the running flag turns false while the status message keeps
        // stunnel's configuration line, and the pid file is gone.
        runUntil(() -> Boolean.FALSE.equals(StunnelIntentService.runningFlag.getValue()));
        assertTrue(StunnelIntentService.statusMessage.getValue().contains("Configuration successful"));
        assertFalse(new File(context.getFilesDir(), "pid").exists());
    }

    private static int freePort() throws IOException {
        // Binding port 0 and closing at once returns a port that was free at that moment.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void stunnelConfigIsWrittenFromTheStoredServer() throws Exception {
        ServiceHelper.setServer(context, server("connect_address:'vpn.example',connect_port:'443',accept_port:'1195',sni:'cdn.example'"));
        // prepareConfig writes config.conf in the files directory from the stored server alone,
        // with no activity or service involved.
        ServiceHelper.prepareConfig(context);
        String config = new String(Files.readAllBytes(new File(context.getFilesDir(), "config.conf").toPath()));
        assertTrue(config, config.contains("client = yes\naccept = 127.0.0.1:1195\nconnect = vpn.example:443\nsni = cdn.example\n"));
        // The pid file lives in the files directory, and foreground = yes keeps stunnel attached
        // to the process that launched it.
        assertTrue(config, config.contains("pid = " + context.getFilesDir() + "/pid\nforeground = yes\n"));
    }

    @Test
    public void invalidServerShowsAToastAndStartsNothing() throws Exception {
        // The server's connect_address is left empty by server(), so validation fails with a toast
        // before anything starts.
        startMainActivity("Stunnel", server("connect_port:'443',accept_port:'1195',sni:'s'"));
        activity.connectTOVpn(null);
        assertEquals("Server configuration is invalid, Please try again with another server", ShadowToast.getTextOfLatestToast());
        // With the protocol switched to SSD, a server lacking its SSH port and remote fields fails
        // the same way.
        AppConfig.systemSettings = new Gson().fromJson("{protocol:'SSD'}", OptionResponse.Data.SystemSettings.class);
        activity.selectedServer = server("ssd_address:'127.0.0.1',ssd_file:'f'");
        ShadowToast.reset();
        activity.connectTOVpn(null);
        assertEquals("Server configuration is invalid, Please try again with another server", ShadowToast.getTextOfLatestToast());
        // The server list screen is not opened and no service start is recorded.
        assertNotSame(activity.serverFragment, activity.currentFragment);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
