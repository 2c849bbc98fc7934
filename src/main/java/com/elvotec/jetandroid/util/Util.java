/*
 * Static helpers shared by the app's screens. They turn bitmaps into circular avatars, Base64 JPEG
 * text, downsampled decodes, square thumbnails and rotated copies. They also describe a friend's
 * distance and compass direction from the device's last known location, and format timestamps as
 * relative text or a medium date. The rest list the device's Google account names and pull a
 * numeric trip id from a link.
 */
package com.elvotec.jetandroid.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.elvotec.jetandroid.log.EngageCrashReporter;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.location.EngageLocationManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {
    private static final String TAG = Util.class.getName();

    private Util() {
    }

    /**
     * Create a circular bitmap from the src bitmap (1st argument) with the borderWidth (4th argument) and borderColor (3rd argument).
     * The size of the returned bitmap is width (2nd argument) X width (2nd argument).
     */
    public static Bitmap createCircularBitmapWithBorder(Bitmap src, int width, int borderColor, int borderWidth) {
        // Diameter of the photo circle. With width 100 and borderWidth 4 it is 100 - 8 + 2 = 94,
        // so radius 47, which reaches 1px under the stroke's inner edge at 46 and leaves no gap.
        // With no border it is the full width.
        int length = borderWidth > 0 ? (width - borderWidth * 2) + 2 : (width - borderWidth * 2);
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        // Stretched to a square without keeping aspect ratio, so the clamped shader maps one
        // bitmap pixel per output pixel.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(src, width, width, false);
        BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas c = new Canvas(output);
        c.drawCircle(width / 2, width / 2, length / 2, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(borderColor);
        border.setStrokeWidth(borderWidth);
        // A stroke is centred on its path, so radius width/2 - borderWidth/2 keeps the whole
        // border inside the bitmap: width 100 and border 4 give radius 48, stroke 46..50.
        c.drawCircle(width / 2, width / 2, width / 2 - borderWidth / 2, border);
        return output;
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 90. Base64.DEFAULT inserts line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);

    }

    /**
     * Decodes a downsampled bitmap from a file path (String) or a content Uri.
     * Returns null for any other kind of source or when the Uri cannot be read.
     */
    public static Bitmap loadSampledBitmap(Context context, Object pathOrUri, int requiredSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // First pass reads only the image size, with no pixel memory. A Uri is opened a second
        // time below because this stream is consumed and closed here.
        o.inJustDecodeBounds = true;
        if (pathOrUri instanceof String) {
            //pathOrUri is a path
            BitmapFactory.decodeFile((String) pathOrUri, o);
        } else if (pathOrUri instanceof Uri) {
            //pathOrUri is a Uri
            try {
                InputStream is2 = context.getContentResolver().openInputStream((Uri) pathOrUri);
                BitmapFactory.decodeStream(is2, null, o);
                is2.close();
            } catch (FileNotFoundException e) {
                Log.info(TAG, e.getMessage(), e);
                return null;
            } catch (IOException e) {
                Log.info(TAG, e.getMessage(), e);
                return null;
            }
        } else {
            return null;
        }
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        // The sample size is the smaller whole ratio, so neither side drops below requiredSize:
        // 4000x3000 with 500 gives min(8, 6) = 6. The decoder treats values under 1 as 1 and may
        // round down to a power of two.
        int scale = Math.min(width_tmp / requiredSize, height_tmp / requiredSize);

        //Decode to a bitmap
        o.inJustDecodeBounds = false;
        o.inSampleSize = scale;
        o.inPurgeable = true;

        Bitmap bitmap = null;
        // Second pass decodes pixels with the sample size. A failure here is only logged, and the
        // method returns null.
        if (pathOrUri instanceof String) {
            //pathOrUri is a path
            bitmap = BitmapFactory.decodeFile((String) pathOrUri, o);
        } else if (pathOrUri instanceof Uri) {
            try {
                InputStream is2 = context.getContentResolver().openInputStream((Uri) pathOrUri);
                bitmap = BitmapFactory.decodeStream(is2, null, o);
                is2.close();
            } catch (FileNotFoundException e) {
                Log.info(TAG, e.getMessage(), e);
            } catch (IOException e) {
                Log.info(TAG, e.getMessage(), e);
            }
        }
        return bitmap;
    }

    public static Bitmap extractThumbnail(Bitmap source) {
        // Center-crops and scales to a 500x500 square.
        int px = 500;
        Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(source, px, px);
        // The source is recycled unless it was returned itself, so callers must not use the source
        // bitmap after this call.
        if (source != thumbnailBitmap) {
            source.recycle();
        }
        return thumbnailBitmap;
    }

    private static String getBearingDirection(Location src, Location dst) {
        float bearing = src.bearingTo(dst);
        //adjust if bearing is negative
        while (bearing < 0) bearing += 360;
        return toCompassDirection(bearing);
    }

    public static String toCompassDirection(float bearing) {
        String[] abDirections = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        // Each sector is 45 degrees centred on its direction. For 100, 100/45 = 2.22 rounds to 2
        // ("E"). For 350, 7.78 rounds to 8, and % 8 wraps it to 0 ("N").
        return abDirections[((int) Math.round(((bearing % 360.0) / 45.0))) % 8];
    }

    public static String describeDistanceToFriend(Context context, Friend friend) {
        String distanceToFriend = null;
        // Returns null unless the friend has a location, a user is logged in and the device has a
        // last location.
        if ((friend.location != null) && AuthenticationManager.isLoggedIn() && EngageLocationManager.getInstance(context).lastLocation != null) {
            Location myLocation = EngageLocationManager.getInstance(context).lastLocation;
            float distanceInMeters = myLocation.distanceTo(friend.location);
            String formatted = null;
            switch (AuthenticationManager.getCurrentUser().unitType) {
                case METRIC:
                    // Over 1000 m shows one decimal km (1500 gives "1.5 km"); exactly 1000 stays
                    // "1000 m". Locale.CANADA fixes '.' as the decimal separator.
                    if (distanceInMeters > 1000) {
                        formatted = String.format(Locale.CANADA, "%.1f km", distanceInMeters / 1000);
                    } else {
                        formatted = String.format(Locale.CANADA, "%.0f m", distanceInMeters);
                    }
                    break;
                case IMPERIAL:
                    // 3.28084 feet per metre, 5280 per mile. Miles are rounded to whole numbers,
                    // e.g. 2000 m is 6561.7 ft, shown as "1 mi".
                    float feet = distanceInMeters * 3.28084F;
                    if (feet > 5280) {
                        formatted = String.format(Locale.CANADA, "%.0f mi", feet / 5280);
                    } else {
                        formatted = String.format(Locale.CANADA, "%.0f ft", feet);
                    }
                    break;
                default:
                    throw new IllegalStateException("Illegal unit type");
            }
            String direction = getBearingDirection(myLocation, friend.location);
            // Distance then direction, e.g. "1.5 km NE".
            distanceToFriend = String.format("%s %s", formatted, direction);
        }
        return distanceToFriend;
    }

    public static String formatRelativeTime(Context c, long timestamp) {
        // Defaults the smallest reported unit to one second.
        return formatRelativeTime(c, timestamp, DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Relative time such as "5 minutes ago" for timestamps within the last two days,
     * otherwise the date in the medium date format.
     */
    public static String formatRelativeTime(Context c, long timestamp, long minResolution) {
        String relativeDateTimeString;
        // Older than 48 hours shows a date in the device locale. Anything newer, including future
        // times, goes to the relative branch.
        if ((System.currentTimeMillis() - timestamp) > (DateUtils.DAY_IN_MILLIS * 2)) {
            DateFormat sdf = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
            relativeDateTimeString = sdf.format(new Date(timestamp));
        } else {
            relativeDateTimeString = DateUtils.getRelativeDateTimeString(c, timestamp, minResolution, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            // only use the part of the string before the first comma
            if (relativeDateTimeString.contains(",")) {
                // The relative string can carry a trailing time after a comma, e.g. "5 mins ago,
                // 10:30"; only "5 mins ago" is kept.
                relativeDateTimeString = relativeDateTimeString.split(",")[0];
            }
        }
        return relativeDateTimeString;
    }

    public static List<String> getGoogleAccountNames(Context c) {
        List<String> googleAccountNames = null;
        AccountManager aManager = AccountManager.get(c);
        // Accounts of type "com.google". An empty array yields an empty list, never null.
        Account[] accounts = aManager.getAccountsByType("com.google");
        googleAccountNames = new ArrayList<String>();
        for (Account a : accounts) {
            googleAccountNames.add(a.name);
        }
        return googleAccountNames;
    }

    public static Bitmap rotateBitmap(Bitmap src, float degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap bm = null;
        try {
            // Rotates about the origin with filtering. createBitmap translates the result, so for
            // angles that are not multiples of 90 the output grows to the rotated bounds. Returns
            // null if memory runs out.
            bm = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bm;
    }

    public static String extractTripId(String link) {
        String tripId;
        try {
            tripId = new URL(link).getPath().split("/trips/")[1];
        } catch (Exception e) {
            EngageCrashReporter.getInstance();
            Crashlytics.logException(e);
            return null;
        }
        // only numeric trip ids are accepted
        try {
            // Used only as a check: "123/photos" or a value beyond int range fails and yields
            // null.
            Integer.parseInt(tripId);
        } catch (NumberFormatException e) {
            tripId = null;
        }
        return tripId;
    }

    /**
     * Raw comparator that casts both arguments to Friend, so it only works on friend lists. Orders
     * by full name, ignoring case.
     */
    public static class NameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Friend u1 = (Friend) o1;
            Friend u2 = (Friend) o2;
            return u1.getFullName().compareToIgnoreCase(u2.getFullName());
        }
    }
}
