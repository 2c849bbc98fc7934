/*
 * Looks up the IMFiService binder by name when constructed and also serves as the Binder listener.
 * Each incoming callback goes to the MFiServiceListener in the listener field, if one is set. A
 * caller sets listener and passes this object to service.registerListener; callbacks arriving
 * while listener is null are dropped.
 */
package com.elvotec.mfi;

import android.os.ServiceManager;

public class MFiServiceManager extends IMFiServiceListener$Stub
{	
	/**
	 * The lookup name is the interface's fully qualified class name.
	 */
	public static final String serviceName = IMFiService.class.getName();
	
	public IMFiService service;
	public MFiServiceListener listener = null;
	
	public MFiServiceManager(){
		super();
		
		new StringBuilder("Connecting to ").append(serviceName);
		// If nothing is registered under that name, getService yields null, asInterface's null
		// check returns null, and service stays null.
		service = IMFiService$Stub.asInterface(ServiceManager.getService(serviceName));
	}
	
	@Override
	public final void onSessionUpdate(String session, String payload, boolean connected){
		// Each callback checks for null first, so events that arrive before a listener is assigned
		// are dropped rather than throwing.
		if(listener != null)
			listener.onSessionUpdate(session, payload, connected);
	}
	
	@Override
	public final void onConnected(){
		if(listener != null)
			listener.onConnected();
	}
	
	@Override
	public final void onValueChanged(int key, int value, boolean notifyRemote){
		if(listener != null)
			listener.onValueChanged(key, value, notifyRemote);
	}
	
	@Override
	public final void onDisconnected(){
		if(listener != null)
			listener.onDisconnected();
	}
	
	@Override
	public final void onDataReceived(int size, byte[] data){
		if(listener != null)
			listener.onDataReceived(size, data);
	}
	
	@Override
	public final void onProgress(int value, int secondValue, int thirdValue){
		if(listener != null)
			listener.onProgress(value, secondValue, thirdValue);
	}
	
	@Override
	public final void onStatus(int value){
		if(listener != null)
			listener.onStatus(value);
	}
}
