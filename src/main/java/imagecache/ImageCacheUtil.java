/*
 * getBitmap first looks for the URL among the resources ResourceGetManager lists as downloaded,
 * and uses that file if it still exists. Otherwise it queues the URL for prefetch and downloads it
 * into a cache file named from the URL's hash, blocking the caller until that finishes. Either way
 * the file is then decoded to a Bitmap.
 */
package imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.velviria.sdk.resourceget.ResourceGetManager;
import com.velviria.sdk.resourceget.bean.ResourceBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import resourcecache.FileResourceDownloader;

/**
 * Images by URL, kept by the resource prefetch (ResourceGetManager); one not kept yet is listed
 * there and, for this time, fetched at once.
 */
public class ImageCacheUtil {

    private final Context context;

    public ImageCacheUtil(Context context) {
        this.context = context;
    }

    /** The image, or null when it can't be had. */
    public Bitmap getBitmap(final String url) {
        String path = cachePath(url);
        if (path == null) {
            // Listed for the prefetch worker, which keeps it and records its path for the next
            // time; this time it is fetched at once, off the main thread, and waited for.
            ResourceGetManager.Companion.getInstance().getValue().prefetch(context, Collections.singletonList(url));
            // The name is the hex of url.hashCode(), so one URL always maps to one file, while two
            // URLs with equal hashes share it.
            final File file = new File(context.getCacheDir(), "image_cache/" + Integer.toHexString(url.hashCode()));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    FileResourceDownloader.download(url, file);
                }
            });
            thread.start();
            try {
                // The calling thread waits for the whole download, so getBitmap blocks whoever
                // calls it. An interrupt returns null.
                thread.join();
            } catch (InterruptedException e) {
                return null;
            }
            path = file.getPath();
        }
        // The file is opened whether or not the download worked. A missing file throws
        // FileNotFoundException, an IOException, which returns null, and bytes that cannot be
        // decoded give null from decodeStream.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String cachePath(String url) {
        for (ResourceBean bean : ResourceGetManager.Companion.getResourceListManager().getResources()) {
            // A match needs the same URL, a successful download, a recorded path and a file still
            // on disk, and the first match wins.
            if (url.equals(bean.getResourceUrl()) && bean.isDownloadSuccess() && bean.getCachePath() != null
                    && new File(bean.getCachePath()).exists()) {
                return bean.getCachePath();
            }
        }
        return null;
    }
}
