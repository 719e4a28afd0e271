/*
 * Base screen for one configuration tab: the subclass supplies the layout, and the fragment
 * arguments supply the tag and the toolbar title. Every outgoing request is a frame of the form
 * $BT|...^ sent through the host CommonActivity. syncData asks the controller for a tab's current
 * values and updateConfigData sends new ones, with _SyncRequested telling which kind is
 * outstanding. persistData saves a config string to preferences under the tag and passes the
 * parsed object to the host's manager through updateDataMap.
 */
package com.ixvatra.sense.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvatra.sense.CommonActivity;
import com.ixvatra.sense.pojo.BlueToothData;

import core.util.CoreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CommonFragment extends Fragment implements View.OnClickListener,IFragmentListener {	
	private CommonActivity _Parent;
	private String _TagName;
	private String _ConfigStr;
	private boolean _SyncRequested;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(getLayoutName(),container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init();		
	}
	
	/**
	 * Runs from onActivityCreated, so the activity already exists. The arguments must carry FG_TAG
	 * and FG_TITLE, and _TagName must be set before initScreen because subclasses and every frame
	 * builder read it.
	 */
	protected void init() {
		Bundle data = getArguments();
		_TagName = data.getString(MIConstants.FG_TAG);
		
		getParent().setToolBarTitle(data.getString(MIConstants.FG_TITLE));
		getParent().setCurrentFragment(getTagName(),this);
		
		initScreen();
	}
	
	protected String getTagName() {
		return _TagName;
	}
	
	public abstract void initScreen();
	public abstract int getLayoutName();
	
	public void showMessage(String message) {
		getParent().setDialogMessage(message);
		getParent().showDialog(104);
	}
		
	@Override
	public void notifyScreen() {
	}
			
	public CommonActivity getParent() {
		if(_Parent == null) {
			_Parent = (CommonActivity)getActivity();
		}
		return _Parent;
	}
	
	/**
	 * Wraps msgSegment as $BT|msgSegment^ with no character stripping, so the caller supplies its
	 * own separators; nothing is sent unless the device is CONNECTED.
	 */
	protected void sendCustomMessage(String msgSegment, String statusMsg) {
		if(getParent().getDeviceStatus() == DeviceStatus.CONNECTED) {
			final StringBuilder builder = new StringBuilder();
			builder.append(MIConstants.SEGMENT_START);	
			builder.append("BT").append(MIConstants.SEGMENT_SEPERATOR);
			builder.append(msgSegment);
			
			builder.append(MIConstants.SEGMENT_END);
			String finalStr = builder.toString().trim();
			setSyncRequested(false);
			getParent().sendMessage(finalStr);
		}	
	}
	
	/**
	 * Example: tag DI1 with values a, empty and b$c gives $BT|CONFIG|DI1|a| |bc^. Each value is
	 * stripped, a blank becomes a space, each is followed by |, and the last | is then swapped for
	 * ^. An empty list gives $BT|CONFIG|DI1^. The frame is also kept for getConfigData.
	 */
	protected String generateConfigData(List<String> dataList) {
		final StringBuilder builder = new StringBuilder();
	
		builder.append(MIConstants.SEGMENT_START);	
		builder.append("BT").append(MIConstants.SEGMENT_SEPERATOR);
		builder.append("CONFIG").append(MIConstants.SEGMENT_SEPERATOR);
		builder.append(getTagName()).append(MIConstants.SEGMENT_SEPERATOR);
		
		List<String> finalDataList = removeSpecialCharacters(dataList);
		
		for(String segment : finalDataList) {
			if(CoreUtil.isEmptyString(segment)) {
				segment = " ";
			}
			
			builder.append(segment+MIConstants.SEGMENT_SEPERATOR);	
		}	
		
		String finalStr = builder.toString().trim();
		finalStr = finalStr.substring(0,finalStr.length()-1);
		finalStr += MIConstants.SEGMENT_END;
		_ConfigStr = finalStr;
		return finalStr;
	}
		
	protected String getConfigData() {
		return _ConfigStr;
	}
	
	/**
	 * Drops $, | and ^, the frame markers, so that a value cannot split the frame; every element
	 * must be non-null.
	 */
	private List<String> removeSpecialCharacters(List<String> configStrList) {
		List<String> newDataList = new ArrayList<String>();
		
		for(String s : configStrList) {
			newDataList.add(s.replaceAll("[\\$\\|\\^]",""));
		}
		
		return newDataList;
	}
	
	@Override
	public boolean isSyncRequested() {
		return _SyncRequested;
	}
	
	public void setSyncRequested(boolean syncRequested) {
		_SyncRequested = syncRequested;
	}
	
	/**
	 * Requests $BT|INFO|tag^ and sets the sync flag. The response flag is cleared before sending
	 * so that a flag left from an earlier reply is not taken as the answer to this one.
	 */
	@Override
	public void syncData() {
		final StringBuilder builder = new StringBuilder();
		builder.append(MIConstants.SEGMENT_START);	
		builder.append("BT").append(MIConstants.SEGMENT_SEPERATOR);
		builder.append("INFO").append(MIConstants.SEGMENT_SEPERATOR);
		builder.append(getTagName()).append(MIConstants.SEGMENT_END);
		
		String syncParams = builder.toString();
		setSyncRequested(true);
        getParent().setResponseReceived(false);
        getParent().sendMessage(syncParams);
        getParent().updateStatus("Refreshing Data...");
        getParent().checkForResponse();		
	}
	
	protected void updateConfigData(List<String> dataList, String statusMsg) {
		if(getParent().getDeviceStatus() == DeviceStatus.CONNECTED) {
			final String requestData = generateConfigData(dataList);
			setSyncRequested(false);
			getParent().setResponseReceived(false);
			getParent().sendMessage(requestData);
			getParent().updateStatus(statusMsg);
			getParent().checkForResponse();
		}
	}
	
	/**
	 * Saves with commit, which writes before it returns, and then optionally parses the string; a
	 * subclass that overrides extractNormally to false gets the two-argument extract. The manager
	 * receives the object under the same tag used as the preference key, which FetchSettingThread
	 * reads back.
	 */
	protected void persistData(final String finalConfigData,BlueToothData configObject, boolean extractData) {
		SharedPreferences.Editor editor = getParent().getApp().getPreferences().edit();
		editor.putString(getTagName(),finalConfigData);
		editor.commit();
		
		/* Update manager with the user data */
		
		if(extractData) {
			if(extractNormally()) {
				configObject.extract(finalConfigData);
			}else {
				configObject.extract(finalConfigData,extractNormally());
			}			
		}
		
		final HashMap<String,BlueToothData> finalMap = new HashMap<String,BlueToothData>();
		finalMap.put(getTagName(),configObject);	
		getParent().getManager().updateDataMap(finalMap);
	}
	
	protected boolean extractNormally() {
		return true;
	}
	
	protected void updateTitle(String newTitle) {
		getParent().setToolBarTitle(newTitle);
	}
}
