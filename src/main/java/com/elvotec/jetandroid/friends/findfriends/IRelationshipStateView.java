/*
 * Contract for a view that shows a relationship state; RelationshipManager sets the state and
 * redraws the view.
 */
package com.elvotec.jetandroid.friends.findfriends;

import com.elvotec.mobilesdk.friends.Friend;

public abstract interface IRelationshipStateView
{
  public abstract void setRelationshipStatus(Friend.RELATIONSHIP relationship);
  
  public abstract void refresh();
}
