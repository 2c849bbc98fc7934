/*
 * Shared base for the infographic adapters. Rows have no backing objects or stable ids. Each
 * subclass gets an item factory wired to the current listener. A set of positions already shown
 * makes the entrance animation happen once per position for the adapter's lifetime.
 */
package com.elvotec.jetandroid.infographic;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.elvotec.jetandroid.infographic.item.InfographicItem;
import com.elvotec.jetandroid.infographic.item.InfographicItemFactory;

import java.util.HashSet;
import java.util.Set;

public abstract class InfographicBaseAdapter extends BaseAdapter {
	
	protected InfographicListener listener;
	/**
	 * Positions are only ever added and never removed, even when the adapter's data changes.
	 */
	private Set<Integer> shownPositions = new HashSet<Integer>();
	
	@Override
	public Object getItem(int position) {
		// Rows are built directly from adapter fields, so no item object or id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public final void setListener(InfographicListener listener) {
		this.listener = listener;
	}
	
	protected final InfographicItemFactory createItemFactory(Context context) {
		final InfographicItemFactory factory = new InfographicItemFactory(context);
		// The listener is copied when the factory is created, so a later setListener only reaches
		// factories made afterwards.
		factory.listener = listener;
		return factory;
	}
	
	// Animates an item only the first time its position is shown.
	protected final void prepareItemView(int position, View view) {
		boolean isNew = !shownPositions.contains(position);
		
		if (isNew && view != null && view instanceof InfographicItem) {
			((InfographicItem)view).animateIn();
		}
		
		// Recorded whether or not an animation ran. For example, if position 1 first shows a
		// loading row and later shows a real item, that item does not animate.
		shownPositions.add(Integer.valueOf(position));
	}
	
}
