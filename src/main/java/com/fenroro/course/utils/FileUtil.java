package com.fenroro.course.utils;

import android.content.Context;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUtil {
    private static final String DIR_ANNOUNCE = "announce";

    /**
     * Where a course's handout is saved: announce/<courseId>/<fileName> under the app's external
     * files dir (its internal files dir when there is no external storage). The folder is created;
     * the file itself exists only once downloaded.
     */
    public static File getExternalAnnounceFile(Context context, String courseId, String fileName) {
        File root = context.getExternalFilesDir(DIR_ANNOUNCE);
        if (root == null) {
            root = new File(context.getFilesDir(), DIR_ANNOUNCE);
        }
        File dir = new File(root, courseId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * A multipart form part named name, holding the file at filePath under its own file name and
     * a content type guessed from that name (image/jpeg when unknown).
     */
    public static MultipartBody.Part getFilePart(String filePath, String name) {
        File file = new File(filePath);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            type = "image/jpeg";
        }
        RequestBody body = RequestBody.create(MediaType.parse(type), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
