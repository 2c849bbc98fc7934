/*
 * Maps each API server environment to the host name its requests go to.
 */
package com.elvotec.mobilesdk.engageweb;

public class EngageWebPaths {	

	/**
	 * The different host domains for the API server.
	 *
	 */
	public enum API_SERVER {
		LIVE("api.vendor.example"),
		JET("jet-wp.vendor.example"),
	    AGM("agm-wp.vendor.example"),
	    KMM("kmm-wp.vendor.example"),
	    TAR("tar-wp.vendor.example"),
	    SIA("sia-wp.vendor.example"),
		BETA("beta-engage.vendor.example");
	    
	    /**
	     * The bare host name, with no scheme or path.
	     */
	    public final String host;       

	    API_SERVER(String host) {
	        this.host = host;
	    }
	};
	
	
}
