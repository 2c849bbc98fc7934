/*
 * Lets a host activity get image file paths from the gallery or the camera, and can first pass one
 * image through a system crop activity. showPickerDialog starts the chosen activity with a request
 * code. The host must forward its onActivityResult here, and this class resolves the paths and
 * hands them to the listener. photoUri and photoPath are shared by createImageUri, startCrop and
 * onActivityResult, so the host should call saveState and restoreState around activity recreation
 * to keep a pending capture or crop target. The static loaders read an image file and rotate it
 * upright from its EXIF orientation.
 */
package com.elvotec.jetandroid.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
Photo crop, take and select from library
 */
public class PhotoCaptureHelper {
    private static final String TAG = PhotoCaptureHelper.class.getName();

    //Attributes
    public boolean cropPhoto;
    /**
     * When set, the gallery intent asks for multiple selection. The cropPhoto flag above sends the
     * next successful result to the cropper first and is cleared once used.
     */
    public boolean selectMultiple;

    //Listener
    private PhotoCaptureHelper.OnBitmapReturnedListener listener;

    // Consts
    private static final int MAX_SIZE = 612;

    /**
     * These are the bundle keys for saveState and restoreState, and the two must use the same
     * keys.
     */
    private static final String SAVED_INSTANCE_CAPTURED_URI_KEY = "captured_photo_uri";
    private static final String SAVED_INSTANCE_CAPTURED_PATH_KEY = "captured_photo_path";
    private static final String SAVED_INSTANCE_CROP_PHOTO_KEY = "flag_crop_photo_key";
    private static final String SAVED_INSTANCE_SELECT_MULTIPLE_KEY = "flag_select_multiple_key";

    /**
     * The request codes tell onActivityResult which activity returned. Results reach this class
     * through the host activity, so the host's own request codes must differ from these.
     */
    private static final int LOAD_IMAGE = 1;
    private static final int CAPTURE_IMAGE = 2;
    private static final int CROP_IMAGE = 3;

    //Members
    Activity activity;
    /**
     * Target of the pending capture or crop. photoPath names the same file, and each
     * createImageUri call overwrites both.
     */
    Uri photoUri;
    private String photoPath;

    public PhotoCaptureHelper(Activity activity, PhotoCaptureHelper.OnBitmapReturnedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    //Show picker dialog
    public final void showPickerDialog() {
        // Decide what options to display and send resource id
        // Based off of whether or not camera is available
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The camera option list is chosen only when the device reports a camera. The click
        // handler treats position 0 as the gallery and position 1 as the camera, so each option
        // array must list the gallery first.
        builder.setItems(activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                ? R.array.photo_options : R.array.photo_options_no_camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent loadImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The extra key is the value of Intent.EXTRA_ALLOW_MULTIPLE, and a picker may
                    // still return only one image.
                    if (selectMultiple) {
                        loadImageIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    }
                    activity.startActivityForResult(loadImageIntent, LOAD_IMAGE);
                } else if (which == 1) {
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // createImageUri also sets photoPath, which onActivityResult reports later. If
                    // createImageUri returns null, the camera is not started and no result comes
                    // back.
                    photoUri = createImageUri();
                    if (photoUri != null) {
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        activity.startActivityForResult(takePhotoIntent, CAPTURE_IMAGE);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Expects a non-null bundle. Missing keys leave photoPath null and both flags false, and
     * photoUri is replaced only when a saved string exists.
     */
    public final void restoreState(Bundle savedInstanceState) {
        // Put photo path, flags and URI back in if they exist
        photoPath = savedInstanceState.getString(SAVED_INSTANCE_CAPTURED_PATH_KEY);
        cropPhoto = savedInstanceState.getBoolean(SAVED_INSTANCE_CROP_PHOTO_KEY);
        selectMultiple = savedInstanceState.getBoolean(SAVED_INSTANCE_SELECT_MULTIPLE_KEY);
        String photoUriStringValue = savedInstanceState.getString(SAVED_INSTANCE_CAPTURED_URI_KEY);

        if (photoUriStringValue != null) {
            photoUri = Uri.parse(photoUriStringValue);
        }
    }

    /**
     * The URI is stored as a string because restoreState parses it back with Uri.parse.
     */
    public final void saveState(Bundle outState) {
        // Push photo path and flags out, and the photo URI if it is non-null
        outState.putString(SAVED_INSTANCE_CAPTURED_PATH_KEY, photoPath);
        outState.putBoolean(SAVED_INSTANCE_CROP_PHOTO_KEY, cropPhoto);
        outState.putBoolean(SAVED_INSTANCE_SELECT_MULTIPLE_KEY, selectMultiple);

        if (photoUri != null) {
            outState.putString(SAVED_INSTANCE_CAPTURED_URI_KEY, photoUri.toString());
        }
    }

    /**
     * On a successful result, a pending crop request comes first. The flag is cleared before the
     * crop starts, so the crop's own result is not sent to the cropper again, and the method
     * returns to wait for that result. If no crop could start, it falls through and reports the
     * uncropped image. Gallery results give one path per picked item, capture and crop results
     * give photoPath, and the listener is called only with a non-empty list. Cancelled or failed
     * results are only logged.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> imagePaths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK) {
            if (cropPhoto) {
                //Clear flag
                cropPhoto = false;

                //Get image uri to crop
                Uri uriToCrop = null;
                if (requestCode == LOAD_IMAGE && data != null) {
                    uriToCrop = data.getData();
                } else if (requestCode == CAPTURE_IMAGE) {
                    uriToCrop = photoUri;
                }

                //If there is an image uri to crop, start cropper activity
                if (uriToCrop != null && startCrop(uriToCrop) == true) {
                    //Return early so that we don't try to regenerate a list on return
                    Log.debug(TAG, "Photo-crop activity started");
                    return;
                }

            }

            if (requestCode == LOAD_IMAGE && data != null) {
                List<Uri> imgUris = new ArrayList<Uri>();
                // A multiple selection comes back as ClipData, and a single pick comes back as the
                // intent's data URI.
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    for(int i = 0; i < clipData.getItemCount(); i++) {
                        imgUris.add(clipData.getItemAt(i).getUri());
                    }
                } else {
                    imgUris.add(data.getData());
                }
                for (Uri imgUri : imgUris) {
                    // An entry is null when the media query finds no row for the URI.
                    imagePaths.add(getPathFromUri(imgUri, activity.getContentResolver()));
                }
            } else if (requestCode == CAPTURE_IMAGE || requestCode == CROP_IMAGE) {
                // Add file to media gallery
                imagePaths.add(photoPath);
                // Only a new camera capture is broadcast to the media scanner; crop output is not.
                if (requestCode == CAPTURE_IMAGE) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(photoUri);
                    activity.sendBroadcast(mediaScanIntent);
                }
            }
            if (!imagePaths.isEmpty() && listener != null) {
                listener.onImagesReturned(imagePaths);
            }
        } else {
            Log.warn(TAG, "onActivityResult() with resultCode: " + resultCode + " requestCode : " + requestCode);
        }
    }

    /**
     * Overwrites photoUri and photoPath with a fresh target for the cropped result, and puts the
     * previous values back if the crop cannot start. Returns false
     * only when no activity handles the crop intent.
     */
    private boolean startCrop(Uri uri) {
        boolean cropReady = true;
        Uri previousUri = photoUri;
        String previousPath = photoPath;
        // createImageUri also overwrites photoPath, which is why the previous path is saved along
        // with the URI.
        photoUri = createImageUri();
        // Start cropping
        Intent cropIntent = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
                .putExtra("outputX", MAX_SIZE)
                .putExtra("outputY", MAX_SIZE)
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("scale", true)
                .putExtra("noFaceDetection", true)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        try {
            activity.startActivityForResult(cropIntent, CROP_IMAGE);
        } catch (ActivityNotFoundException anfe) {
            cropReady = false;
            photoUri = previousUri;
            photoPath = previousPath;
            Log.info(TAG, anfe.getMessage(), anfe);
        }
        return cropReady;
    }

    /**
     * Builds a JPEG file name from the current time, to the second, in the public Pictures
     * directory, and records the file's absolute path in photoPath as a side effect. No file is
     * created here, because the camera or cropper writes to the returned file URI. Two calls
     * within the same second give the same name. Returns null if building the URI throws.
     */
    final Uri createImageUri() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Uri imageUri = null;

        try {
            File createdImg = new File(storageDir, imageFileName);
            photoPath = createdImg.getAbsolutePath();
            imageUri = Uri.fromFile(createdImg);
        } catch (Exception e) {
            Log.error(TAG, "Exception thrown during createImageFile() : " + e.getMessage());
        }

        return imageUri;
    }

    /**
     * Queries the media data column for the URI, sorted by date taken. An empty cursor gives null.
     */
    private static String getPathFromUri(Uri uri, ContentResolver contentResolver) {
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(uri, proj, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN);

        // The path of the last row is returned
        for (int count = 0; count < cursor.getCount(); count++) {
            cursor.moveToPosition(count);
            path = cursor.getString(cursor.getColumnIndex(proj[0]));
        }

        cursor.close();

        return path;
    }

    /**
     * Samples at MAX_SIZE, the same 612 px used for the crop output.
     */
    public static Bitmap loadOrientedBitmap(Context context, String photoPath) {
        return loadOrientedBitmapSized(context, photoPath, MAX_SIZE);
    }

    /**
     * Loads the bitmap sampled for sizeToSample, then rotates it by 90, 180 or 270 degrees to
     * match the EXIF orientation. Flipped and other orientations are left as loaded. If the EXIF
     * data cannot be read, the bitmap is returned unrotated.
     */
    public static Bitmap loadOrientedBitmapSized(Context context, String photoPath, int sizeToSample) {
        // Bitmap loading
        Bitmap photoBitmap = Util.loadSampledBitmap(context, photoPath, sizeToSample);

        // Exif orientation
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(photoPath);
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    photoBitmap = Util.rotateBitmap(photoBitmap, 90f);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    photoBitmap = Util.rotateBitmap(photoBitmap, 180f);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    photoBitmap = Util.rotateBitmap(photoBitmap, 270f);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (IOException e) {
            Log.verbose(TAG, e.getMessage(), e);
        }

        return photoBitmap;
    }

    /**
     * Called from onActivityResult with a non-empty list holding one path per returned image.
     */
    public interface OnBitmapReturnedListener {
        void onImagesReturned(List<String> paths);
    }
}
