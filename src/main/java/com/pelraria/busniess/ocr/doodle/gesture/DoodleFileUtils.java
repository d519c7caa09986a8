/*
 * Static file and bitmap helpers built on java.io. Copy, move and rename share the same steps:
 * reject a null path, create the missing parent folders, and report the outcome as a boolean
 * instead of throwing. Move tries a rename first and falls back to copy and delete, and deletion
 * walks folders depth-first. The bitmap helpers decode with down-sampling sized to the screen,
 * compress by file extension, and can recycle their input. Several public names are plain aliases
 * that forward to one implementation.
 */
package com.pelraria.busniess.ocr.doodle.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.pelraria.busniess.ocr.util.StreamUtils;
import com.pelraria.busniess.ocr.util.image.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and bitmap helpers of the page editor: copy, move, rename and delete files and folders,
 * decode, rotate and save bitmaps.
 */
public class DoodleFileUtils {

    /**
     * Copies src to dest, creating dest's folder; false when src is missing or the copy fails.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(destPath);
        // Copying a file onto itself returns at once, because opening the output stream would
        // first truncate the very file being read.
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return true;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of file. Both streams are closed
            // in finally, whether the copy succeeds or fails.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        return deleteRecursive(new File(path));
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    public static boolean deleteDirectory(String path) {
        return delete(path);
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /**
     * Children are deleted first because File.delete fails on a folder that is not empty. Only the
     * top-level result is returned, so a child that could not be deleted shows up as false at the
     * top.
     */
    private static boolean deleteRecursive(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Moves src to dest (a rename; a copy and delete when the rename is refused).
     */
    public static boolean move(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing destination is removed first because renameTo can refuse to overwrite. The
        // equality check keeps a move onto itself from deleting its own source.
        if (dest.exists() && !src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            deleteRecursive(dest);
        }
        if (src.renameTo(dest)) {
            return true;
        }
        // The copy fallback handles only single files, so a folder whose rename is refused is not
        // moved. The source is deleted only after a successful copy, and the return value reflects
        // that delete.
        if (src.isFile() && copyFile(srcPath, destPath)) {
            return src.delete();
        }
        return false;
    }

    public static boolean renameFile(String srcPath, String destPath) {
        return move(srcPath, destPath);
    }

    /**
     * Renames the folder dirPath to newName in the same parent folder.
     */
    public static boolean renameDirectory(String dirPath, String newName) {
        if (dirPath == null || newName == null) {
            return false;
        }
        File dir = new File(dirPath);
        File parent = dir.getParentFile();
        // If dirPath has no parent folder, File(null, newName) resolves newName as a relative
        // path.
        return move(dirPath, new File(parent, newName).getPath());
    }

    public static boolean moveFile(String dirPath, String newName) {
        return renameDirectory(dirPath, newName);
    }

    /**
     * Writes the bitmap as JPEG (PNG when the path ends with .png); the bitmap is recycled after
     * when recycle is true.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean recycle) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The extension check ignores case, so photo.PNG is written as PNG. Quality 95 applies
            // only to JPEG, since PNG compression is lossless.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            boolean ok = bitmap.compress(format, 95, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
            // Recycling happens in finally, so the bitmap is released even when writing fails.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Decodes the image file as a mutable ARGB_8888 bitmap, sampled down so that neither side is
     * more than twice the longer screen side; null when the file can't be decoded.
     */
    public static Bitmap decodeBitmap(String path, Context context) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's width and height. For a file that cannot be
        // decoded these are not positive, so the loop below never runs and the second decode
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSide = 4096;
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Twice the longer screen side, for example 4800 on a 1080x2400 screen. Without a
            // context, 4096 is used.
            maxSide = Math.max(1, Math.max(dm.widthPixels, dm.heightPixels) * 2);
        }
        int sample = 1;
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            // The sample doubles because the decoder works in powers of two. For example,
            // 12000x9000 against 4800 needs a sample of 4, which gives 3000x2250.
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // A mutable ARGB_8888 bitmap is asked for so that callers get a bitmap that can be drawn
        // on.
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(String path, Context context) {
        return decodeBitmap(path, context);
    }

    /**
     * The bitmap turned by degrees; the source is recycled when recycleSource is true and a new
     * bitmap was made.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees, boolean recycleSource) {
        Bitmap rotated = BitmapUtils.rotate(bitmap, degrees);
        // The input is recycled only when a different bitmap came back, so the returned bitmap is
        // never recycled.
        if (recycleSource && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
