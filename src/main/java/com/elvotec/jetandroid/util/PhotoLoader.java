/*
 * Builds Picasso image requests for photo URLs using one of two lazily created Picasso instances.
 * One is plain; the other's OkHttp client adds the current access token as an Authorization header
 * and is used when the URL's host ends with the checked suffix. Each URL is first formatted with a
 * timestamp suffix held in memory and in SharedPreferences, so the suffix survives restarts.
 * clearPhotoCache drops the suffix, so the next request makes a new one. A cat mode flag makes the
 * plain instance's downloader fetch a random cat image instead of each requested URL.
 */
package com.elvotec.jetandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.utils.PhotoUrlFormatter;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class PhotoLoader {
    private PhotoLoader() {}

    private static Picasso picasso;
    private static Picasso authPicasso;

    private static final String PREFS_NAME = PhotoLoader.class.getCanonicalName();
    private static final String PREFS_PHOTO_LOADER_TIMESTAMP_SUFFIX = PREFS_NAME + ".key_photo_loader_timestamp_suffix";

    /**
     * Null until the first request made with a context, and null again after clearPhotoCache.
     */
    private static String timestampSuffix = null;

    // Cat photo mode
    static boolean catModeEnabled;

    static {
        catModeEnabled = false;
    }

    /**
     * The downloader reads the flag at each load, so Picasso is not rebuilt. Clearing resets the
     * suffix passed to the URL formatter. Only the unauthenticated instance checks the flag.
     */
    public static void toggleCatMode(Context context) {
        catModeEnabled = !catModeEnabled;
        if (catModeEnabled) {
            Toast.makeText(context, "Meow", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Cats Off", Toast.LENGTH_SHORT).show();
        }

        clearPhotoCache(context);
    }

    public static RequestCreator createRequestCreator(Context context, String url) {
        // Timestamp suffix may change at any point on a cache purge, instantiate it once applicable.
        if (timestampSuffix == null && context != null) {
            SharedPreferences sharedPreferences = getPrefs(context);
            String cachedSuffix = sharedPreferences.getString(PREFS_PHOTO_LOADER_TIMESTAMP_SUFFIX, null);
            if (cachedSuffix != null) {
                timestampSuffix = cachedSuffix;
            } else {
                // A new suffix comes from the current time in milliseconds and is saved, so later
                // runs reuse it.
                timestampSuffix = "engage_timestamp=" +
                        String.valueOf(System.currentTimeMillis());
                sharedPreferences.edit().putString(PREFS_PHOTO_LOADER_TIMESTAMP_SUFFIX, timestampSuffix).apply();
            }
        }

        url = PhotoUrlFormatter.format(url, timestampSuffix);

        // Pick picasso for use.
        RequestCreator requestCreator;
        // A null URL, or one with no host, goes to the unauthenticated instance.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !host.endsWith(".photos.example")) {
            // Reusing pre-existing picasso instance (unauthenticated)
            if (picasso == null) {
                // Lazy loading
                final Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
                final OkHttpClient okClient = EngageWebClient.getHttpClient();

                builder.downloader(new OkHttpDownloader(okClient) {
                    @Override public final Downloader.Response load(Uri uri, int i) throws IOException {
                        // Code block to activate random cat urls.
                        uri = catModeEnabled
                                ? Uri.parse("http://lorempixel.com/200/200/cats")
                                : uri;
                        return super.load(uri, i);
                    }
                });
                picasso = builder.build();
            }
            requestCreator = picasso.load(url);
        } else {
            // Lazy loading auth picasso controller and interceptor.
            if (authPicasso == null) {
                // Lazy loading
                final Picasso.Builder builder = new Picasso.Builder(context);
                // The header interceptor is added to a clone, not to the client that
                // EngageWebClient.getHttpClient() returns.
                final OkHttpClient okClient = EngageWebClient.getHttpClient().clone();

                okClient.networkInterceptors().add(new Interceptor() {
                    @Override
                    public final Response intercept(Chain chain) throws IOException {
                        // The token is read at every request, so a changed token is used without
                        // rebuilding the instance.
                        return chain.proceed(
                                chain.request().newBuilder()
                                        .addHeader("Authorization", AuthenticationManager.getAccessToken())
                                        .build()
                        );
                    }
                });

                builder.downloader(new OkHttpDownloader(okClient));
                authPicasso = builder.build();
            }
            requestCreator = authPicasso.load(url);
        }

        return requestCreator;
    }

    /**
     * Shows the placeholder while loading and the error drawable on failure, with no completion
     * callback.
     */
    public static void loadPhotoInto(Context context, String url, ImageView target) {
        RequestCreator requestCreator = PhotoLoader.createRequestCreator(context, url)
                .placeholder(R.drawable.img_photo_placeholder);
        requestCreator.error(R.drawable.img_photo_error);
        requestCreator.into(target, null);
    }

    /**
     * Clears every key in this class's preferences file, which holds only the suffix. With a null
     * context nothing changes, and the in-memory suffix is kept.
     */
    public static void clearPhotoCache(Context context) {
        // Reset the stored timestamp suffix
        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            prefs.edit().clear().apply();
            timestampSuffix = null;
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
