/*
 * Static helpers for camera and gallery images. getTempUri builds a content Uri for a new file
 * under the app's files/images directory, and getPath turns content, document and file Uris back
 * into file-system paths. saveImageFile chains getPath, a two-pass downsampled decode, an
 * EXIF-based rotation and a JPEG write through saveBitmapWithFile. getBitmapFromView renders a
 * view into a new bitmap.
 */
package com.fenroro.course.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;

public class ImageProcessUtil {
    /**
     * Requested width and height in pixels for the downsampled decode in saveImageFile. The field
     * is public and not final, so changing it affects every later save.
     */
    public static int BASE_LENGTH = 1024;

    /**
     * Gets temp save file uri.
     *
     * @param context the context
     * @return the temp uri
     */
    public static Uri getTempUri(Activity context) {
        // mkdir creates only this one level; its parent is the app's internal files directory.
        File path = new File(context.getFilesDir(), "images");
        if (!path.exists()) {
            path.mkdir();
        }
        // The name is a millisecond timestamp, so two calls in the same millisecond return the
        // same Uri. Only the Uri is made here; the file itself is not created.
        String imageName = System.currentTimeMillis() + ".png";
        // get UriForFile parameter targetFile must not be directory.
        File takePictureFile = new File(path, imageName);
        //利用FileProvider 建立 content://資料
        return FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", takePictureFile);
    }

    /**
     * Doubles the sample factor while both scaled sides stay at or above the request, so the
     * result is a power of two. For example, a 4000x3000 image with a 1024x1024 request passes the
     * check at 1 and at 2 (2000x1500). At 4 it gives 1000x750, which fails, so 4 is returned. An
     * image already within the request returns 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // A failed bounds decode leaves sizes of -1, which never pass this check, so the result is
        // 1.
        if (height > reqHeight || width > reqWidth) {
            while ((height / inSampleSize) >= reqHeight
                    && (width / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(String source,
                                                     int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bm;
        // With inJustDecodeBounds set, the first decode only reads the header into outWidth and
        // outHeight and returns no pixels. Its return value is overwritten below.
        options.inJustDecodeBounds = true;
        bm = BitmapFactory.decodeFile(source, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode loads pixels reduced by the computed factor. It returns null if the
        // file cannot be decoded.
        bm = BitmapFactory.decodeFile(source, options);
        return bm;
    }

    /**
     * Returns a new filtered bitmap turned by angle degrees. createBitmap sizes the result to the
     * rotated bounds, so a 90-degree turn swaps width and height.
     */
    private static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Resolves both Uris to file paths, downsamples the source to about BASE_LENGTH, applies the
     * EXIF rotation and writes a JPEG. Returns saveBitmapWithFile's result, or false on any
     * exception, for example when a Uri resolves to a null path.
     */
    public static boolean saveImageFile(Context context, Uri oldImagePath, Uri savePath) {
        try {
            String oldImageFilePath = getPath(context, oldImagePath);
            String saveFilePath = getPath(context, savePath);
            Bitmap bitmap = decodeSampledBitmapFromFile(oldImageFilePath, ImageProcessUtil.BASE_LENGTH, ImageProcessUtil.BASE_LENGTH);
            Bitmap rotatedBitmap = null;
            try {
                // BitmapFactory does not apply the EXIF orientation, so the tag is read separately
                // from the source file. A missing tag counts as normal, which means no turn.
                ExifInterface ei = new ExifInterface(oldImageFilePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                int rotateImage = 0;
                // The negative angles name the same turns as the tag: -270 equals a 90-degree turn
                // and -90 equals a 270-degree turn. Other values, including the mirrored
                // orientations, leave the angle at 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotateImage = -270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotateImage = -180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotateImage = -90;
                        break;
                }
                if (rotateImage != 0) {
                    try {
                        rotatedBitmap = rotateImage(bitmap, rotateImage);
                    } catch (Exception e) {
                        // fall back to the unrotated bitmap
                        rotatedBitmap = bitmap;
                        // After the fallback is set, the exception is rethrown. The catch below
                        // prints it, and the unrotated bitmap is still saved.
                        throw e;
                    }
                    // Frees the pre-rotation pixels once the rotated copy exists. A failed
                    // rotation never reaches this line, because the rethrow jumps past it.
                    if (bitmap != null)
                        bitmap.recycle();
                } else {
                    rotatedBitmap = bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return saveBitmapWithFile(new File(saveFilePath), rotatedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Encodes the whole JPEG at quality 100 into memory, then writes it in one step;
     * try-with-resources closes the stream. A write error returns false. A null bitmap throws from
     * compress, which sits outside the try.
     */
    public static boolean saveBitmapWithFile(File saveFile, Bitmap saveBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        boolean saveSuccess = false;
        try (FileOutputStream out = new FileOutputStream(saveFile)) {
            bytes.writeTo(out);
            saveSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveSuccess;
    }

    /**
     * Draws the view's background, or white when it has none, and then the view itself onto a new
     * ARGB bitmap of the given size. Anything beyond width and height is clipped.
     */
    public static Bitmap getBitmapFromView(View view, int width, int height) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);

        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Returns a file-system path for a Uri, or null. Document Uris from the system picker are
     * rewritten first: external-storage ids become paths directly, while downloads and media ids
     * become content queries. Content Uris are then queried for the DATA column, and file Uris
     * return their own path.
     */
    public static String getPath(final Context context, Uri uri) throws URISyntaxException {

        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4).
        if (needToCheckUri && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // For example, the id primary:DCIM/a.jpg gives the external storage directory plus
                // /DCIM/a.jpg.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id must parse as a long. Otherwise Long.valueOf throws
                // NumberFormatException, which propagates out of getPath.
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // For example, the id image:42 queries the Images table with _id=? and 42. An
                // unknown type keeps the document Uri but still applies the _id selection.
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // If the cursor is null, this line throws and the exception is caught. Either that
                // or an empty result falls through to the FileProvider check below.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
            // Reached when the query gave no path. Uris with this app's fileprovider authority are
            // rewritten by string replacement: the my_images prefix becomes the files/images
            // directory that getTempUri uses.
            if (uri.getAuthority().equals(context.getPackageName() + ".fileprovider")) {
                return uri.toString().replace(uri.getScheme() + "://" + context.getPackageName() + ".fileprovider/my_images/",
                        context.getFilesDir().getAbsolutePath() + "/images/");
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes give null, and so do content Uris that have no DATA value and a different
        // authority.
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


}
