/*
 * Exercises the stunnel screens with a real stunnel binary. Before each test, a symbolic link
 * named libstunnel.so pointing at the system's stunnel4 is placed in a temporary folder, which
 * then becomes the application's nativeLibraryDir, where the app looks for the binary. The tests
 * start and stop the tunnel from the Start switch, edit a config file through the file list and
 * editor, and read the stunnel version shown in the advanced settings. Robolectric only records
 * started services, so the first test builds StunnelIntentService itself from the recorded intent
 * and polls the main looper while the process runs.
 */
package com.dorrolin.app.sslsocks.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.dorrolin.app.R;
import com.dorrolin.app.models.response.ServerResponse;
import com.dorrolin.app.sslsocks.gui.main.MainActivity;
import com.dorrolin.app.sslsocks.service.StunnelIntentService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import files.FileEditorActivity;
import helpers.ServiceHelper;

/** The stunnel screens, with Debian's stunnel4 behind libstunnel.so as the installer would place it. */
@RunWith(RobolectricTestRunner.class)
public class StunnelScreensTest {

    /**
     * TemporaryFolder deletes the lib folder and its link after each test.
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    private Application app;

    @Before
    public void linkStunnel() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File libDir = temporaryFolder.newFolder("lib");
        // The link target must exist on the host, so these tests need stunnel4 installed at that
        // path.
        Files.createSymbolicLink(new File(libDir, "libstunnel.so").toPath(), Paths.get("/usr/bin/stunnel4"));
        app.getApplicationInfo().nativeLibraryDir = libDir.getPath();
    }

    @Test
    public void startSwitchRunsStunnelAndTurnsOffWhenItStops() throws Exception {
        ServerResponse.Data.Items server = new ServerResponse.Data.Items();
        server.setConnect_address("127.0.0.1");
        server.setConnect_port("47312");
        server.setAccept_port("47311");
        server.setSni("localhost");
        // ServiceHelper turns this stored server into stunnel's config; the ports are on loopback.
        ServiceHelper.setServer(app, server);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwitchCompat startSwitch = activity.findViewById(R.id.start_switch);
        assertEquals(app.getString(R.string.run_status_not_running), startSwitch.getText().toString());
        startSwitch.performClick();
        // The switch stays disabled while the start is pending, until the service reports stunnel
        // running.
        assertFalse(startSwitch.isEnabled());

        Intent started = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) delivers the recorded intent with no flags and start id 1, as a first
        // start would arrive.
        ServiceController<StunnelIntentService> service =
                Robolectric.buildService(StunnelIntentService.class, started).create().startCommand(0, 1);
        Process stunnel = null;
        // Up to 100 rounds of 100 ms, about 10 s: each idles the main looper so the running state
        // reaches the switch, and reads the service's process again, which is set once stunnel is
        // launched.
        for (int i = 0; i < 100 && (stunnel == null || !startSwitch.isChecked()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            stunnel = service.get().processManager.process;
        }
        assertTrue(stunnel.isAlive());
        assertTrue(startSwitch.isChecked() && startSwitch.isEnabled());
        assertEquals(app.getString(R.string.run_status_running), startSwitch.getText().toString());

        // the Start tab is re-created on coming back, and asks for no further start
        ViewPager2 pager = activity.findViewById(R.id.container);
        // Moving to tabs 1, 2, 3 and back to 0 makes the pager drop and re-create the Start tab;
        // the five short idles per move let each page settle.
        for (int tab : new int[] {1, 2, 3, 0}) {
            pager.setCurrentItem(tab, false);
            for (int i = 0; i < 5; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // No service start was recorded during the moves, so the re-created Start tab only shows
        // the running state and does not launch stunnel again.
        assertNull(shadowOf(app).getNextStartedService());
        // The switch is looked up again because the old one belonged to the discarded page.
        startSwitch = activity.findViewById(R.id.start_switch);
        assertTrue(startSwitch.isChecked() && startSwitch.isEnabled());
        assertEquals(app.getString(R.string.run_status_running), startSwitch.getText().toString());

        // Clicking the checked switch asks to stop the service rather than start it.
        startSwitch.performClick();
        assertEquals(StunnelIntentService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // waitFor blocks until the stunnel process has exited after the service is destroyed, so
        // the idle below can deliver the stopped state to the switch.
        service.destroy();
        stunnel.waitFor();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(startSwitch.isChecked());
        assertEquals(app.getString(R.string.run_status_not_running), startSwitch.getText().toString());
    }

    @Test
    public void fileListOpensEditorThatSavesText() throws Exception {
        // The file list reads from the app's files directory, so a.conf written here is its first
        // entry.
        Files.write(new File(app.getFilesDir(), "a.conf").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.container);
        // Tab 3 holds the file list; the floating button is shown there.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fab.isShown());
        // The fragment's root view is the list itself, hence the cast.
        ListView list = (ListView) activity.stunnelManagerRef.get().requireView();
        assertEquals("a.conf", list.getItemAtPosition(0).toString());
        // Opening the editor goes through startActivityForResult, which Robolectric records
        // instead of launching, so the editor is built below from the recorded intent.
        list.performItemClick(null, 0, 0);

        Intent editorIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileEditorActivity editor = Robolectric.buildActivity(FileEditorActivity.class, editorIntent).setup().get();
        EditText text = editor.findViewById(R.id.file_text);
        assertEquals("old", text.getText().toString());
        text.setText("accept = 127.0.0.1:8443");
        editor.findViewById(R.id.btnSave).performClick();
        // Save writes the text back to the same file and finishes the editor.
        assertTrue(editor.isFinishing());
        assertEquals("accept = 127.0.0.1:8443",
                new String(Files.readAllBytes(new File(app.getFilesDir(), "a.conf").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void advancedSettingsShowStunnelVersion() throws Exception {
        AdvancedSettingsActivity activity = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        // The settings are filled on a background thread; joining for up to 10 s and then idling
        // the main looper lets the results reach the preferences, and if the thread takes longer
        // the assertion below fails.
        activity.settingsThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        String summary = String.valueOf(fragment.findPreference("stunnelVersion").getSummary());
        // The regex wants "stunnel", a dotted major and minor number, then " on " followed by
        // anything.
        assertTrue(summary, summary.matches("stunnel \\d+\\.\\d+ on .*"));
    }
}
