package com.ixvatra.sense;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric hosts the app, and this prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SenseApp app = new SenseApp();
        System.out.println("Toolbar: " + app.activity.getSupportActionBar().getTitle());
        System.out.println("Drawer: " + SenseApp.titles(app.navigation()) + " (" + app.configureItems() + ")");
        System.out.println("Dialog: " + shadowOf(SenseApp.dialog()).getTitle() + ": " + SenseApp.message());
    }
}
