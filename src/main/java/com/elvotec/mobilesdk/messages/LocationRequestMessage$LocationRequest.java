/*
 * Pairs a location command with a delay; the one-argument constructor sets delay 0, which buildXml
 * treats as no delay.
 */
package com.elvotec.mobilesdk.messages;

public class LocationRequestMessage$LocationRequest
  {
    public LocationRequestMessage$LocationCommand command;
    public int delay;
    
    public LocationRequestMessage$LocationRequest(LocationRequestMessage$LocationCommand cmd, int delay)
    {
      this.command = cmd;
      this.delay = delay;
    }
    
    public LocationRequestMessage$LocationRequest(LocationRequestMessage$LocationCommand cmd)
    {
      this.command = cmd;
      this.delay = 0;
    }    
  }
