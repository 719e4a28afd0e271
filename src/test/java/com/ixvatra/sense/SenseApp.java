package com.ixvatra.sense;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvatra.sense.device.MecinSenseDevice;
import com.ixvatra.sense.util.DeviceStatus;
import com.ixvatra.sense.util.FetchSettingThread;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Test helper: drives CommonActivity as a user does, and plays Android's and the radio's part of
 * the Bluetooth link through Robolectric's shadows, with the device stand-in at the other end.
 */
class SenseApp {
    static final String ADDRESS = "00:11:22:33:44:55";

    final CommonActivity activity = Robolectric.setupActivity(CommonActivity.class);

    SenseApp() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FetchSettingThread));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message the latest dialog shows. */
    static String message() {
        return String.valueOf(((TextView) dialog().findViewById(android.R.id.message)).getText());
    }

    /** Types into the open input dialog and presses its positive button. */
    static void answer(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** The one socket Robolectric hands out for the device, whatever the UUID. */
    static ShadowBluetoothSocket socket() throws IOException {
        return shadowOf(adapter().getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID()));
    }

    /** Ends the scan that the app started after "Set", with or without finding the device. */
    void scanFinds(String name) {
        idleFor(500);
        Intent intent = new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (name != null) {
            BluetoothDevice found = adapter().getRemoteDevice(ADDRESS);
            shadowOf(found).setName(name);
            intent = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found);
        }
        activity.sendBroadcast(intent);
        idle();
    }

    /** Enters the device's name in the dialog, with Bluetooth already on. */
    static void enterWithBluetoothOn(String name) {
        shadowOf(adapter()).setEnabled(true);
        answer(name);
    }

    /** Enters the device's name with Bluetooth on, and waits for the password dialog. */
    void connect(String name) {
        enterWithBluetoothOn(name);
        scanFinds(name);
        waitFor(() -> "Enter Password".equals(message()));
    }

    /** Starts the device stand-in at the other end of the link. */
    static MecinSenseDevice attachDevice(String password) throws IOException {
        MecinSenseDevice device = new MecinSenseDevice(socket().getOutputStreamSink(), socket().getInputStreamFeeder(), password);
        device.start();
        return device;
    }

    /** Connects to the device stand-in with the given password and logs in with it. */
    MecinSenseDevice login(String password) throws IOException {
        connect("SENSE-7");
        MecinSenseDevice device = attachDevice(password);
        answer(password);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mainCard) instanceof DashBoardFragment);
        return device;
    }

    /** Logs in with no stand-in on the link, answering the password by hand. */
    void loginByHand() throws IOException {
        connect("SENSE-7");
        answer("4321");
        feed("$connected^\r\n");
        waitFor(() -> activity.getDeviceStatus() == DeviceStatus.CONNECTED);
        sent();
    }

    /** Writes to the app as the device would. */
    static void feed(String text) throws IOException {
        socket().getInputStreamFeeder().write(text.getBytes());
        socket().getInputStreamFeeder().flush();
    }

    /** What the app has sent so far, when no stand-in reads the link. */
    static String sent() throws IOException {
        InputStream sink = socket().getOutputStreamSink();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (sink.available() > 0) {
            bytes.write(sink.read());
        }
        return bytes.toString();
    }

    /** Clicks the drawer items with these titles, one after another. */
    void drawer(String... titles) {
        for (String title : titles) {
            ((MenuBuilder) navigation()).performItemAction(find(navigation(), title), 0);
            idle();
        }
    }

    static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && title.equals(String.valueOf(item.getTitle()))) {
                return item;
            }
            MenuItem inSub = item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
            if (inSub != null) {
                return inSub;
            }
        }
        return null;
    }

    Menu navigation() {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    /** The titles of the drawer's Configure items. */
    String configureItems() {
        return titles(navigation().findItem(R.id.nav_sub_menu).getSubMenu());
    }

    static String titles(Menu menu) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                titles.append(titles.length() > 0 ? ", " : "").append(menu.getItem(i).getTitle());
            }
        }
        return titles.toString();
    }
}
