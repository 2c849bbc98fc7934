/*
 * Wraps an OkHttp response together with the request that produced it. The constructor reads the
 * body text, the status code and the server's Date header at once, so callers work with plain
 * fields. When the response is null, only the request is set: body stays null and code and time
 * stay 0.
 */
package com.elvotec.mobilesdk.engageweb;

import com.elvotec.mobilesdk.common.Log;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import org.apache.http.impl.cookie.DateUtils;

public class EngageWebResponse {
	public EngageWebClientRequest request;
	public Response response;
	public String body;
	public int code;
	public int time;
	
	public EngageWebResponse(Response response, EngageWebClientRequest request)
	{
		this.request = request;
		if(response != null)
		{
			this.response = response;
			
			// readBody consumes and closes the body stream, so this string is the only copy of the
			// text afterwards.
			body = readBody(response);
			
			this.code = response.code();
			
			int t = 0;
			try
			{
				Date dt = DateUtils.parseDate(response.header("Date"));
				// The Date header becomes seconds since the epoch. If the header is missing or
				// can't be parsed, the exception is only logged and time stays 0.
				t = (int) (dt.getTime() / 1000);
			}
			catch(Exception e)
			{
				Log.info("EngageWebResponse", e.getMessage(), e);
			}
			this.time = t;
			
			Log.debug("EngageWebResponse", "time of response: " + t);
		}
	}
	
	private static String readBody(Response response)
	{
		String body = null;
		InputStream istream = null;
		
		try
		{
			istream = response.body().byteStream();
		    
		    BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
		    StringBuilder sb = new StringBuilder();

		    String line = null;

		    // Every line gets a trailing "\n", so a non-empty body always ends with a newline.
		    while((line = reader.readLine()) != null)
		    	sb.append(line + "\n");

		    body = sb.toString();
		}
		catch (IOException e)
		{
		}
		finally
		{
			if(istream != null)
			{
				try
				{
					istream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		
		// This is null if reading failed with an IOException.
		return body;
	}
}
