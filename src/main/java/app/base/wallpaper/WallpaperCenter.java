package app.base.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cytetor.safewallpaper.service.WallpaperListener;

/**
 * Source of the picture the live wallpaper paints: the wallpaper the user has chosen in the
 * system, so setting the live wallpaper leaves the screen looking the same.
 */
public class WallpaperCenter {
    private static final WallpaperCenter INSTANCE = new WallpaperCenter();

    private volatile WallpaperListener listener;

    public static WallpaperCenter getInstance() {
        return INSTANCE;
    }

    public WallpaperListener getListener() {
        return listener;
    }

    public void setListener(WallpaperListener listener) {
        this.listener = listener;
    }

    /** The chosen picture, or null when none can be read. */
    public Bitmap getBitmap(Context context) {
        if (context == null) {
            return null;
        }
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
        } catch (Exception e) {
            // No read access to the system wallpaper.
            return null;
        }
    }
}
