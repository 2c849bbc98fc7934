/*
 * Builds the rows of a trip's detail screen. items picks a preset (default, cycling or running)
 * whose order is the row order. getCount returns 0 until trip is set, so getView never runs
 * against a null trip. Each getView call copies trip, best stats and map/photo mode, then creates
 * the item for that position's id. Several rows are created only when their data is present;
 * otherwise item stays null. The factory turns the item into a view, and prepareItemView animates
 * it the first time its position is shown.
 */
package com.elvotec.jetandroid.infographic;

import android.view.View;
import android.view.ViewGroup;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.MapPhotoFragment.MAP_PHOTO_MODE;
import com.elvotec.jetandroid.infographic.item.AggregateStatBarGraphItem;
import com.elvotec.jetandroid.infographic.item.CadenceItem;
import com.elvotec.jetandroid.infographic.item.CaloriesItem;
import com.elvotec.jetandroid.infographic.item.CommentsItem;
import com.elvotec.jetandroid.infographic.item.DescriptionItem;
import com.elvotec.jetandroid.infographic.item.HeartRateItem;
import com.elvotec.jetandroid.infographic.item.InfographicItem;
import com.elvotec.jetandroid.infographic.item.InfographicItemFactory;
import com.elvotec.jetandroid.infographic.item.InfographicItemFactory.TripItemID;
import com.elvotec.jetandroid.infographic.item.JumpsItem;
import com.elvotec.jetandroid.infographic.item.SingleStatBargraphItem;
import com.elvotec.jetandroid.infographic.item.TrailSummaryItem;
import com.elvotec.jetandroid.infographic.item.TripControlsItem;
import com.elvotec.jetandroid.infographic.item.TripHeaderItem;
import com.elvotec.jetandroid.infographic.item.VerticalItem;
import com.elvotec.jetandroid.infographic.item.WeatherItem;
import com.elvotec.mobilesdk.trips.model.StatType;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.UserBest;

public class TripInfographicAdapter extends InfographicBaseAdapter {
	
	/**
	 * Presets differ by activity. The default list has trail summary, vertical, simple distance,
	 * max speed and jumps. Cycling adds cadence, power, calories and average speed. Running adds
	 * power, pace and calories.
	 */
	public static final TripItemID[] defaultItems = new TripItemID[] {
		TripItemID.CONTROLS,
		TripItemID.HEADER,
		TripItemID.DESCRIPTION,
		TripItemID.TRAILSUMMARY,
		TripItemID.DURATION,
		TripItemID.VERTICAL,
		TripItemID.DISTANCE_SIMPLE,
		TripItemID.MAX_SPEED,
		TripItemID.HEARTRATE,
		TripItemID.JUMPS,
		TripItemID.WEATHER,
		TripItemID.COMMENTS,
	};
	public static final TripItemID[] cyclingItems = new TripItemID[] {
		TripItemID.CONTROLS,
		TripItemID.HEADER,
		TripItemID.DESCRIPTION,
		TripItemID.DURATION,
		TripItemID.ELEVATION_GAIN,
		TripItemID.DISTANCE_BREAKDOWN,
		TripItemID.AVERAGE_SPEED,
		TripItemID.HEARTRATE,
		TripItemID.CADENCE,
		TripItemID.POWER,
		TripItemID.CALORIES,
		TripItemID.WEATHER,
		TripItemID.COMMENTS,
	};
	public static final TripItemID[] runningItems = new TripItemID[] {
		TripItemID.CONTROLS,
		TripItemID.HEADER,
		TripItemID.DESCRIPTION,
		TripItemID.DURATION,
		TripItemID.ELEVATION_GAIN,
		TripItemID.DISTANCE_BREAKDOWN,
		TripItemID.POWER,
		TripItemID.PACE,
		TripItemID.HEARTRATE,
		TripItemID.CALORIES,
		TripItemID.WEATHER,
		TripItemID.COMMENTS,
	};
	
	public Trip trip;
	/**
	 * Starts as a fresh UserBest, so the best.* reads in getView have an object to read before
	 * real bests are assigned.
	 */
	public UserBest bestStats = new UserBest();
	/**
	 * Null until setMapPhotoMode is called, and the controls row receives that null.
	 */
	private MAP_PHOTO_MODE mapPhotoMode;
	public TripItemID[] items = defaultItems;
	
	public final void setMapPhotoMode(MAP_PHOTO_MODE mapPhotoMode) {
		this.mapPhotoMode = mapPhotoMode;
		// Makes the list rebuild its rows so the controls row picks up the new mode.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Hides every row until a trip is assigned, whatever items holds.
		if (trip == null) {
			return 0;
		}
		
		return items.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh factory per row, carrying the current listener. convertView is ignored, so every
		// row is rebuilt.
		final InfographicItemFactory factory = createItemFactory(parent.getContext());
		
		final TripItemID itemId = items[position];
		
		// Local copies keep one row consistent if the fields are reassigned while it is being
		// built.
		final Trip trip = this.trip;
		final UserBest best = this.bestStats;
		final MAP_PHOTO_MODE mapPhotoMode = this.mapPhotoMode;
		
		View itemView = null;
		InfographicItem item = null;
		
		switch (itemId) {
			case CONTROLS:
				final TripControlsItem controlsView = new TripControlsItem(factory.context);
				controlsView.trip = trip;
				controlsView.photoMode = mapPhotoMode;
				item = controlsView;
			break;
			case HEADER:
				final TripHeaderItem headerView = new TripHeaderItem(factory.context);
				headerView.trip = trip;
				item = headerView;
			break;
			case DESCRIPTION:
				item = new DescriptionItem(factory.context)
					.setTrip(trip);
			break;
			case TRAILSUMMARY:
				item = new TrailSummaryItem(factory.context)
					.setFeatures(trip.numSegments, trip.features);
			break;
			case DURATION:
				item = new AggregateStatBarGraphItem(factory.context)
					.configure(StatType.DURATION, R.string.trip_duration_daily_title, R.array.trip_duration_breakdown_colors, R.array.trip_duration_breakdown_labels)
					.setAggregateStat(trip.duration)
					.setBestStat(best.duration, trip.id);
			break;
			case DISTANCE_SIMPLE:
				// Shows only distance.total, whereas the breakdown row passes the whole distance
				// object; a trip without distance gets no row.
				if (trip.distance != null) {
					item = new SingleStatBargraphItem(factory.context)
						.configure(StatType.DISTANCE, R.string.trip_distance_daily_title, R.color.stat_distance, R.string.trip_summary_best_subtitle)
						.setValue(trip.distance.total)
						.setBestStat(best.distance, trip.id);
				}
			break;
			case DISTANCE_BREAKDOWN:
				item = new AggregateStatBarGraphItem(factory.context)
					.configure(StatType.DISTANCE, R.string.trip_distance_daily_title, R.array.trip_distance_breakdown_colors, R.array.trip_distance_breakdown_labels)
					.setAggregateStat(trip.distance)
					.setBestStat(best.distance, trip.id);
			break;
			case VERTICAL:
				item = new VerticalItem(factory.context, R.string.trip_vertical_daily_title, R.drawable.painted_icon_vertical)
					.setAggregateStat(trip.vertical)
					.setBestStat(best.vertical, trip.id);
			break;
			case ELEVATION_GAIN:
				item = new VerticalItem(factory.context, R.string.trip_summary_elevation_gain, R.drawable.painted_icon_altitude)
					.setAggregateStat(trip.elevationGain)
					.setBestStat(best.elevationGain, trip.id);
			break;
			case POWER:
				if (trip.power != null) {
					item = new SingleStatBargraphItem(factory.context)
						.configure(StatType.POWER, R.string.trip_summary_power, R.color.stat_power, R.string.trip_summary_average_subtitle)
						.setValue(trip.power.avg)
						.setBestStat(best.power, trip.id);
				}
			break;
			case AVERAGE_SPEED:
				// The row appears only when the average speed is above 1. For example, avg 0.8
				// gives no row, and avg 1.5 shows 1.5.
				if (trip.speed != null && trip.speed.avg > 1) {
					item = new SingleStatBargraphItem(factory.context)
						.configure(StatType.SPEED, R.string.trip_summary_speed, R.color.stat_speed, R.string.trip_summary_average_subtitle)
						.setValue(trip.speed.avg)
						.setBestStat(best.averageSpeed, trip.id);
				}
			break;
			case MAX_SPEED:
				// Gated on the average, not the maximum. For example, avg 0.5 with max 10 shows no
				// max-speed row.
				if (trip.speed != null && trip.speed.avg > 1) {
					item = new SingleStatBargraphItem(factory.context)
						.configure(StatType.SPEED, R.string.trip_summary_speed, R.color.stat_speed, R.string.trip_summary_top_subtitle)
						.setValue(trip.speed.max)
						.setBestStat(best.maxSpeed, trip.id);
				}
			break;
			case PACE:
				// Uses the same gate, the raw average speed and the same best value as
				// AVERAGE_SPEED. Only the stat type, title and subtitle differ.
				if (trip.speed != null && trip.speed.avg > 1) {
					item = new SingleStatBargraphItem(factory.context)
						.configure(StatType.PACE, R.string.trip_summary_pace, R.color.stat_speed, R.string.trip_summary_average_subtitle)
						.setValue(trip.speed.avg)
						.setBestStat(best.averageSpeed, trip.id);
				}
			break;
			case CALORIES:
				// Built without a data check, so this row is created for every trip.
				item = new CaloriesItem(factory.context)
					.setValue(trip.calories);
			break;
			case CADENCE:
				if (trip.cadence != null) {
					item = new CadenceItem(factory.context)
						.setValue(trip.cadence.avg);
				}
			break;
			case HEARTRATE:
				if (trip.heartRate != null) {
					item = new HeartRateItem(factory.context)
						.setStats(trip.heartRate);
				}
			break;
			case JUMPS:
				// A count of 0 or less leaves no jumps row.
				if (trip.jumpsCount > 0) {
					item = new JumpsItem(factory.context)
						.setValue(trip.jumpsCount)
						.setBestStat(best.jumps, trip.id);
				}
			break;
			case WEATHER:
				final WeatherItem weatherItem = new WeatherItem(factory.context);
				weatherItem.weather = trip.weather;
				item = weatherItem;
			break;
			case COMMENTS:
				final CommentsItem commentsItem = new CommentsItem(factory.context);
				commentsItem.comments = trip.comments;
				commentsItem.likes = trip.likes;
				item = commentsItem;
			break;
			default:
				// Reached for any TripItemID value that has no case above.
				throw new IllegalArgumentException("ITEM_ID " + itemId + "is not supported by " + InfographicItemFactory.TAG);
		}
		
		// Every case ends here, including those that left item null, so the factory also receives
		// null items.
		itemView = factory.getView(item);
		// Marks the position as shown so a rebuilt row at the same position does not animate
		// again.
		prepareItemView(position, itemView);
		
		return itemView;
	}

}
