/*
 * Click listener for the cover photo that opens the fragment's all-time photos screen.
 */
package com.elvotec.jetandroid.alltime;

import android.view.View;

class AllTimeFragment$3 implements View.OnClickListener {

	final AllTimeFragment fragment;

	AllTimeFragment$3(final AllTimeFragment fragment) {
		this.fragment = fragment;
    }
	
	@Override
	public void onClick(View v) {
		this.fragment.openAllTimePhotos();
	}

}
