/*
 * Shares a picture by saving the params' bitmap to the media store and sending its uri through the
 * system chooser. The one shared instance holds no state.
 */
package com.velviria.core.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.velviria.core.share.model.MMCShareParams;

/** Sharing through the system's share sheet: the picture is saved to the gallery and sent from there. */
public final class MMCShareSDKUtil {

    private static final MMCShareSDKUtil INSTANCE = new MMCShareSDKUtil();

    private MMCShareSDKUtil() {
    }

    public static MMCShareSDKUtil getInstance() {
        return INSTANCE;
    }

    /** The share sheet needs no set-up. */
    public static void initSDK(Activity activity) {
    }

    /** onShown, if any, runs once the share sheet is open. */
    public void showShareDialog(Activity activity, MMCShareParams params, Runnable onShown) {
        // Each call adds a new gallery picture titled share.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), params.bitmap, "share", null);
        // When saving fails, nothing opens and onShown does not run.
        if (path == null) return;
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        activity.startActivity(Intent.createChooser(send, null));
        // Runs straight after the chooser is started.
        if (onShown != null) onShown.run();
    }
}
