/*
 * Writes a bitmap to a new PNG in the app's cache folder and reads one back from a file, turning
 * every failure into "" or null instead of an exception.
 */
package loginapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import yg.AppInitializer;

/** Image files of the login screens (the cropped avatar). */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Saves as a PNG in the cache folder; returns its path, or "" when it could not be written. */
    public static String saveBitmap(Bitmap bitmap) {
        // The name carries the current time in milliseconds, so saves made in different
        // milliseconds get separate files.
        File file = new File(AppInitializer.getApplication().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    public static Bitmap decodeFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // decodeStream gives null for data it cannot decode; a missing file also ends in null
            // through the catch.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
