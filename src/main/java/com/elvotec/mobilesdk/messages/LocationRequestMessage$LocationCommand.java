/*
 * Commands a location request can carry, sent by name in the request XML.
 */
package com.elvotec.mobilesdk.messages;

public enum LocationRequestMessage$LocationCommand
  {
    ENABLE, 
    DISABLE, 
    ENABLEBUDDIES, 
    DISABLEBUDDIES;
  }
