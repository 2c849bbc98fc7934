/*
 * Opens the trips SQLite database through ORMLite, tracks which model classes get tables, and
 * hands out cached DAOs for them. The keys of daoMap drive both table creation and dropping, so a
 * model class missing from that map gets no table. On any version change, every table is dropped
 * and rebuilt, so stored rows do not survive an upgrade. SQL errors in these steps are logged and
 * sent to the crash reporter instead of being thrown.
 */
package com.elvotec.mobilesdk.trips.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.elvotec.mobilesdk.common.CrashReporter;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engagelib.R;
import com.elvotec.mobilesdk.trips.model.AggregateStat;
import com.elvotec.mobilesdk.trips.model.Feed;
import com.elvotec.mobilesdk.trips.model.FeedTripJoin;
import com.elvotec.mobilesdk.trips.model.MediaLike;
import com.elvotec.mobilesdk.trips.model.MinMaxAvgStat;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.TripComment;
import com.elvotec.mobilesdk.trips.model.TripFeature;
import com.elvotec.mobilesdk.trips.model.TripFriend;
import com.elvotec.mobilesdk.trips.model.TripLike;
import com.elvotec.mobilesdk.trips.model.TripLocation;
import com.elvotec.mobilesdk.trips.model.TripMedia;
import com.elvotec.mobilesdk.trips.model.TripSegmentRatio;
import com.elvotec.mobilesdk.trips.model.TripUser;
import com.elvotec.mobilesdk.trips.model.TripWeather;
import com.elvotec.mobilesdk.trips.model.UserBest;
import com.elvotec.mobilesdk.trips.model.UserBestStat;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = DatabaseHelper.class.getName();

	private static final String DATABASE_NAME = "trips.db";
	private static final int DATABASE_VERSION = 27;

	/**
	 * Keys list every managed table, and values start null until getDaoForTable fills them, so the
	 * map also serves as the DAO cache. HashMap order is unspecified, so tables are created and
	 * dropped in no fixed order.
	 */
	private Map<Class, Dao> daoMap = new HashMap<Class, Dao>() {
		{
			put(Trip.class, null);
			put(TripUser.class, null);
			put(TripLike.class, null);
			put(TripComment.class, null);
			put(TripFriend.class, null);
			put(MinMaxAvgStat.class, null);
			put(AggregateStat.class, null);
			put(TripLocation.class, null);
			put(TripMedia.class, null);
			put(TripWeather.class, null);
			put(TripFeature.class, null);
			put(Feed.class, null);
			put(FeedTripJoin.class, null);
			put(UserBest.class, null);
			put(UserBestStat.class, null);
			put(MediaLike.class, null);
			put(TripSegmentRatio.class, null);
		}
	};

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			createAllTables(connectionSource);
		} catch (SQLException e) {
			// The error is not rethrown, so if one createTable fails, the tables created before it
			// remain.
			Log.info(TAG, e.getMessage(), e);
			CrashReporter.reportException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// oldVersion and newVersion are ignored, and every upgrade discards all data.
		recreateAllTables();
	}

	public Dao getDaoForTable(Class clazz) throws SQLException {
		// A null value means no DAO has been fetched yet: the first call for a class stores the
		// DAO, and later calls reuse it. A class outside the initial keys is cached the same way
		// but is never created or dropped.
		if (daoMap.get(clazz) == null) {
			Dao dao = getDao(clazz);
			daoMap.put(clazz, dao);
		}

		return daoMap.get(clazz);
	}

	public void recreateAllTables() {
		try {
			dropAllTables(getConnectionSource());
			createAllTables(getConnectionSource());
		} catch (SQLException e) {
			Log.info(TAG, e.getMessage(), e);
			CrashReporter.reportException(e);
		}
	}

	private void createAllTables(ConnectionSource connectionSource) throws SQLException {
		for (Class tableClass : daoMap.keySet()) {
			TableUtils.createTable(connectionSource, tableClass);
		}
	}

	private void dropAllTables(ConnectionSource connectionSource) throws SQLException {
		for (Class tableClass : daoMap.keySet()) {
			// The true flag ignores errors, so a missing table does not abort the loop before the
			// rest are dropped.
			TableUtils.dropTable(connectionSource, tableClass, true);
		}
	}

	@Override
	public void close() {
		super.close();
		daoMap = null;
	}
}
