/*
 * Checks frame parsing in the settings and reading classes with no device or activity: first
 * DashBoard.parseData's framing rules, then the field positions each class's extract reads. Frames
 * are pipe-separated, open with $ and close with ^; field 1 is CONFIG or HOME and, for settings,
 * field 2 is the tag the object was built with, so their values start at field 3, while HOME
 * values start at field 2.
 */
package com.ixvatra.sense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvatra.sense.pojo.DashBoard;
import com.ixvatra.sense.pojo.DigitalInput;
import com.ixvatra.sense.pojo.HumiditySensor;
import com.ixvatra.sense.pojo.TemperatureSensor;
import com.ixvatra.sense.pojo.TimeBaseEvent;
import com.ixvatra.sense.pojo.UserProfile;

import org.junit.Test;

/**
 * The frame rules the screens rest on, with frames as the screens' updateData writes them.
 */
public class RulesTest {

    @Test
    public void parseDataNeedsAFrameAndDropsTrailingEmptyFields() {
        // parseData returns null for a missing or blank string and for a frame lacking its leading
        // $ or closing ^, including one with the two swapped.
        DashBoard dashBoard = new DashBoard("HOME");
        assertNull(dashBoard.parseData(null));
        assertNull(dashBoard.parseData("  "));
        assertNull(dashBoard.parseData("$BT|INFO|PT"));
        assertNull(dashBoard.parseData("BT|INFO|PT^"));
        assertNull(dashBoard.parseData("^BT|INFO|PT$"));
        // Empty fields at the end are dropped, as String.split drops them, and the first field
        // keeps its $.
        assertArrayEquals(new String[] {"$a"}, dashBoard.parseData("$a||^"));
        // Carriage return and line feed around the frame are ignored before the $ and ^ checks.
        assertArrayEquals(new String[] {"$BT", "INFO", "PT"}, dashBoard.parseData("\r$BT|INFO|PT^\n"));
    }

    @Test
    public void userAndMasterFramesAreReadInTheirOwnLayouts() {
        UserProfile user = new UserProfile("U1");
        // The user layout: enabled, name, mobile, email (a single space when blank), ten option
        // flags, then the alert hours; the hours 08 and 18 read as 8 and 18.
        user.extract("$BT|CONFIG|U1|1|Ravi|9876543210| |1|0|0|0|0|1|0|0|0|1|08|18^");
        assertTrue(user.isEnabled());
        assertEquals("Ravi", user.getName());
        assertEquals("9876543210", user.getMobileNo());
        assertTrue(user.isDigitalInput1());
        assertFalse(user.isDigitalCounter1());
        assertTrue(user.isDigitalCounter2());
        assertFalse(user.isAnalogInput1());
        assertTrue(user.isMODBUS());
        assertEquals(8, user.getAlertTimeFrom());
        assertEquals(18, user.getAlertTimeTo());

        UserProfile master = new UserProfile("MST");
        // Passing false selects the master's short layout: name, mobile and email right after the
        // tag, with no enabled flag or options.
        master.extract("$BT|CONFIG|MST|Boss|9876543210|boss@example.com^", false);
        assertEquals("Boss", master.getName());
        assertEquals("9876543210", master.getMobileNo());
        assertEquals("boss@example.com", master.getEmail());
    }

    @Test
    public void inputSensorAndEventFramesAreReadInTheirScreensOrder() {
        DigitalInput input = new DigitalInput("DI1");
        // Enabled, name, high alert, low alert, high message, low message (a space when blank),
        // relay 1.
        input.extract("$BT|CONFIG|DI1|1|Door|1|0|Open| |1^");
        assertEquals("Door", input.getName());
        assertTrue(input.isHighAlert());
        assertFalse(input.isLowAlert());
        assertEquals("Open", input.getHighAlertMsg());
        assertTrue(input.isRelay1());

        TemperatureSensor temperature = new TemperatureSensor("PT");
        // Both sensor classes read the same layout: enabled, low limit, high limit, hysteresis,
        // low alert, high alert, low message, high message, relay 1.
        temperature.extract("$BT|CONFIG|PT|1|10|40|2|1|0|Low|High|1^");
        HumiditySensor humidity = new HumiditySensor("HD");
        humidity.extract("$BT|CONFIG|HD|1|10|40|2|1|0|Low|High|1^");
        assertEquals(10, temperature.getLowLimit());
        assertEquals(40, humidity.getHighLimit());
        assertEquals(2, temperature.getHysteresis());
        assertTrue(humidity.isLowAlert());
        assertFalse(temperature.isHighAlert());
        assertEquals("Low", humidity.getLowAlertMsg());
        assertEquals("High", temperature.getHighAlertMsg());
        assertTrue(humidity.isRelay1());

        TimeBaseEvent event = new TimeBaseEvent("TE");
        // Master flag, nine user flags, then the start hour and the interval; 06 reads as 6.
        event.extract("$BT|CONFIG|TE|1|0|0|1|0|0|0|0|0|0|06|24^");
        assertTrue(event.isMasterChecked());
        assertFalse(event.isUser2Checked());
        assertTrue(event.isUser3Checked());
        assertEquals(6, event.getStartFrom());
        assertEquals(24, event.getInterval());
    }

    @Test
    public void theDashBoardReadsItsOwnPositionsAndAShortFrameKeepsTheRest() {
        DashBoard dashBoard = new DashBoard("HOME");
        // Fields 2 and 3 are the digital inputs, 6 the humidity and 8 the temperature; the 7 at
        // field 7 is not checked here.
        dashBoard.extract("$BT|HOME|1|0|1|1|61.5|7|19.25^");
        assertTrue(dashBoard.isDigitalInput1());
        assertFalse(dashBoard.isDigitalInput2());
        assertEquals(61.5f, dashBoard.getHumidity(), 0f);
        assertEquals(19.25f, dashBoard.getTemperature(), 0f);

        // A frame shorter than the positions read updates only the fields it has and leaves the
        // rest as they were.
        dashBoard.extract("$BT|HOME|0^");
        assertFalse(dashBoard.isDigitalInput1());
        assertEquals(19.25f, dashBoard.getTemperature(), 0f);
    }
}
