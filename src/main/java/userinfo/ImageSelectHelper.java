/*
 * Drives a two-step flow through startActivityForResult. selectImage opens a chooser for images,
 * and onActivityResult copies the picked content into a cache file and opens the crop screen in
 * LoginActivity with that file's path. The crop screen's answer then delivers a path to the
 * callback. The owning activity must forward its onActivityResult here for either step to
 * complete.
 */
package userinfo;

import android.app.Activity;
import android.content.Intent;

import com.velviria.talvavan.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Picks a picture from the gallery and has it cropped; the crop's path goes to the callback. */
public class ImageSelectHelper {

    /**
     * These request codes tell the two steps apart. The host's own request codes must differ from
     * them, because onActivityResult acts on any result that carries them.
     */
    public static final int REQUEST_PICK = 30001;
    public static final int REQUEST_CROP = 30002;

    public final Activity activity;
    public ImageSelectCallback callback;

    public ImageSelectHelper(Activity activity) {
        this.activity = activity;
    }

    public void setImageSelectCallback(ImageSelectCallback callback) {
        this.callback = callback;
    }

    public void selectImage() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are dropped for both steps.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_PICK && data.getData() != null) {
            // The crop screen receives a file path, so the picked content is first copied into the
            // cache directory under a timestamped name.
            File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports no more data.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                // If opening or copying fails, the flow ends here: no crop screen opens and the
                // callback is not called.
                return;
            }
            // The "ext_uri" extra carries the file path in, and the crop result is read back from
            // the same key.
            activity.startActivityForResult(LoginActivity.intent(activity, "ImgCropFragment")
                    .putExtra("ext_uri", file.getAbsolutePath()), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && callback != null) {
            // Without a callback the crop result is ignored. The path is null if the crop screen
            // set no "ext_uri".
            callback.onImageSelected(data.getStringExtra("ext_uri"));
        }
    }

    public interface ImageSelectCallback {
        void onImageSelected(String path);
    }
}
