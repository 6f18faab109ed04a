/*
 * Starts the system content picker as soon as it is created. In onActivityResult it decodes the
 * picked image, cuts the largest centred region with the screen's width-to-height ratio, writes it
 * as a PNG to a fixed file in app storage and finishes with that file's Uri as result data. A
 * cancelled pick, another request code, missing data or an I/O error finishes with RESULT_CANCELED
 * instead.
 */
package fenvedex.tools.weddingcountdown.userimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks for an image, crops its centre to the screen's width:height ratio, saves the crop as the
 * app's own file and returns that file's Uri as the result data.
 */
public class CropperActivity extends Activity {
    static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled is the default, so every path that does not reach setResult(RESULT_OK) returns
        // it.
        setResult(RESULT_CANCELED);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap image = BitmapFactory.decodeStream(in);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float ratio = (float) dm.widthPixels / dm.heightPixels;
                int w = image.getWidth(), h = image.getHeight();
                // Trims the side that is too long: with a ratio of 0.5, a 400x400 image is too
                // wide and keeps 200x400, cut from x = 100.
                if ((float) w / h > ratio) {
                    w = Math.max(1, Math.round(h * ratio));
                } else {
                    h = Math.max(1, Math.round(w / ratio));
                }
                Bitmap crop = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
                // The same file name is reused, so each crop overwrites the last one.
                File file = new File(getFilesDir(), "userbg.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    crop.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
