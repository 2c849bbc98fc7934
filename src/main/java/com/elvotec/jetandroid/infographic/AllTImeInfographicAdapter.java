/*
 * Feeds a list with the rows of the all-time summary screen. The items array chooses which rows
 * appear and in what order, and is picked from the fixed presets: loading, error, header only,
 * connect prompt, or the full summary. getView builds a new row for each position, fills it from
 * user and summary as they stand at that moment, and passes it to prepareItemView so each position
 * animates in once. Changes to items, user or summary show up only in rows built after the change.
 */
package com.elvotec.jetandroid.infographic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.item.AllTimeActivityAnalysisItem;
import com.elvotec.jetandroid.infographic.item.AllTimeConnectToHudItem;
import com.elvotec.jetandroid.infographic.item.AllTimeHeaderItem;
import com.elvotec.jetandroid.infographic.item.AllTimeLocationsItem;
import com.elvotec.jetandroid.infographic.item.AllTimeRecentActivitiesItem;
import com.elvotec.jetandroid.infographic.item.InfographicItem;
import com.elvotec.jetandroid.infographic.item.InfographicItemFactory;
import com.elvotec.jetandroid.infographic.item.InfographicItemFactory.AllTimeItemID;
import com.elvotec.jetandroid.views.ErrorView;
import com.elvotec.mobilesdk.engageweb.User;
import com.elvotec.mobilesdk.trips.model.AllTimeSummary;

public class AllTImeInfographicAdapter extends InfographicBaseAdapter {
	
	/**
	 * Each preset's array order is the row order. For example, loadingItems yields two rows: the
	 * header at position 0 and the spinner at position 1.
	 */
	public static final AllTimeItemID[] loadingItems = new AllTimeItemID[] {
		AllTimeItemID.HEADER,
		AllTimeItemID.LOADING,
	};
	public static final AllTimeItemID[] errorItems = new AllTimeItemID[] {
		AllTimeItemID.HEADER,
		AllTimeItemID.ERROR,
	};
	public static final AllTimeItemID[] headerOnlyItems = new AllTimeItemID[] {
		AllTimeItemID.HEADER,
	};
	public static final AllTimeItemID[] connectToHudItems = new AllTimeItemID[] {
		AllTimeItemID.HEADER,
		AllTimeItemID.CONNECT_TO_HUD,
	};
	public static final AllTimeItemID[] fullItems = new AllTimeItemID[] {
		AllTimeItemID.HEADER,
		AllTimeItemID.MOST_RECENT_ACTIVITIES,
		AllTimeItemID.ACTIVITY_ANALYSIS,
		AllTimeItemID.LOCATIONS
	};
	
	public User user;
	public AllTimeSummary summary;
	/**
	 * Starts in the loading preset, so getCount returns 2 before any data has been assigned.
	 */
	public AllTimeItemID[] items = loadingItems;
	public AllTimeItemID[] unusedItemIds;
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new factory is made on every call, so it carries whatever listener is current.
		// convertView is ignored, so every row is inflated again.
		final InfographicItemFactory factory = createItemFactory(parent.getContext());
		
		final AllTimeItemID itemId = items[position];
		
		// The fields are copied once, so one row is built from a single user and summary pair even
		// if the fields are reassigned during the build.
		final User user = this.user;
		final AllTimeSummary summary = this.summary;
		
		View itemView = null;
		InfographicItem item = null;
		
		switch (itemId) {
			case HEADER:
				final AllTimeHeaderItem headerItem = new AllTimeHeaderItem(factory.context);
				headerItem.user = user;
				headerItem.summary = summary;
				item = headerItem;
				itemView = factory.getView(item);
			break;
			case LOADING:
				// The loading and error rows are inflated directly and skip the factory, so no
				// InfographicItem is created for them.
				itemView = LayoutInflater.from(factory.context).inflate(R.layout.item_alltime_loading, null);
			break;
			case MOST_RECENT_ACTIVITIES:
				item = new AllTimeRecentActivitiesItem(factory.context)
					.setSummary(summary);
				itemView = factory.getView(item);
			break;
			case ACTIVITY_ANALYSIS:
				item = new AllTimeActivityAnalysisItem(factory.context)
					.setSummary(summary);
				itemView = factory.getView(item);
			break;
			case LOCATIONS:
				item = new AllTimeLocationsItem(factory.context)
					.setSummary(summary);
				itemView = factory.getView(item);
			break;
			case CONNECT_TO_HUD:
				item = new AllTimeConnectToHudItem(factory.context);
				itemView = factory.getView(item);
			break;
			case ERROR:
				itemView = LayoutInflater.from(factory.context).inflate(R.layout.item_error, null);
				((ErrorView)itemView.findViewById(R.id.error_view)).setContent(0, 0, R.string.alltime_loading_error);
			break;
			default:
				// Reached for any AllTimeItemID value that has no case above.
				throw new IllegalArgumentException("ITEM_ID " + itemId + "is not supported by " + InfographicItemFactory.TAG);
		}
		
		// Runs after the switch, so every row kind, including loading and error, marks its
		// position as shown.
		prepareItemView(position, itemView);
		
		return itemView;
	}
	
}
