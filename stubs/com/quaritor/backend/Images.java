/* Stand-in for the app's servers (backend stand-in): picture work on the JDK's imaging (no Android). */
package com.quaritor.backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

import javax.imageio.ImageIO;

/**
 * Pictures the server makes or changes: plain placeholders for banners and garments, the type of an
 * uploaded picture, and the ID photo: the background (the region joined to the border that matches
 * the border colour) repainted in the chosen colour, then scaled and centre-cropped to the size.
 */
final class Images {

    /** How far (RGB distance) a pixel may be from the border colour and still count as background. */
    static final int TOLERANCE = 60;

    private Images() {
    }

    static byte[] placeholder(int w, int h, int rgb, String label) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        if (label != null && !label.isEmpty()) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, Math.min(w, h) / 5)));
            int tw = g.getFontMetrics().stringWidth(label);
            g.drawString(label, (w - tw) / 2, h / 2 + g.getFontMetrics().getAscent() / 3);
        }
        g.dispose();
        return png(img);
    }

    static boolean isPng(byte[] b) {
        return b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    static boolean isJpeg(byte[] b) {
        return b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
    }

    static boolean isPdf(byte[] b) {
        return b.length > 4 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F';
    }

    static String extension(byte[] b) {
        if (isPng(b)) return ".png";
        if (isJpeg(b)) return ".jpg";
        if (isPdf(b)) return ".pdf";
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') return ".bmp";
        if (b.length > 4 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F') return ".webp";
        return ".jpg";
    }

    static String mimeType(byte[] b) {
        String e = extension(b);
        switch (e) {
            case ".png": return "image/png";
            case ".pdf": return "application/pdf";
            case ".bmp": return "image/bmp";
            case ".webp": return "image/webp";
            default: return "image/jpeg";
        }
    }

    static BufferedImage read(byte[] data) throws ApiError {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) {
                throw new ApiError(ApiError.BAD_PARAM, "图片格式无法识别");
            }
            return img;
        } catch (IOException e) {
            throw new ApiError(ApiError.BAD_PARAM, "图片无法读取");
        }
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "#FFFFFF", "FB6B67" or "#AARRGGBB" to RGB. */
    static int parseColor(String s) throws ApiError {
        String t = s == null ? "" : s.trim();
        if (t.startsWith("#")) t = t.substring(1);
        try {
            if (t.length() == 8) t = t.substring(2);
            if (t.length() != 6) throw new NumberFormatException(t);
            return Integer.parseInt(t, 16);
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAM, "背景颜色无效: " + s);
        }
    }

    /** The ID photo: background repainted in rgb, then scaled to cover width x height and centre-cropped. */
    static BufferedImage idPhoto(BufferedImage src, int rgb, int width, int height) {
        BufferedImage img = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g0 = img.createGraphics();
        g0.drawImage(src, 0, 0, Color.WHITE, null);
        g0.dispose();
        repaintBackground(img, rgb);
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        double scale = Math.max(width / (double) img.getWidth(), height / (double) img.getHeight());
        int sw = (int) Math.ceil(img.getWidth() * scale);
        int sh = (int) Math.ceil(img.getHeight() * scale);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.drawImage(img, (width - sw) / 2, (height - sh) / 2, sw, sh, null);
        g.dispose();
        return out;
    }

    /** Lightens every pixel that is not the background rgb a quarter of the way to white. */
    static void lighten(BufferedImage img, int rgb) {
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y) & 0xFFFFFF;
                if (p == rgb) continue;
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                img.setRGB(x, y, 0xFF000000 | (r + (255 - r) / 4) << 16 | (g + (255 - g) / 4) << 8 | (b + (255 - b) / 4));
            }
        }
    }

    /**
     * The border colour is the mean of the outermost pixels; every pixel joined to the border whose
     * colour lies within TOLERANCE of it becomes rgb (a flood fill from the border, so a similar
     * colour inside the subject stays).
     */
    static void repaintBackground(BufferedImage img, int rgb) {
        int w = img.getWidth(), h = img.getHeight();
        int border = borderColor(img);
        int br = (border >> 16) & 0xff, bg = (border >> 8) & 0xff, bb = border & 0xff;
        boolean[] seen = new boolean[w * h];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int x = 0; x < w; x++) {
            queue.add(x);
            queue.add((h - 1) * w + x);
        }
        for (int y = 0; y < h; y++) {
            queue.add(y * w);
            queue.add(y * w + w - 1);
        }
        int fill = 0xFF000000 | rgb;
        while (!queue.isEmpty()) {
            int i = queue.poll();
            if (seen[i]) continue;
            seen[i] = true;
            int x = i % w, y = i / w;
            int p = img.getRGB(x, y);
            int dr = ((p >> 16) & 0xff) - br, dg = ((p >> 8) & 0xff) - bg, db = (p & 0xff) - bb;
            if (dr * dr + dg * dg + db * db > TOLERANCE * TOLERANCE) continue;
            img.setRGB(x, y, fill);
            if (x > 0) queue.add(i - 1);
            if (x < w - 1) queue.add(i + 1);
            if (y > 0) queue.add(i - w);
            if (y < h - 1) queue.add(i + w);
        }
    }

    /** The mean colour of the outermost pixels. */
    static int borderColor(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int p = img.getRGB(x, y);
                r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int p = img.getRGB(x, y);
                r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
            }
        }
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    /**
     * The box (left, top, width, height) around the pixels that differ from the border colour by
     * more than TOLERANCE: the main object of a page or card photographed on a plain ground. The
     * whole picture when nothing differs.
     */
    static int[] subjectBox(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int border = borderColor(img);
        int br = (border >> 16) & 0xff, bg = (border >> 8) & 0xff, bb = border & 0xff;
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y);
                int dr = ((p >> 16) & 0xff) - br, dg = ((p >> 8) & 0xff) - bg, db = (p & 0xff) - bb;
                if (dr * dr + dg * dg + db * db > TOLERANCE * TOLERANCE) {
                    minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return new int[]{0, 0, w, h};
        }
        return new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
    }
}
