/*
 * Callbacks that a social-network link flow reports to: per-network link and unlink, link and
 * unlink errors as text, and finish or cancel.
 */
package com.elvotec.mobilesdk.social;

import com.elvotec.mobilesdk.engageweb.SocialNetworks;

public interface ISocialLinkCallback 
{
  void onNetworkLinked(SocialNetworks network);
  void onNetworkUnlinked(SocialNetworks network);
  void onLinkError2(String error);
  void onUnlinkError2(String error);
  void onLinkFinished();
  void onLinkCancelled();
}
