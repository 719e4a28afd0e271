/*
 * Checks what CommonActivity does at start: with saved settings it asks for the device name with
 * the saved one filled in and builds the drawer from saved profiles, and without a Bluetooth
 * adapter it says so and finishes.
 */
package com.ixvatra.sense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startAsksForTheDeviceAndFillsTheDrawerFromSavedSettings() {
        // Seeds the ms_spp preferences the app reads, with a device name and a User 2 profile
        // frame, before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("ms_spp", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_NAME", "SENSE-7")
                .putString("U2", "$BT|CONFIG|U2|1|Ravi|9876543210| |1|0|0|0|0|0|0|0|0|0|08|18^")
                .commit();
        SenseApp app = new SenseApp();

        assertEquals("Mecin-SENSE", String.valueOf(app.activity.getSupportActionBar().getTitle()));
        assertEquals("Enter Device-ID to Connect", SenseApp.message());
        assertEquals("User Profile, Digital Input, Temperature Sensor, Humidity Sensor, Time Based Event",
                app.configureItems());

        // The saved name is already filled in the name dialog.
        assertEquals("SENSE-7", String.valueOf(((EditText) shadowOf(SenseApp.dialog()).getView()).getText()));
        SenseApp.answer("");
        // An empty name leaves the dialog up.
        assertTrue(SenseApp.dialog().isShowing());

        app.drawer("User Profile");
        // User 2's slot shows the name from the saved frame.
        assertEquals("Master, User 1, Ravi, User 3, User 4, User 5, User 6, User 7, User 8, User 9",
                app.configureItems());
    }

    @Test
    public void withoutABluetoothAdapterTheAppSaysSoAndFinishes() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // Started after the adapter is marked unsupported, so onCreate finds no adapter.
        CommonActivity activity = Robolectric.setupActivity(CommonActivity.class);

        assertEquals("Bluetooth is not available.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
