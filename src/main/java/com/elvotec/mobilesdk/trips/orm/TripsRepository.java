/*
 * Stores trips, their users, feeds and per-user bests in the trips database and reads them back,
 * using DAOs fetched once in the constructor from the shared DatabaseHelper. Writing a trip
 * replaces it wholesale: the old row and all its child rows are deleted, then the trip, its user
 * and its children are written again. Feed membership is kept in FeedTripJoin rows, which
 * createOrUpdateTripFeed rewrites per trip and makeTripsTimestampForFeedQuery reads through a
 * subquery. Public methods catch SQL failures, log and report them, and return null or a fallback
 * instead of throwing.
 */
package com.elvotec.mobilesdk.trips.orm;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.elvotec.mobilesdk.common.CrashReporter;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.trips.ITripIdentifier;
import com.elvotec.mobilesdk.trips.model.Feed;
import com.elvotec.mobilesdk.trips.model.FeedTripJoin;
import com.elvotec.mobilesdk.trips.model.MediaLike;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.TripComment;
import com.elvotec.mobilesdk.trips.model.TripFeature;
import com.elvotec.mobilesdk.trips.model.TripFriend;
import com.elvotec.mobilesdk.trips.model.TripInternalTable;
import com.elvotec.mobilesdk.trips.model.TripLike;
import com.elvotec.mobilesdk.trips.model.TripMedia;
import com.elvotec.mobilesdk.trips.model.TripUser;
import com.elvotec.mobilesdk.trips.model.TripUserJoinTable;
import com.elvotec.mobilesdk.trips.model.UserBest;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class TripsRepository {
	private static final String TAG = TripsRepository.class.getName();

	private DatabaseHelper mDatabaseHelper;
	private Dao<Trip, String> mTripsDao;
	private Dao<TripUser, String> mUserDao;
	private Dao<UserBest, String> mUserBestDao;
	private Dao<Feed, Integer> mFeedDao;
	Dao<FeedTripJoin, Integer> mTripFeedJoinDao;

	public TripsRepository(Context context) {
		try {
			// If a getDaoForTable call fails, the DAO fields after it stay null.
			mDatabaseHelper = new DatabaseManager().getHelper(context);
			mTripsDao = mDatabaseHelper.getDaoForTable(Trip.class);
			mUserDao = mDatabaseHelper.getDaoForTable(TripUser.class);
			mUserBestDao = mDatabaseHelper.getDaoForTable(UserBest.class);
			mFeedDao = mDatabaseHelper.getDaoForTable(Feed.class);
			mTripFeedJoinDao = mDatabaseHelper.getDaoForTable(FeedTripJoin.class);
		} catch (SQLException e) {
			logException(e);
		}
	}

	public void recreateDatabase() {
		mDatabaseHelper.recreateAllTables();
	}
	
	/************************** Feed Section **************************/

	public Feed createFeedIfNotExists(Feed feed) {
		Feed newFeed;

		try {
			// createIfNotExists returns the stored row when one with the same id is present, and
			// otherwise the newly created one.
			newFeed = mFeedDao.createIfNotExists(feed);
		} catch (SQLException e) {
			logException(e);
			// On error, the caller gets back its own unsaved object.
			newFeed = feed;
		}

		return newFeed;
	}

	public void createOrUpdateFeed(Feed feed) {
		try {
			mFeedDao.createOrUpdate(feed);
		} catch (SQLException e) {
			logException(e);
		}
	}

	public void createOrUpdateTripFeed(final List<Trip> trips, final Feed feed) {
		try {
			// Both passes run as batch tasks, and trips are written or deleted before the join
			// rows for the same list are rewritten. An inactive trip is removed from the trips
			// table here and dropped from the feed in the second pass.
			mTripsDao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() {
					for (Trip trip : trips) {
						if (trip.active) {
							createOrUpdateTrip(trip);
						} else {
							delete(trip);
						}
					}

					return null;
				}
			});

			mTripFeedJoinDao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws SQLException {
					for (Trip trip : trips) {
						FeedTripJoin feedTripJoin = new FeedTripJoin(feed, trip);

						// Remove the trip from the feed
						mTripFeedJoinDao.delete(feedTripJoin);

						// If the trip is active, then add it to the feed
						if (trip.active) {
							mTripFeedJoinDao.create(feedTripJoin);
						}
					}

					return null;
				}
			});
		} catch (Exception e) {
			// callBatchTasks declares Exception, hence the broad catch, and a failure in the first
			// batch skips the join rewrite.
			logException(e);
		}
	}

	/************************** Trip Section **************************/

	public void createOrUpdateTrip(Trip trip) {
		try {
			// If it exists already, delete the trip
			if (mTripsDao.idExists(trip.id)) {
				// Deleting first lets the create below succeed for an id already stored. Child
				// rows are cleared separately further down by matching foreignTrip_id against this
				// trip.
				mTripsDao.delete(trip);
			}

			// Delete all UserBest rows for the user
			deleteUserBestForUser(trip.user.id);

			// Create or update the user
			mUserDao.createOrUpdate(trip.user);

			// Create the trip
			mTripsDao.create(trip);

			// Clear all trip internals
			deleteTripInternalById(TripMedia.class, trip);
			deleteTripInternalById(TripLike.class, trip);
			deleteTripInternalById(TripFriend.class, trip);
			deleteTripInternalById(TripComment.class, trip);
			deleteTripInternalById(TripFeature.class, trip);
			deleteTripInternalById(MediaLike.class, trip);

			// Create trip internals
			createTripInternal(trip.media, TripMedia.class, trip);
			createTripInternal(trip.features, TripFeature.class, trip);
			createTripUserJoinTable(trip.likes, TripLike.class, trip);
			createTripUserJoinTable(trip.comments, TripComment.class, trip);
			createTripUserJoinTable(trip.friends, TripFriend.class, trip);
			// MediaLike rows come from each medium's likes but are tied to the trip, not to the
			// medium.
			createMediaLikesTable(trip.media, trip);
		} catch (SQLException e) {
			logException(e);
		}
	}

	private <T> void createTripInternal(Collection<? extends TripInternalTable> items,
			Class<? extends TripInternalTable> clazz, Trip foreignTrip)
			throws SQLException {

		if (items == null) {
			return;
		}
		Dao dao = mDatabaseHelper.getDaoForTable(clazz);
		// An empty or missing collection writes nothing.
		for (TripInternalTable item : items) {
			// Set the "foreign" trip object
			item.foreignTrip = foreignTrip;
			// Setting foreignTrip before create makes each child row carry this trip's id, which
			// is what deleteTripInternalById later matches.
			dao.create(item);
		}
	}

	private void createTripUserJoinTable(Collection<? extends TripUserJoinTable> items,
			Class<? extends TripUserJoinTable> clazz, Trip foreignTrip)
			throws SQLException {
		// Create or update the user of each item first
		for (TripUserJoinTable item : items) {
			// Each referenced user is written before the join rows that point to it.
			mUserDao.createOrUpdate(item.user);
		}

		createTripInternal(items, clazz, foreignTrip);
	}

	private void createMediaLikesTable(Collection<TripMedia> media, Trip foreignTrip) throws SQLException {
		for (TripMedia tripMedia : media) {
			// Each medium's likes go to the MediaLike table with foreignTrip set to the trip
			// passed in.
			createTripUserJoinTable(tripMedia.likes, MediaLike.class, foreignTrip);
		}
	}

	private <T> void deleteTripInternalById(Class<? extends TripInternalTable> clazz, Trip foreignTrip)
			throws SQLException {

		Dao dao = mDatabaseHelper.getDaoForTable(clazz);

		DeleteBuilder statementBuilder = dao.deleteBuilder();
		// The Trip object is passed so ORMLite compares the column with the trip's id.
		statementBuilder.where().eq("foreignTrip_id", foreignTrip);
		dao.delete(statementBuilder.prepare());
	}

	public void delete(Trip trip) {
		try {
			mTripsDao.delete(trip);
		} catch (SQLException e) {
			logException(e);
		}
	}

	public Trip getTripById(String tripId) {
		Trip trip = null;
		try {
			trip = mTripsDao.queryForId(tripId);
		} catch (SQLException e) {
			logException(e);
		}

		return trip;
	}

	public List<? extends ITripIdentifier> getTripIdentifiersForFeed(Feed feed) {
		List<? extends ITripIdentifier> trips = null;
		try {
			PreparedQuery<Trip> tripsForFeedQuery = makeTripsTimestampForFeedQuery();
			// Index 0 is the only SelectArg, the feed_id placeholder inside the subquery.
			tripsForFeedQuery.setArgumentHolderValue(0, feed);
			// Only first_timestamp is selected, so the returned Trips are partly filled. The
			// result stays null on error.
			trips = mTripsDao.query(tripsForFeedQuery);
		} catch (SQLException e) {
			logException(e);
		}

		return trips;
	}

	private PreparedQuery<Trip> makeTripsTimestampForFeedQuery() throws SQLException {
		// Selects the first timestamps of the trips joined to the feed given as argument 0, newest first.
		// feed -> feedTripJoin -> trip

		QueryBuilder<FeedTripJoin, Integer> subQueryBuilder = mTripFeedJoinDao.queryBuilder();
		subQueryBuilder.selectColumns("trip_id");

		SelectArg args = new SelectArg();
		subQueryBuilder.where().eq("feed_id", args);

		QueryBuilder<Trip, String> queryBuilder = mTripsDao.queryBuilder();
		queryBuilder.where().in("id", subQueryBuilder);
		queryBuilder.selectColumns("first_timestamp");
		queryBuilder.orderBy("first_timestamp", false);

		return queryBuilder.prepare();
	}

	/************************** UserBest Section **************************/

	public void createOrUpdateUserBest(final List<UserBest> userBests) {
		try {
			// Each item goes through the single-item method, which catches its own errors, so one
			// failed item does not stop the rest.
			mUserBestDao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() {
					for (UserBest userBest : userBests) {
						createOrUpdateUserBest(userBest);
					}

					return null;
				}
			});
		} catch (Exception e) {
			logException(e);
		}
	}

	public void createOrUpdateUserBest(UserBest userBest) {
		try {
			// The existing row for this user and sport is deleted before the insert, so this
			// method keeps one row per pair.
			UserBest existingBest = getUserBest(userBest.userId, userBest.sportId);
			if (existingBest != null) {
				mUserBestDao.delete(existingBest);
			}

			mUserBestDao.create(userBest);
		} catch (Exception e) {
			logException(e);
		}
	}

	public UserBest getUserBest(String userId, Trip.SportId sportId) {
		UserBest userBest = null;

		try {
			QueryBuilder<UserBest, String> userBestBuilder = mUserBestDao.queryBuilder();

			userBestBuilder.where()
					.eq("column_user_id", userId)
					.and()
					.eq("column_sport_id", sportId);

			// Returns null when no row matches or the query fails.
			userBest = mUserBestDao.queryForFirst(userBestBuilder.prepare());
		} catch (SQLException e) {
			logException(e);
		}

		return userBest;
	}

	private void deleteUserBestForUser(String userId) {
		try {
			DeleteBuilder<UserBest, String> deleteBuilder = mUserBestDao.deleteBuilder();
			// Removes the user's bests for every sport, and is called before a trip by that user
			// is rewritten.
			deleteBuilder.where().eq("column_user_id", userId);
			mUserBestDao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			logException(e);
		}
	}

	/************************** Util Functions **************************/

	private void logException(Exception exception) {
		// Shared by the catch blocks: logs at info level with the stack trace and forwards the
		// exception to CrashReporter.
		Log.info(TAG, exception.getMessage(), exception);
		CrashReporter.reportException(exception);
	}
}
