package in.ixdatix.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image down to at most 1024 pixels on its longer side and saves it as a JPEG in the
 * app's image folder.
 */
public class CompressImage {
    private static final int MAX_SIDE = 1024;
    private Context context;

    public CompressImage(Context context) {
        this.context = context;
    }

    /** Gives the path of the compressed copy, or the given path when the image can't be read. */
    public String compressImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return imagePath;
        }
        File file = new File(Webservice.createFolders(context, "i"), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return imagePath;
        }
        return file.getAbsolutePath();
    }
}
