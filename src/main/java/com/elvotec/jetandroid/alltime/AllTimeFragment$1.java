/*
 * Listener set on the infographic adapter that passes each event to the fragment's
 * onInfographicEvent, so subclass overrides receive the events too.
 */
package com.elvotec.jetandroid.alltime;

import com.elvotec.jetandroid.infographic.InfographicListener;

class AllTimeFragment$1 extends InfographicListener {

    final AllTimeFragment fragment;

    AllTimeFragment$1(final AllTimeFragment fragment) {
        this.fragment = fragment;
    }
    
	@Override
	public final void onEvent(InfographicListener.InfographicEvent event){
		this.fragment.onInfographicEvent(event);
	}

}
