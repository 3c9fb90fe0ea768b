/*
 * Each open method records the caller's type in a static field, and the camera path also records
 * its target file. handleActivityResult then maps the request code back to a source and reports a
 * cancel, the camera file, or the gallery stream copied into the cache directory. Any IOException
 * goes to onImagePickerError.
 */
package pl.aprilapps.easyphotopicker;

// Stand-in for the EasyImage library: opens the camera or the gallery from an Activity and turns the
// result into a File for the Callbacks.

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    public enum ImageSource {CAMERA, GALLERY}

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static final int REQUEST_CAMERA = 0x3a01, REQUEST_GALLERY = 0x3a02;
    private static File cameraFile;
    private static int lastType;

    public static void openCamera(Activity activity, int type) {
        lastType = type;
        cameraFile = new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CAMERA);
    }

    public static void openGallery(Activity activity, int type) {
        lastType = type;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    /** Ignores request codes it did not start. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return;
        ImageSource source = requestCode == REQUEST_CAMERA ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, lastType);
            return;
        }
        try {
            File file = source == ImageSource.CAMERA ? cameraFile : copy(activity, data.getData());
            if (!file.exists()) throw new FileNotFoundException(file.getPath());
            callbacks.onImagePicked(file, source, lastType);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source, lastType);
        }
    }

    private static File copy(Activity activity, Uri uri) throws IOException {
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
