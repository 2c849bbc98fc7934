/*
 * Whether the status card is still waiting for a location fix or has one.
 */
package com.elvotec.jetandroid.live;

enum LocationState{
        WAITING, AVAILABLE
        }
