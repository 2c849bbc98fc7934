/*
 * Base view for infographic sections: a vertical LinearLayout with a fixed background that takes
 * the signed-in user's unit type at construction. Subclasses implement refresh and animateIn,
 * raise events through fireEvent to an optional listener, and build StatTextFormatters with the
 * stored units.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener;
import com.elvotec.jetandroid.infographic.InfographicListener.InfographicEvent;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.trips.model.StatType;

public abstract class InfographicItem extends LinearLayout {

	private InfographicListener listener;
	private LoggedInUser.UNIT_TYPE units;
	/**
	 * Starts true; subclasses clear it when their input is missing or zero.
	 */
	protected boolean hasData = true;

	public InfographicItem(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.color.recon_gray_B);
		setUnits(AuthenticationManager.getCurrentUser().unitType);
	}

	public abstract void refresh();

	public abstract void animateIn();

	private void setUnits(LoggedInUser.UNIT_TYPE units) {
		this.units = units;
	}

	public void setListener(InfographicListener listener) {
		this.listener = listener;
	}

	protected final void fireEvent(InfographicEvent event) {
		// Events are dropped without effect when no listener has been set.
		if (listener != null) {
			this.listener.dispatchEvent(event);
		}
	}

	protected final StatTextFormatter createFormatter(StatType statType) {
		return new StatTextFormatter(units, statType);
	}
}
