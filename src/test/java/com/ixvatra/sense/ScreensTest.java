/*
 * Exercises each screen of CommonActivity over a live link to a MecinSenseDevice: the dashboard
 * readings and relay, drawer navigation, and the user, master, digital input, sensor and
 * time-based event settings. Each settings test fills a screen's views, presses its Update button
 * and waits until the app's preferences hold, under the screen's tag, exactly the frame expected;
 * then Refresh must bring a changed view back from the device. Views are found by resource name,
 * so one helper serves screens whose ids differ only in prefix. The last test checks that invalid
 * input is refused before anything is written.
 */
package com.ixvatra.sense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixvatra.sense.device.MecinSenseDevice;
import com.ixvatra.sense.pojo.TemperatureSensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A fresh activity per test, as JUnit makes a new instance for each.
     */
    private final SenseApp app = new SenseApp();

    private View view(String id) {
        // Looks up the id by its name in the app's package at run time, which lets sensorScreen
        // build ids such as tsLowLimit from a prefix.
        return app.activity.findViewById(app.activity.getResources().getIdentifier(id, "id", "com.ixvatra.sense"));
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void check(String id, boolean checked) {
        ((CheckBox) view(id)).setChecked(checked);
    }

    private boolean checked(String id) {
        return ((CheckBox) view(id)).isChecked();
    }

    private String text(String id) {
        return String.valueOf(((TextView) view(id)).getText());
    }

    private String saved(String tag) {
        // The frame kept in the app's preferences under a screen's tag, or null when none was
        // saved.
        return app.activity.getApp().getPreferences().getString(tag, null);
    }

    private String title() {
        return String.valueOf(app.activity.getSupportActionBar().getTitle());
    }

    private Fragment screen() {
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.mainCard);
    }

    /** Presses Update and waits for the device's answer to be saved as the frame that was sent. */
    private void update(String button, String tag, String frame) {
        view(button).performClick();
        // Polls because the reply is handled after it comes in on the reading thread; equality
        // proves the saved frame matches the expected one exactly.
        SenseApp.waitFor(() -> frame.equals(saved(tag)));
        assertEquals("Settings updated successfully.", ShadowToast.getTextOfLatestToast());
    }

    /** Refresh asks the device for the screen's fields, whose answer ticks the box again. */
    private void refreshRestores(String checkBox) {
        // The box is changed on screen only, so it can come back ticked only from the device's
        // answer to Refresh.
        check(checkBox, false);
        shadowOf(app.activity).clickMenuItem(R.id.action_refresh);
        SenseApp.waitFor(() -> checked(checkBox));
    }

    @Test
    public void dashboardShowsAndSavesTheReadingsAndSwitchesTheRelay() throws IOException {
        MecinSenseDevice device = app.login("4321");
        // The device will report input 1 off, input 2 on, humidity 61.5 and temperature 19.25.
        device.setReadings(false, true, 61.5f, 19.25f);
        // A connected link shows the green circle behind the status box.
        assertEquals(R.drawable.gradient_green_circle, shadowOf(view("deviceStatus").getBackground()).getCreatedFromResId());

        shadowOf(app.activity).clickMenuItem(R.id.action_refresh);
        SenseApp.waitFor(() -> "61.5".equals(text("txt_hs")));
        assertEquals("19.25", text("txt_temperature"));
        assertFalse(checked("chk_di1"));
        assertTrue(checked("chk_di2"));
        // The saved frame keeps the empty fields the dashboard does not fill: inputs at fields 2
        // and 3, humidity at 6, temperature at 8.
        assertEquals("$BT|HOME|0|1|||61.5||19.25^", saved("HOME"));

        view("btn_relay1").performClick();
        SenseApp.waitFor(device::isRelay1On);
    }

    @Test
    public void drawerHomeBackAndTheDashboardActionMoveBetweenScreens() throws IOException {
        app.login("4321");
        app.drawer("User Profile");
        // While a user profile screen is open, the Configure group lists the master and nine user
        // slots.
        assertEquals("Master, User 1, User 2, User 3, User 4, User 5, User 6, User 7, User 8, User 9", app.configureItems());
        assertEquals("Home, User Profile, Configure", SenseApp.titles(app.navigation()));
        app.drawer("Home");
        // Back on Home, the Configure group lists the screen types instead.
        assertEquals("User Profile, Digital Input, Temperature Sensor, Humidity Sensor, Time Based Event", app.configureItems());

        app.drawer("Temperature Sensor");
        assertEquals("Temperature Sensor", title());
        // Back from a settings screen returns to the dashboard.
        app.activity.onBackPressed();
        SenseApp.idle();
        assertTrue(screen() instanceof DashBoardFragment);
        // Back on the dashboard asks before exiting; the negative button keeps the app open.
        app.activity.onBackPressed();
        assertEquals("Are you sure to Exit?", SenseApp.message());
        SenseApp.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        app.drawer("Humidity Sensor");
        assertTrue(screen() instanceof HumiditySensorFragment);
        // The toolbar's dashboard action also returns to the dashboard.
        shadowOf(app.activity).clickMenuItem(R.id.action_dashboard);
        SenseApp.idle();
        assertTrue(screen() instanceof DashBoardFragment);
    }

    @Test
    public void userProfileSendsItsSixteenFieldsAndIsRenamedAfterTheUser() throws IOException {
        app.login("4321");
        app.drawer("User Profile", "User 1");
        // User slots have no email field; only the master screen shows it.
        assertEquals(View.GONE, view("upEmail").getVisibility());
        view("upEnable").performClick();
        type("upName", "Ravi");
        type("upMobileNo", "9876543210");
        // Ticking all options also ticks Modbus; two are then cleared, which shows as the 0s in
        // the first and eighth option fields of the frame.
        view("upAllOptions").performClick();
        assertTrue(checked("upModbus"));
        check("upDI1", false);
        check("upAI2", false);
        // Around the clock sets the alert-from picker to 23, and both hours go out as 23.
        view("up24By7").performClick();
        assertEquals(23, ((NumberPicker) view("upAlertFrom")).getValue());

        // Sixteen fields after the tag: enabled, name, mobile, a space for the hidden email, ten
        // options and the two hours.
        update("upUpdate", "U1", "$BT|CONFIG|U1|1|Ravi|9876543210| |0|1|1|1|1|1|1|0|1|1|23|23^");
        assertEquals("Ravi", title());
        // Saving renames the toolbar title and the user's drawer item after the name.
        assertEquals("Master, Ravi, User 2, User 3, User 4, User 5, User 6, User 7, User 8, User 9", app.configureItems());

        refreshRestores("upDI3");

        ((NumberPicker) view("upAlertFrom")).setValue(8);
        ((NumberPicker) view("upAlertTo")).setValue(18);
        // The second click turns around-the-clock off, so the pickers' 8 and 18 are sent, padded
        // to two digits.
        view("up24By7").performClick();
        update("upUpdate", "U1", "$BT|CONFIG|U1|1|Ravi|9876543210| |0|1|1|1|1|1|1|0|1|1|08|18^");
    }

    @Test
    public void masterProfileUsesTheShortLayoutAndComesBackAtTheNextStart() throws IOException {
        app.login("4321");
        app.drawer("User Profile", "Master");
        // The master has no enable box or option area; its frame is only name, mobile and email.
        assertEquals(View.INVISIBLE, view("upEnable").getVisibility());
        assertEquals(View.GONE, view("userArea").getVisibility());
        assertEquals(View.VISIBLE, view("upEmail").getVisibility());
        type("upName", "Boss");
        type("upMobileNo", "9876543210");
        type("upEmail", "boss@example.com");
        update("upUpdate", "MST", "$BT|CONFIG|MST|Boss|9876543210|boss@example.com^");

        // A second activity reads the saved MST frame from preferences, so the master's drawer
        // item already carries the name.
        SenseApp next = new SenseApp();
        next.drawer("User Profile");
        assertEquals("Boss, User 1, User 2, User 3, User 4, User 5, User 6, User 7, User 8, User 9", next.configureItems());
        // Dismisses the new activity's device-name dialog, leaving it in play mode, before opening
        // the master screen.
        SenseApp.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next.drawer("Boss");
        TextView email = (TextView) next.activity.findViewById(R.id.upEmail);
        // The email field is filled from the saved frame, with no device on the link.
        assertEquals("boss@example.com", String.valueOf(email.getText()));
    }

    @Test
    public void digitalInputStripsFrameCharactersKeepsEmptyFieldsAndIsRenamed() throws IOException {
        app.login("4321");
        app.drawer("Digital Input", "Digital Input 1");
        view("diEnable").performClick();
        type("diName", "Door");
        check("diHighAlert", true);
        // The |, $ and ^ characters are removed before sending, as they would split or end the
        // frame.
        type("diHighAlertMsg", "Op|en$^");
        check("diRelay1", true);

        // The empty low-alert message goes out as a single space, so its field is kept.
        update("diUpdate", "DI1", "$BT|CONFIG|DI1|1|Door|1|0|Open| |1^");
        assertEquals("Door", title());
        assertEquals("Door, Digital Input 2", app.configureItems());

        refreshRestores("diRelay1");
    }

    /**
     * Shared by both sensor screens, whose view ids differ only in the ts or hd prefix and whose
     * frames share one layout under the PT or HD tag.
     */
    private void sensorScreen(String item, String tag, String prefix) throws IOException {
        app.login("4321");
        app.drawer(item);
        check(prefix + "Enable", true);
        type(prefix + "LowLimit", "10");
        type(prefix + "HighLimit", "40");
        type(prefix + "Hysteresis", "2");
        check(prefix + "LowAlert", true);
        type(prefix + "LowAlertMsg", "Low");
        type(prefix + "HighAlertMsg", "High");
        check(prefix + "Relay1", true);

        update(prefix + "Update", tag, "$BT|CONFIG|" + tag + "|1|10|40|2|1|0|Low|High|1^");

        // Changed on screen only; Refresh brings the device's 10 back.
        type(prefix + "LowLimit", "5");
        shadowOf(app.activity).clickMenuItem(R.id.action_refresh);
        SenseApp.waitFor(() -> "10".equals(text(prefix + "LowLimit")));
    }

    @Test
    public void temperatureSensorSendsLowBeforeHigh() throws IOException {
        sensorScreen("Temperature Sensor", "PT", "ts");
        // The manager keeps the updated PT object, now holding the high limit 40.
        assertEquals(40, ((TemperatureSensor) app.activity.getManager().getBluetoothData("PT")).getHighLimit());
    }

    @Test
    public void humiditySensorSendsLowBeforeHigh() throws IOException {
        sensorScreen("Humidity Sensor", "HD", "hd");
    }

    @Test
    public void timeBasedEventSendsUsersStartAndTheDisplayedInterval() throws IOException {
        app.login("4321");
        app.drawer("Time Based Event");
        // The master box starts unticked; ticking user 3 makes the fourth flag field the only 1.
        assertFalse(checked("teMaster"));
        check("teUser3", true);
        ((NumberPicker) view("teStartFrom")).setValue(6);
        ((NumberPicker) view("teInterval")).setValue(12);

        update("teUpdate", "TE", "$BT|CONFIG|TE|0|0|0|1|0|0|0|0|0|0|06|24^");

        refreshRestores("teUser3");
        // After Refresh the picker is back at the index whose displayed text is 24.
        assertEquals("24", ((NumberPicker) view("teInterval")).getDisplayedValues()[((NumberPicker) view("teInterval")).getValue()]);
    }

    @Test
    public void invalidDataIsReportedAndNothingIsSent() throws IOException {
        // No device answers, and loginByHand has already drained the login traffic, so anything
        // the screens wrote would show in sent.
        app.loginByHand();
        app.drawer("User Profile", "User 1");
        type("upMobileNo", "9876543210");
        view("upUpdate").performClick();
        // An empty name is refused with a dialog.
        assertEquals("Enter Valid Data.", SenseApp.message());
        type("upName", "Ravi");
        // A nine-digit mobile number is refused.
        type("upMobileNo", "987654321");
        view("upUpdate").performClick();

        app.drawer("Master");
        type("upName", "Boss");
        type("upMobileNo", "9876543210");
        // An email with nothing after the @ is refused.
        type("upEmail", "boss@");
        view("upUpdate").performClick();

        // Home first, because the screen types appear in the drawer only from there.
        app.drawer("Home", "Temperature Sensor");
        type("tsLowLimit", "40");
        // A low limit equal to the high limit is refused.
        type("tsHighLimit", "40");
        view("tsUpdate").performClick();
        // None of the four updates reached the socket, and no PT frame was saved.
        assertEquals("", SenseApp.sent());
        assertNull(saved("PT"));
    }
}
