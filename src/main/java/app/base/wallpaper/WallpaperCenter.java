package app.base.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cytetor.safewallpaper.service.WallpaperListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Source of the picture the live wallpaper paints: the picture chosen through setBitmap (kept as
 * files/wallpaper/chosen.png), else the wallpaper the user has set in the system, so switching to
 * the live wallpaper leaves the screen looking the same.
 */
public class WallpaperCenter {
    private static final WallpaperCenter INSTANCE = new WallpaperCenter();
    private static final String DIR = "wallpaper";
    private static final String FILE = "chosen.png";

    public static WallpaperCenter getInstance() {
        return INSTANCE;
    }

    /** The hooks into the engines; none is installed in this build, so null. */
    public WallpaperListener getListener() {
        return null;
    }

    /** Keeps the chosen picture for the wallpaper; false when it could not be saved. */
    public boolean setBitmap(Context context, Bitmap bitmap) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, FILE));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The chosen picture, else the system wallpaper, or null when there is neither. */
    public Bitmap getBitmap(Context context) {
        if (context == null) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), DIR), FILE);
        if (file.isFile()) {
            Bitmap chosen = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (chosen != null) {
                return chosen;
            }
        }
        return systemWallpaper(context);
    }

    private static Bitmap systemWallpaper(Context context) {
        try {
            Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception | LinkageError e) {
            // no read access to the system wallpaper, or no wallpaper service
            return null;
        }
    }
}
