/*
 * Walks CommonActivity through reaching the device over Bluetooth: entering the device name, the
 * enable request, the discovery scan and its rescan, the password dialog, play mode when no device
 * is reached, a failed or dropped link, the refresh timeout, and a frame arriving in pieces. Every
 * step goes through SenseApp, whose socket for SenseApp.ADDRESS is the one the app's connect
 * opens, so SenseApp.sent and SenseApp.feed see and drive the app's traffic. Connecting and
 * reading run on other threads, so checks that follow them poll with SenseApp.waitFor instead of
 * asserting at once.
 */
package com.ixvatra.sense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvatra.sense.device.MecinSenseDevice;
import com.ixvatra.sense.util.DeviceStatus;
import com.ixvatra.sense.util.MIConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own activity, already showing
     * the device-name dialog, with no settings fetch thread still running.
     */
    private final SenseApp app = new SenseApp();

    /**
     * The label naming the controller; after the link drops it carries the disconnected text
     * instead.
     */
    private String controllerName() {
        return String.valueOf(((TextView) app.activity.findViewById(R.id.controller_name)).getText());
    }

    @Test
    public void setSavesTheNameFindsTheDeviceSendsTheHandshakeAndAsksForThePassword() throws IOException {
        // Enters the name with Bluetooth on, reports the device found by the scan and returns once
        // the password dialog is up; no MecinSenseDevice is attached, so what the app wrote stays
        // unread on the socket.
        app.connect("SENSE-7");

        assertEquals("SENSE-7", app.activity.getApp().getPreferences().getString("DEVICE_NAME", null));
        assertEquals("SENSE-7", MIConstants.CONTROLLER_NAME);
        assertEquals("SENSE-7", controllerName());
        // The handshake is the only thing written before the password is entered, and it goes out
        // ending in CRLF.
        assertEquals("SIMCOMSPPFORAPP\r\n", SenseApp.sent());
    }

    @Test
    public void bluetoothIsEnabledOnRequestAndRefusingItEndsTheActivity() {
        // Bluetooth was never switched on in this test, so answering the name dialog requests
        // ACTION_REQUEST_ENABLE through startActivityForResult instead of starting a scan.
        SenseApp.answer("SENSE-7");
        Intent request = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // A RESULT_CANCELED reply to that request is what finishes the activity.
        shadowOf(app.activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void theRightPasswordOpensTheDashboardAndAWrongOneAsksAgain() throws IOException {
        app.connect("SENSE-7");
        // Attached only after the handshake was sent; it accepts the password 4321.
        SenseApp.attachDevice("4321");

        // A wrong password brings the password dialog back rather than ending the link.
        SenseApp.answer("1234");
        SenseApp.waitFor(() -> "Enter Password".equals(SenseApp.message()) && SenseApp.dialog().isShowing());

        SenseApp.answer("4321");
        SenseApp.waitFor(() -> app.activity.getDeviceStatus() == DeviceStatus.CONNECTED);
        // The status can turn CONNECTED before the dashboard fragment is committed, so the main
        // looper is run once more before looking the fragment up.
        SenseApp.idle();
        assertTrue(app.activity.getSupportFragmentManager().findFragmentById(R.id.mainCard) instanceof DashBoardFragment);
        assertEquals("Mecin-SENSE", String.valueOf(app.activity.getSupportActionBar().getTitle()));
    }

    @Test
    public void cancelOnTheDeviceDialogStartsPlayModeAndScreensSendNothing() throws IOException {
        // Dismissing the device-name dialog with its negative button skips connecting; idleFor
        // runs what the click posted on the main looper.
        SenseApp.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SenseApp.idleFor(100);
        assertEquals("Mecin-SENSE is not found. You can just play with application..", SenseApp.message());

        app.drawer("Temperature Sensor");
        app.activity.findViewById(R.id.tsUpdate).performClick();
        assertEquals("Temperature Sensor", String.valueOf(app.activity.getSupportActionBar().getTitle()));
        // With no link, BluetoothSPP.send writes nothing, so pressing Update on a screen leaves
        // the socket empty.
        assertEquals("", SenseApp.sent());
    }

    @Test
    public void noDeviceFoundAfterTheRescanStartsPlayMode() {
        // Bluetooth is on, so answering the dialog starts a discovery scan for the name.
        SenseApp.enterWithBluetoothOn("SENSE-7");
        app.scanFinds(null);
        // Robolectric shows a managed dialog again without onPrepareDialog, so the status text
        // stays stale: the rescan shows as no play-mode dialog yet.
        assertEquals(Integer.valueOf(106), shadowOf(app.activity).getLastShownDialogId());

        // The end of the rescan, still without the device, is what brings up the play-mode dialog.
        app.activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        SenseApp.idle();
        assertEquals("Mecin-SENSE is not found. You can just play with application..", SenseApp.message());
    }

    @Test
    public void aDeviceFoundOnTheRescanConnectsButABondedOneIsSkipped() {
        SenseApp.enterWithBluetoothOn("SENSE-7");
        BluetoothDevice bonded = SenseApp.adapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(bonded).setName("SENSE-7");
        shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
        // Gives the app the same 500 ms that scanFinds allows, so discovery is running before the
        // broadcast arrives.
        SenseApp.idleFor(500);
        app.activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, bonded));
        SenseApp.idle();
        // A bonded device with the wanted name is not taken: discovery goes on.
        assertTrue(SenseApp.adapter().isDiscovering());

        // The first scan ends empty, which starts a rescan; finding the name on that rescan leads
        // to the password dialog as usual.
        app.scanFinds(null);
        app.scanFinds("SENSE-7");
        SenseApp.waitFor(() -> "Enter Password".equals(SenseApp.message()));
    }

    @Test
    public void aFailedConnectionEndsTheActivity() throws IOException {
        // Closes the one socket Robolectric hands out for this address before the app uses it, so
        // that the app's later connect on it fails and BluetoothSPP posts
        // onDeviceConnectionFailed.
        SenseApp.adapter().getRemoteDevice(SenseApp.ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        SenseApp.enterWithBluetoothOn("SENSE-7");
        app.scanFinds("SENSE-7");

        SenseApp.waitFor(() -> app.activity.isFinishing());
        assertEquals("Failed to connect Mecin-SENSE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noReplyWithinFifteenSecondsOfARefreshIsReported() throws IOException {
        // Logged in with no MecinSenseDevice on the link, so nothing answers, and loginByHand has
        // already drained the earlier traffic.
        app.loginByHand();

        shadowOf(app.activity).clickMenuItem(R.id.action_refresh);
        assertEquals("$BT|INFO|HOME^\r\n", SenseApp.sent());
        // Advances the main looper clock by the full fifteen seconds with no reply fed in.
        SenseApp.idleFor(15000);
        assertEquals("No response from Mecin-SENSE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDeviceDroppingTheLinkIsShown() throws IOException {
        // Closing the device's end ends BluetoothSPP's read loop, which then posts
        // onDeviceDisconnected.
        app.login("4321").close();

        SenseApp.waitFor(() -> "Mecin-SENSE DisConnected.".equals(controllerName()));
        assertEquals(DeviceStatus.DISCONNECTED, app.activity.getDeviceStatus());
        CheckBox status = (CheckBox) app.activity.findViewById(R.id.deviceStatus);
        assertEquals(R.drawable.gradient_red_circle, shadowOf(status.getBackground()).getCreatedFromResId());
        assertEquals("Mecin-SENSE is disconnected. You can just play with application.", SenseApp.message());
    }

    @Test
    public void aHomeFrameReachesTheDashboardBeforeTheTagCheckAndLinesAreSplitAtTheirEnds() throws IOException {
        MecinSenseDevice device = app.login("4321");
        // Pressing the relay and waiting for the device to see it confirms the link carries
        // traffic both ways before frames are fed by hand.
        app.activity.findViewById(R.id.btn_relay1).performClick();
        SenseApp.waitFor(device::isRelay1On);

        // One frame written in two pieces: BluetoothSPP hands the app whole lines, so the app
        // receives $BT|HOME|0|1|||61.5||19.0^ only once the CRLF arrives; humidity sits at field 6
        // and temperature at field 8.
        SenseApp.feed("$BT|HOME|0|1|||61.5||");
        SenseApp.feed("19.0^\r\n");
        SenseApp.waitFor(() -> "61.5".equals(String.valueOf(((TextView) app.activity.findViewById(R.id.txt_hs)).getText())));
        assertEquals("19.0", String.valueOf(((TextView) app.activity.findViewById(R.id.txt_temperature)).getText()));
        // No toast of any kind appeared while the frame was handled.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
