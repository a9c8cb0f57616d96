package imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import resourcecache.FileResourceDownloader;

/**
 * Images by URL, kept in the app's cache folder; one not kept yet is downloaded first.
 */
public class ImageCacheUtil {

    private final Context context;

    public ImageCacheUtil(Context context) {
        this.context = context;
    }

    /** The image, or null when it can't be had. */
    public Bitmap getBitmap(final String url) {
        final File file = new File(context.getCacheDir(), "image_cache/" + Integer.toHexString(url.hashCode()));
        if (!file.exists()) {
            // The download must not run on the main thread, so it runs on its own and is waited for.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    FileResourceDownloader.download(url, file);
                }
            });
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                return null;
            }
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
