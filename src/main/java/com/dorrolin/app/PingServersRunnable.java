/*
 * Runs one of two jobs chosen by kind. Kind 0 hands the target to e_2.e. Any other kind treats the
 * target as a MainActivity and pings every server in AppConfig.serverList except the last. It
 * records each average round-trip time with setPing, then sorts the list with PingComparator. It
 * rebuilds the list with the set-aside last server first and saves that server to preferences. If
 * the activity has a server adapter, it posts a RefreshStatsRunnable to the UI thread.
 */
package com.dorrolin.app;

import android.util.Log;

import com.dorrolin.app.models.response.ServerResponse;

import app.ads.PingComparator;
import app.ads.RefreshStatsRunnable;

import app.ads2.AppConfig;
import app.ads2.PrefsHelper;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The kind and target pair lets one Runnable class serve two callers; the target's expected type
 * depends on kind.
 */
public final class PingServersRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PingServersRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Kind 0 casts the target to e_2, so a target of another type throws
                // ClassCastException here.
                e_2.e((e_2)this.target);
                break;
            }
            default: {
                final MainActivity mainActivity = (MainActivity)this.target;
                // The flag is set before any work, so a run that starts while it is true returns
                // at once.
                if (AppConfig.isConnecting) {
                    return;
                }
                AppConfig.isConnecting = true;
                Log.d("DevTag", "getPings() called");
                final ArrayList<ServerResponse.Data.Items> serverList = AppConfig.serverList;
                // The list must be non-empty; with zero entries get(size - 1) throws before any
                // ping is sent.
                final ServerResponse.Data.Items defaultServer = serverList.get(serverList.size() - 1);
                serverList.remove(serverList.size() - 1);
                final Iterator<ServerResponse.Data.Items> iterator = AppConfig.serverList.iterator();
                while (iterator.hasNext()) {
                    final ServerResponse.Data.Items server = iterator.next();
                    final String ip = server.getIp();
                    BufferedReader reader = null;
                    final char[] buffer = new char[1024];
                    final StringBuffer sb = new StringBuffer();
                    String split1RTT = null;
                    try {
                        // Each server is pinged with two echo requests in turn, so this loop
                        // blocks until every ping process has written its output.
                        final String[] command = {"/system/bin/ping", "-c", "2", ip};
                        final java.lang.Process exec = Runtime.getRuntime().exec(command);
                        reader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
                        int read;
                        while ((read = reader.read(buffer)) > 0) {
                            sb.append(buffer, 0, read);
                        }
                        // Joins the statistics section and the rtt line of the ping output
                        final String[] split = sb.toString().split("---");
                        // Output with fewer than three "---" sections throws here; the catch below
                        // leaves split1RTT null, so the ping falls back to 1000.
                        final String[] split2 = split[2].split("rtt");
                        if (split.length != 0 && split2.length != 0 && split.length != 1 && split2.length != 1) {
                            // Drops the first character of the statistics section before it is
                            // joined.
                            final String substring = split[1].substring(1, split[1].length());
                            final String substring2 = split2[1].substring(1, split2[1].length());
                            split1RTT = substring + split2[0] + substring2;
                        }
                    }
                    catch (IOException ex) {
                        // ping failed, the default value is used below
                    }
                    catch (Exception ex2) {
                        // unexpected output, the default value is used below
                    }
                    finally {
                        // Closing in finally runs for success and for both caught failures alike.
                        if (reader != null) {
                            try {
                                reader.close();
                            }
                            catch (IOException ex3) {
                                Log.e("DevTag", "getPingResult: ", ex3);
                            }
                        }
                    }
                    int ping;
                    if (split1RTT != null) {
                        final String[] split3 = split1RTT.split("/");
                        // For "rtt min/avg/max/mdev = 10.1/12.5/15.0/2.4 ms", and a statistics
                        // section without "/", the fifth slash-separated piece is "12.5", so the
                        // average truncates to 12.
                        ping = Integer.parseInt(split3[4].split("\\.")[0]);
                    }
                    else {
                        // Servers whose ping failed or could not be parsed all get 1000, so they
                        // are ordered by that value.
                        ping = 1000;
                    }
                    server.setPing(ping);
                }
                Collections.sort(AppConfig.serverList, new PingComparator());
                // The server taken from the end of the list goes back to the top
                AppConfig.serverList.remove(defaultServer);
                final ArrayList<ServerResponse.Data.Items> newList = new ArrayList<ServerResponse.Data.Items>();
                newList.add(defaultServer);
                newList.addAll(AppConfig.serverList);
                AppConfig.serverList = newList;
                // The first entry, the server moved back to the top, is stored as JSON under
                // "lastserver".
                PrefsHelper.putPref(mainActivity.activity, "lastserver", new Gson().toJson(newList.get(0)));
                if (mainActivity.serverAdapter != null) {
                    // The refresh is posted through runOnUiThread so it runs on the UI thread.
                    mainActivity.runOnUiThread(new RefreshStatsRunnable(mainActivity));
                }
            }
        }
    }
}
