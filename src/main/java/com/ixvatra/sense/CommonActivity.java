/*
 * Hosts the main screen, a navigation drawer whose configure menu is rebuilt on the fly, a toolbar
 * and a fragment container, and links them to a controller reached over a Bluetooth serial
 * connection. Start-up checks that Bluetooth exists, builds the menu and a main-thread handler,
 * starts a settings thread and asks for a device ID. Entering the ID enables Bluetooth if needed,
 * sets up the SPP service and starts a scan; handler messages and SPP listener callbacks then
 * drive the connect, password and dashboard steps. Fragments register a tag and listener through
 * setCurrentFragment; incoming messages holding that tag are routed back to them. One shared
 * _Dialog field tracks the status or alert dialog that many paths close.
 */
package com.ixvatra.sense;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvatra.bluetotohspp.library.BluetoothSPP;
import com.ixvatra.bluetotohspp.library.BluetoothState;
import com.ixvatra.sense.pojo.BlueToothData;
import com.ixvatra.sense.util.DeviceFetcher;
import com.ixvatra.sense.util.DeviceStatus;
import com.ixvatra.sense.util.FetchSettingThread;
import com.ixvatra.sense.util.IActivityManager;
import com.ixvatra.sense.util.IFragmentListener;
import com.ixvatra.sense.util.MIApplication;
import com.ixvatra.sense.util.MIConstants;
import com.ixvatra.sense.util.MenuItemInfo;
import com.ixvatra.sense.util.SettingManager;

import core.util.CoreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Exposes its handler, application and itself through IActivityManager; the settings thread and
 * the device fetcher both receive this activity in their constructors.
 */
public class CommonActivity extends AppCompatActivity implements IActivityManager {

    private Toolbar mToolbar;
    private NavigationView mNavigationView;

    private DrawerLayout mDrawerLayout;

    /**
     * Child menu entries keyed by parent menu id. fillMenuItems fills it when the handler gets
     * SETTINGS_FETCHED, and updateSubMenu reads it, so a parent tapped before then shows an empty
     * submenu.
     */
    private HashMap<Integer, ArrayList<MenuItemInfo>> subMenuMap;

    /**
     * _CurParentMenuItem is the parent whose children are listed now, or null when the default
     * configure list is shown; _ParentMenuItem is the fixed nav_parent entry that is shown and
     * retitled to name that parent.
     */
    private MenuItem _CurParentMenuItem, _ParentMenuItem;
    /**
     * Sub-menu whose items are swapped between the default configure list and a parent's children.
     */
    private SubMenu _ConfigureMenu;

    private TextView mDeviceName;
    private Handler _Handler;
    /**
     * Last dialog created, prepared or shown through showDialog; several paths dismiss it to close
     * whatever status or alert is up, so it may point at a dialog that is already closed.
     */
    private Dialog _Dialog;
    private ProgressDialog _ProgressDialog;
    private SettingManager _SettingManager;

    // BT part
    private BluetoothSPP _SPP;
    private DeviceFetcher _Fetcher;
    private DeviceStatus _DeviceStatus;
    /**
     * Within this class it is only ever set to true; clearing it goes through the public
     * setResponseReceived.
     */
    private boolean _ResponseReceived = false;

    /**
     * _CurRequestedTag is the tag of the last fragment committed by initFragment and is used to
     * avoid reopening the dashboard; _CurFGTag is the tag the visible fragment reported and is
     * matched against incoming messages.
     */
    private String _CurRequestedTag, _CurFGTag;

    /**
     * Filled lazily by getApp.
     */
    private MIApplication _Application;
    /**
     * Text for the next showDialog call; onCreateDialog and onPrepareDialog both read it, so it
     * must be set before showDialog.
     */
    private String dialogMessage;
    private IFragmentListener _FragmentListener;

    public CommonActivity() {
        subMenuMap = new HashMap<Integer, ArrayList<MenuItemInfo>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_frame);

        // init looks up views, so it must follow setContentView.
        init();
    }

    /**
     * Builds a managed dialog the first time its id is shown: 104 is an alert with an OK button
     * and 106 is a progress dialog. Both are made non-cancelable, so they close only through the
     * OK button or a dismiss call in this class.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 104: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Mecin-SENSE");

                // Update message text
                builder.setMessage(getDialogMessage());

                // Add an OK button to the alert box
                builder.setPositiveButton("OK", null);

                //Finally, set the AlertDialog object for further use in application.
                _Dialog = builder.create();
                break;
            }

            case 106: {

                _ProgressDialog = new ProgressDialog(this);
                _ProgressDialog.setMessage(getDialogMessage());
                _ProgressDialog.show();

                _Dialog = _ProgressDialog;

                break;
            }
        }
        _Dialog.setCanceledOnTouchOutside(false);
        _Dialog.setCancelable(false);

        return _Dialog;
    }

    /**
     * Runs on every showDialog, including when an already created dialog is reused, so the message
     * is refreshed here; without it a reused dialog would keep its first text. It also points
     * _Dialog at the dialog being shown.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        _Dialog = dialog;

        switch (id) {
            case 104:
                ((AlertDialog) dialog).setMessage(getDialogMessage());
                break;

            case 106:
                ((ProgressDialog) dialog).setMessage(getDialogMessage());
                break;
        }
    }

    public void setDialogMessage(String message) {
        this.dialogMessage = message;
    }

    private String getDialogMessage() {
        return this.dialogMessage;
    }

    /**
     * Handles the reply to the enable-Bluetooth request that initBTSPP starts with code 385:
     * success goes on to SPP setup, and anything else, including the user declining, shows a toast
     * and finishes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 385) {
            if (resultCode == Activity.RESULT_OK) {
                setupSPP();
            } else {
                terminateApp("Bluetooth was not enabled.");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAllResources();
    }

    /**
     * Stops the fetcher and the SPP service and disables Bluetooth through the library, then drops
     * the fragment listener so later callbacks that check it for null do nothing. The null checks
     * cover a setup that never got that far.
     */
    private void releaseAllResources() {
        if (_Fetcher != null) {
            _Fetcher.releaseResources();
        }
        if (_SPP != null) {
            _SPP.stopService(); //stop
            _SPP.disable();
        }
        _FragmentListener = null;
    }

    /**
     * An empty message finishes without a toast, as the exit dialog does.
     */
    private void terminateApp(String message) {
        if (message.length() > 0) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * The home button shows a menu icon that onOptionsItemSelected maps to opening the drawer.
     * Bluetooth availability is checked first; without it the activity finishes and the menus,
     * handler and dialogs are never set up. The handler is created before fetchSettings hands this
     * activity to the settings thread, whose getHandler would otherwise return null.
     */
    private void init() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        mToolbar.setTitle("Mecin-SENSE");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        mDeviceName = (TextView) findViewById(R.id.controller_name);

        _SettingManager = new SettingManager();

        if (!checkBlueTooth()) {
            terminateApp("Bluetooth is not available.");
        } else {
            initMenu();
            initNavigation();
            initHandler();
            fetchSettings();
            initInputDialog(false);
        }
    }

    /**
     * Main-thread handler for messages from the background helpers; the no-argument constructor
     * binds it to the looper of the thread running init, the UI thread.
     */
    private void initHandler() {
        _Handler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MIConstants.BT_NOT_FOUND:
                        Toast.makeText(getApplicationContext(),
                                "Bluetooth is not available", Toast.LENGTH_SHORT).show();
                        finish();
                        break;

                    case MIConstants.SETTINGS_FETCHED:
                        fillMenuItems();
                        break;

                    case MIConstants.RE_SCAN_REQUESTED:
                        reScanDevices();
                        break;

                    // msg.obj carries the remote device address as a String; a status dialog goes
                    // up before the connect attempt, whose outcome arrives through
                    // SPPConnectionListener.
                    case 384:
                        String remoteAddress = (String) msg.obj;
                        updateStatus("Connecting Device: " + remoteAddress);
                        connectRemoteDevice(remoteAddress);
                        break;

                    // When no controller is found, the status dialog is closed and the app falls
                    // back to play mode.
                    case MIConstants.NO_CONTROLLER_FOUND:
                        if (_Dialog != null) {
                            _Dialog.dismiss();
                        }
                        initPlayMode();
                        break;
                }
            }
        };
    }

    /**
     * Releases the Bluetooth resources and reports with alert 104 that the app runs without the
     * device.
     */
    private void initPlayMode() {
        releaseAllResources();
        setDialogMessage("Mecin-SENSE is not found. You can just play with application..");
        showDialog(104);
    }

    /**
     * Only user profile and digital input get children; the other configure entries carry intents
     * and open fragments directly.
     */
    private void fillMenuItems() {
        // Add the sub-menu details of the Parent menu item..
        ArrayList<MenuItemInfo> itemInfoList;

        itemInfoList = MenuItemInfo.getItemInfoList(R.id.nav_user_profile);
        subMenuMap.put(R.id.nav_user_profile, itemInfoList);

        itemInfoList = MenuItemInfo.getItemInfoList(R.id.nav_digital_input);
        subMenuMap.put(R.id.nav_digital_input, itemInfoList);
    }

    /**
     * Reuses progress dialog 106; after the first call onPrepareDialog swaps in the new text, so
     * repeated status updates appear in the same dialog.
     */
    public void updateStatus(String message) {
        setDialogMessage(message);
        showDialog(106);
    }

    private void initNavigation() {
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                return handleNavigationItem(menuItem);
            }
        });
    }

    /**
     * Adds the configure sub-menu to the drawer once; later resets and parent taps only clear and
     * refill it.
     */
    private void initMenu() {

        Menu navMenu = mNavigationView.getMenu();
        _ParentMenuItem = navMenu.findItem(R.id.nav_parent);
        _ConfigureMenu = navMenu.addSubMenu(0, R.id.nav_sub_menu, 0, R.string.nav_configure);

        resetConfigureMenu();
    }

    /**
     * Restores the default configure list: the two parent entries are added without intents, so
     * tapping them drills into their children, while the sensor and event entries carry intents
     * that open fragments.
     */
    private void resetConfigureMenu() {
        _CurParentMenuItem = null;
        _ParentMenuItem.setTitle("");
        _ParentMenuItem.setVisible(false);

        // The list is cleared first so repeated resets do not pile up duplicate entries.
        _ConfigureMenu.getItem().getSubMenu().clear();

        _ConfigureMenu.add(0,
                R.id.nav_user_profile,
                0,
                R.string.nav_user_profile);
        _ConfigureMenu.add(0,
                R.id.nav_digital_input,
                0,
                R.string.nav_digital_input);

        addTempratureSensorMenuItem();
        addHumiditySensorMenuItem();
        addTimeBasedEventMenuItem();

        refreshNavigationMenu();
    }

    /**
     * The intent stores the fragment class, tag and title; handleNavigationItem treats any item
     * with an intent as a leaf and passes that intent to initFragment.
     */
    private void addTempratureSensorMenuItem() {
        Intent intent = new Intent();
        intent.putExtra(MIConstants.FG_KEY, MenuItemInfo.getFragment(R.id.nav_temp_sensor));
        intent.putExtra(MIConstants.FG_TAG, MIConstants.TEMP_SENSOR);
        intent.putExtra(MIConstants.FG_TITLE, getString(R.string.nav_temp_sensor));

        MenuItem menuItem = _ConfigureMenu.add(0,
                R.id.nav_temp_sensor,
                0,
                R.string.nav_temp_sensor);
        menuItem.setIntent(intent);
    }

    private void addHumiditySensorMenuItem() {
        Intent intent = new Intent();
        intent.putExtra(MIConstants.FG_KEY, MenuItemInfo.getFragment(R.id.nav_hmd_sensor));
        intent.putExtra(MIConstants.FG_TAG, MIConstants.HMD_SENSOR);
        intent.putExtra(MIConstants.FG_TITLE, getString(R.string.nav_hmd_sensor));

        MenuItem menuItem = _ConfigureMenu.add(0,
                R.id.nav_hmd_sensor,
                0,
                R.string.nav_hmd_sensor);
        menuItem.setIntent(intent);
    }

    private void addTimeBasedEventMenuItem() {
        Intent intent = new Intent();
        intent.putExtra(MIConstants.FG_KEY, MenuItemInfo.getFragment(R.id.nav_time_based_event));
        intent.putExtra(MIConstants.FG_TAG, MIConstants.TIME_EVENT);
        intent.putExtra(MIConstants.FG_TITLE, getString(R.string.nav_time_based_event));

        MenuItem menuItem = _ConfigureMenu.add(0,
                R.id.nav_time_based_event,
                0,
                R.string.nav_time_based_event);
        menuItem.setIntent(intent);
    }

    private void addReportMenuItem() {
        Intent intent = new Intent();
        intent.putExtra(MIConstants.FG_KEY, MenuItemInfo.getFragment(R.id.nav_report));
        intent.putExtra(MIConstants.FG_TAG, MIConstants.REPORT);
        intent.putExtra(MIConstants.FG_TITLE, getString(R.string.nav_report));

        MenuItem menuItem = _ConfigureMenu.add(0,
                R.id.nav_report,
                0,
                R.string.nav_report);
        menuItem.setIntent(intent);
    }

    /**
     * Makes the drawer redraw after menu edits by finding the first ListView child of the
     * NavigationView and notifying the adapter wrapped inside its HeaderViewListAdapter; if no
     * ListView child exists, nothing is refreshed.
     */
    private void refreshNavigationMenu() {
        int i, count = mNavigationView.getChildCount();

        View child;

        for (i = 0; i < count; i++) {
            child = mNavigationView.getChildAt(i);

            if (child == null) {
                continue;
            }
            if (child instanceof ListView) {
                ListView menuView = (ListView) child;
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) menuView.getAdapter();
                BaseAdapter wrapped = (BaseAdapter) adapter.getWrappedAdapter();
                wrapped.notifyDataSetChanged();

                break;
            }
        }
    }

    private void initOtherSettings() {
        // Floating button initialization
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(findViewById(R.id.drawer_layout), "I'm a Snackbar", Toast.LENGTH_SHORT).setAction("Action", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(CommonActivity.this, "Snackbar Action", Toast.LENGTH_LONG).show();
                    }
                }).show();
            }
        });
    }

    /**
     * Shows the chosen parent's children: the nav_parent entry is revealed with the parent's
     * title, and the configure list is replaced with one entry per MenuItemInfo. Each title comes
     * from the settings manager when a name is stored under the item's tag, else from the default
     * display name; each fragment is the item's custom one or the parent's. Example: a
     * digital-input child with no custom fragment and a stored name opens the digital-input
     * fragment under that stored name.
     */
    private void updateSubMenu(MenuItem currentItem) {
        _CurParentMenuItem = currentItem;

        _ParentMenuItem.setVisible(true);
        _ParentMenuItem.setTitle(currentItem.getTitle());
        _ConfigureMenu.getItem().getSubMenu().clear();

        // Each item opens the parent item's fragment unless it supplies a custom one.
        String fragmmentClassPath = MenuItemInfo.getFragment(currentItem.getItemId());

        // Add the sub-menu to the parent menu item..
        ArrayList<MenuItemInfo> itemInfoList = subMenuMap.get(currentItem.getItemId());

        if (itemInfoList != null && !itemInfoList.isEmpty()) {

            String displayName;

            for (MenuItemInfo info : itemInfoList) {
                // Prefer the display name stored in the settings, if any.
                displayName = _SettingManager.getDrawerItemName(info.getTag());
                if (CoreUtil.isEmptyString(displayName)) {
                    displayName = info.getDisplayName();
                }

                String itemFragment = fragmmentClassPath;
                if (info.getCustomFragment() != null) {
                    itemFragment = info.getCustomFragment();
                }

                Intent intent = new Intent();
                intent.putExtra(MIConstants.FG_KEY, itemFragment);
                intent.putExtra(MIConstants.FG_TAG, info.getTag());
                intent.putExtra(MIConstants.FG_TITLE, displayName);

                // These entries have no item id, so handleNavigationItem routes them only by their
                // intent.
                _ConfigureMenu.add(displayName).setIntent(intent);
            }
        }

        refreshNavigationMenu();
    }

    /**
     * Opens the dashboard fragment under the HOME tag.
     */
    private void initDashBoard() {
        Intent intent = new Intent();
        intent.putExtra(MIConstants.FG_KEY, "com.ixvatra.sense.DashBoardFragment");
        intent.putExtra(MIConstants.FG_TAG, MIConstants.HOME);
        intent.putExtra(MIConstants.FG_TITLE, "Mecin-SENSE");

        initFragment(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean result = true;
        switch (id) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.action_refresh:
                refreshData();
                break;

            case R.id.action_dashboard:
                initDashBoard();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Asks the current fragment to sync only when a device is connected and a fragment has
     * registered; otherwise the refresh action does nothing.
     */
    public void refreshData() {
        if (getDeviceStatus() == DeviceStatus.CONNECTED && _FragmentListener != null) {
            _FragmentListener.syncData();
        }
    }

    /**
     * Home restores the default configure list; an item without an intent is a parent whose
     * children replace the list while the drawer stays open; an item with an intent closes the
     * drawer and opens its fragment. Every tap is reported as handled.
     */
    private boolean handleNavigationItem(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.nav_home) {
            resetConfigureMenu();
        } else {
            Intent menuIntent = menuItem.getIntent();
            if (menuIntent == null) {
                updateSubMenu(menuItem);
            } else {
                mDrawerLayout.closeDrawers();
                initFragment(menuIntent);
            }
        }
        return true;
    }

    @Override
    public MIApplication getApp() {
        if (_Application == null) {
            _Application = (MIApplication) getApplication();
        }

        return _Application;
    }

    /**
     * updateSubMenu reads stored display names from this manager.
     */
    public void updateSettings(Map<String, BlueToothData> dataMap) {
        _SettingManager.updateDataMap(dataMap);
    }

    /**
     * Runs the settings load on its own thread and passes this activity so the thread can reach
     * the handler and manager.
     */
    private void fetchSettings() {
        FetchSettingThread settingThread = new FetchSettingThread(this);
        settingThread.start();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);

        return true;
    }

    /**
     * Instantiates the fragment class named in FG_KEY, gives it its tag and title as arguments,
     * then replaces the main card and adds the step to the back stack.
     */
    private void initFragment(Intent intent) {
        String requestedTag = intent.getStringExtra(MIConstants.FG_TAG);

        Bundle bundle = new Bundle();
        Fragment fragment = Fragment.instantiate(this,
                intent.getStringExtra(MIConstants.FG_KEY));

        bundle.putString(MIConstants.FG_TAG, requestedTag);
        bundle.putString(MIConstants.FG_TITLE, intent.getStringExtra(MIConstants.FG_TITLE));

        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Skips only HOME when HOME is already the last request: tapping the dashboard twice
        // commits once, while any other tag, or HOME after another tag, commits and updates
        // _CurRequestedTag.
        if (!MIConstants.HOME.equals(requestedTag) ||
                !MIConstants.HOME.equals(_CurRequestedTag)) {

            _CurRequestedTag = requestedTag;
            transaction.replace(R.id.mainCard, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public Handler getHandler() {
        return _Handler;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Pops the back stack only when the fragment manager lists a non-null second fragment;
     * otherwise it asks to exit. Clearing _CurRequestedTag lets the dashboard be opened again
     * after going back.
     */
    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getFragments() != null &&
                getSupportFragmentManager().getFragments().size() > 1 &&
                getSupportFragmentManager().getFragments().get(1) != null) {
            _CurRequestedTag = "";

            super.onBackPressed();
        } else {
            initExitDialog();
        }
    }

    /**
     * Yes finishes the activity without a toast; No only closes the prompt.
     */
    private void initExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mecin-SENSE");

        builder.setMessage("Are you sure to Exit?");

        // Add a No button to the alert box
        builder.setNegativeButton("No", null);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                terminateApp("");
            }
        });

        //Finally, set the AlertDialog object for further use in application.
        AlertDialog exitDialog = builder.create();
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);

        exitDialog.show();
    }

    /**
     * One dialog serves both steps: with forPassword false it asks for the device ID, prefilled
     * from the saved preference; with true it asks for the password after connecting. Cancel in
     * either mode goes to play mode after a 100 ms delay.
     */
    private void initInputDialog(final boolean forPassword) {
        String titleStr = "Mecin-SENSE";
        String dialogLabel;
        String buttonLabel;

        if (forPassword) {
            dialogLabel = "Enter Password";
        } else {
            dialogLabel = "Enter Device-ID to Connect";
        }

        buttonLabel = "Set";
        if (forPassword) {
            buttonLabel = "Login";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleStr);
        builder.setMessage(dialogLabel);

        final EditText inputText = new EditText(this);
        inputText.setHint("Enter Device ID");
        builder.setView(inputText);

        if (!forPassword) {
            String curDeviceName = getApp().getPreferences().getString(MIConstants.DEVICE_NAME, "");
            inputText.setText(curDeviceName);
        }

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initPlayMode();
                    }
                }, 100L);
            }
        });

        builder.setPositiveButton(buttonLabel, null);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // getButton returns the positive button only once the dialog is shown, so the listener is
        // attached after show().
        dialog.show();

        // The dialog only closes on valid input, so the positive button gets its own listener.
        Button theButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputStr = inputText.getText().toString();

                // Empty input keeps the dialog open and does nothing else; otherwise it closes and
                // either sends the password or saves the device ID.
                if (!CoreUtil.isEmptyString(inputStr)) {
                    dialog.dismiss();

                    if (forPassword) {
                        verifyPassword(inputStr);
                    } else {
                        // The saved preference prefills the next ID prompt; commit writes it
                        // synchronously before Bluetooth setup begins.
                        MIConstants.CONTROLLER_NAME = inputStr;
                        SharedPreferences.Editor prefEditor = getApp().getPreferences().edit();
                        prefEditor.putString(MIConstants.DEVICE_NAME, inputStr);
                        prefEditor.commit();

                        initBTSPP();
                    }
                }
            }
        });
    }

    /**
     * Builds SEGMENT_START, then BT, PWD and the password each followed by or split by
     * SEGMENT_SEPERATOR, then SEGMENT_END. SPPDataListener treats $connected^ as success and
     * $wrong^ as a rejected password that re-prompts. The progress dialog is shown 100 ms after
     * sending.
     */
    private void verifyPassword(String inputPwd) {

        StringBuilder builder = new StringBuilder();

        builder.append(MIConstants.SEGMENT_START)
                .append("BT")
                .append(MIConstants.SEGMENT_SEPERATOR);

        builder.append("PWD")
                .append(MIConstants.SEGMENT_SEPERATOR);

        builder.append(inputPwd);

        builder.append(MIConstants.SEGMENT_END);

        // Sent directly so the password is not written to the log.
        _SPP.send(builder.toString(), true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setDialogMessage("Authenticating...");
                showDialog(106);
            }
        }, 100L);
    }

    public void setResponseReceived(boolean respRcvd) {
        _ResponseReceived = respRcvd;
    }

    private boolean isResponseReceived() {
        return _ResponseReceived;
    }

    /**
     * Schedules a check 15 seconds later on the calling thread's looper, so it must be called from
     * a thread with a Looper such as the UI thread. If no matching reply has set the flag by then,
     * the open dialog is closed and a toast reports no response; the flag is not reset.
     */
    public void checkForResponse() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isResponseReceived()) {
                    if (_Dialog != null) {
                        _Dialog.dismiss();
                    }

                    Toast.makeText(getApplicationContext(), "No response from Mecin-SENSE", Toast.LENGTH_LONG).show();
                }

            }
        }, 15000L);
    }

    /**
     * The library's connect reads the address from this intent extra.
     */
    private void connectRemoteDevice(String address) {
        Intent intent = new Intent();
        intent.putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, address);

        _SPP.connect(intent);
    }

    private boolean checkBlueTooth() {
        _SPP = new BluetoothSPP(this);

        return (_SPP.isBluetoothAvailable());
    }

    /**
     * If Bluetooth is off, asks the system to enable it and continues in onActivityResult; if it
     * is on, sets up the service only when none is available yet.
     */
    private void initBTSPP() {
        if (!_SPP.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 385);
        } else {
            if (!_SPP.isServiceAvailable()) {
                setupSPP();
            }
        }
    }

    /**
     * Starts the library service, runs its name and pairing steps and registers both listeners
     * before any connect call; scanning starts 500 ms after the status update.
     */
    private void setupSPP() {
        _SPP.setupService();

        _SPP.checkDeviceName();

        _SPP.unPairDevices();

        _SPP.setBluetoothConnectionListener(new SPPConnectionListener());
        _SPP.setOnDataReceivedListener(new SPPDataListener());

        updateStatus("SPP Setup done.");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scanDevices();
            }
        }, 500L);
    }

    /**
     * Each first scan creates a new fetcher with setDeviceTarget(false); reScanDevices, triggered
     * by RE_SCAN_REQUESTED, reuses that fetcher with true, so it depends on scanDevices having
     * run.
     */
    private void scanDevices() {
        _Fetcher = new DeviceFetcher(this);

        _SPP.setDeviceTarget(false);
        updateStatus("Scanning for Devices....");
        _Fetcher.init();
        _Fetcher.scanDevices();
    }

    private void reScanDevices() {

        _SPP.setDeviceTarget(true);
        updateStatus("Re-Scanning for Devices....");

        _Fetcher.scanDevices();
    }

    public DeviceStatus getDeviceStatus() {
        return _DeviceStatus;
    }

    /**
     * Called once the link is up: sends a fixed string, closes the status dialog and asks for the
     * password. _Dialog is set here because onDeviceConnected shows a status dialog first.
     */
    private void sendMessageToRemoteDevice() {
        _SPP.send("SIMCOMSPPFORAPP", true);

        _Dialog.dismiss();

        initInputDialog(true);
    }

    public void setToolBarTitle(String title) {
        mToolbar.setTitle(title);
    }

    public SettingManager getManager() {
        return _SettingManager;
    }

    /**
     * Logs the payload under the PARAM tag, then sends it.
     */
    public void sendMessage(String data) {
        Log.i("PARAM", data);

        _SPP.send(data, true);
    }

    /**
     * The tag decides which incoming messages belong to the fragment and the listener receives
     * them; a later call replaces the earlier fragment.
     */
    public void setCurrentFragment(String curTagName, IFragmentListener fragmentListener) {
        _CurFGTag = curTagName;
        _FragmentListener = fragmentListener;
    }

    /**
     * Routes each message in this order: messages starting with $BT|HOME| go to the fragment
     * listener; messages containing the current fragment tag count as its reply, delivered as sync
     * data if it asked for a sync, else as a success with a toast, and any shown parent's children
     * are rebuilt so renamed items show; exact $connected^ marks the device connected and opens
     * the dashboard; exact $wrong^ re-prompts for the password.
     */
    private class SPPDataListener implements BluetoothSPP.OnDataReceivedListener {
        @Override
        public void onDataReceived(byte[] data, String message) {

            System.out.println("Server response: " + message);

            if (message.startsWith("$BT|HOME|")) {
                updateDashBoard(message);
            } else if (_CurFGTag != null && message.contains(_CurFGTag)) {
                setResponseReceived(true);

                if (_FragmentListener.isSyncRequested()) {
                    _FragmentListener.postSyncData(message);
                } else {
                    _FragmentListener.postSuccess();

                    Toast.makeText(getApplicationContext(), "Settings updated successfully.", Toast.LENGTH_LONG).show();
                }

                if (_CurParentMenuItem != null) {
                    updateSubMenu(_CurParentMenuItem);
                }
            } else if (message.equals("$connected^")) {
                _DeviceStatus = DeviceStatus.CONNECTED;
                initDashBoard();

            } else if (message.equals("$wrong^")) {
                if (_Dialog != null) {
                    _Dialog.dismiss();
                }

                initInputDialog(true);
            }

            // Runs after every branch, so any open status or alert dialog closes once any message
            // arrives.
            if (_Dialog != null && _Dialog.isShowing()) {
                _Dialog.dismiss();
            }
        }
    }

    /**
     * Forwards the whole home message and marks a response only when a fragment is registered;
     * otherwise the message is dropped.
     */
    private void updateDashBoard(String finalConfigData) {
        if (_FragmentListener != null) {
            setResponseReceived(true);
            _FragmentListener.postSyncData(finalConfigData);
        }
    }

    /**
     * Drives the connection steps: connect leads to the password prompt, failure ends the
     * activity, and disconnect marks the status.
     */
    private class SPPConnectionListener implements BluetoothSPP.BluetoothConnectionListener {

        /**
         * Shows a status dialog and the device name, then starts the password step.
         */
        @Override
        public void onDeviceConnected(String name, String address) {
            updateStatus("Finalizing connection..");
            mDeviceName.setText(name);
            sendMessageToRemoteDevice();
        }

        /**
         * Records the failure, then finishes with a toast.
         */
        @Override
        public void onDeviceConnectionFailed() {
            _DeviceStatus = DeviceStatus.FAILED_TO_CONNECT;
            terminateApp("Failed to connect Mecin-SENSE");
        }

        /**
         * Status and label always update; the fragment is told and the alert shown only when a
         * fragment is registered, so a disconnect after releaseAllResources stays quiet.
         */
        @Override
        public void onDeviceDisconnected() {
            mDeviceName.setText("Mecin-SENSE DisConnected.");
            _DeviceStatus = DeviceStatus.DISCONNECTED;

            if (_FragmentListener != null) {
                _FragmentListener.notifyScreen();
                setDialogMessage("Mecin-SENSE is disconnected. You can just play with application.");
                showDialog(104);
            }
        }
    }
}
