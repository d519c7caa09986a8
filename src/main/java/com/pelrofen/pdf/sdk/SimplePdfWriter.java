/*
 * Builds the whole PDF in memory and writes it in one pass. newPage starts a Page; drawImage and
 * drawText append operators to its content and images to its list. writeTo numbers every object,
 * writes them in order and ends with a cross-reference table whose byte offsets come from
 * CountingOutput. The font size is the only drawing state, and it is read when text is drawn.
 */
package com.pelrofen.pdf.sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A small PDF writer for when android.graphics.pdf.PdfDocument can't be used (no native PDF
 * support): pages of JPEG images (embedded as they are, DCTDecode) and Helvetica text. Coordinates
 * are PDF points from the bottom left, as PdfConvertUtil takes them.
 */
class SimplePdfWriter {

    /**
     * Raw JPEG bytes plus the pixel size and PDF colour space read from the JPEG's frame header.
     */
    private static final class Image {
        final byte[] jpeg;
        final int width;
        final int height;
        final String colorSpace;

        Image(byte[] jpeg, int width, int height, String colorSpace) {
            this.jpeg = jpeg;
            this.width = width;
            this.height = height;
            this.colorSpace = colorSpace;
        }
    }

    private static final class Page {
        final float width;
        final float height;
        /**
         * PDF operators for this page, in page points with y pointing up.
         */
        final StringBuilder content = new StringBuilder();
        /**
         * List order sets each image's name: the nth image is /Imn.
         */
        final List<Image> images = new ArrayList<>();

        Page(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    private final List<Page> pages = new ArrayList<>();
    private Page current;
    private float fontSize = 12;

    void newPage(float width, float height) {
        // Sizes are clamped to at least 1 but not rounded.
        current = new Page(Math.max(1, width), Math.max(1, height));
        pages.add(current);
    }

    void setFontSize(float size) {
        fontSize = size;
    }

    /**
     * Draws a JPEG file; other files are skipped (false).
     */
    boolean drawImage(String path, float x, float y, float w, float h) throws IOException {
        if (current == null) {
            return false;
        }
        // The whole file is read before it is checked as a JPEG; a missing file throws IOException
        // to the caller.
        byte[] data = readFile(new File(path));
        int[] info = jpegInfo(data);
        if (info == null) {
            return false;
        }
        // The component count picks the colour space: 1 gives gray, 4 gives CMYK, anything else
        // (normally 3) gives RGB.
        String cs = info[2] == 1 ? "/DeviceGray" : info[2] == 4 ? "/DeviceCMYK" : "/DeviceRGB";
        current.images.add(new Image(data, info[0], info[1], cs));
        // Named after its 1-based position, matching the /Im keys writeTo lists under XObject.
        String name = "Im" + current.images.size();
        // The cm matrix maps the unit image square onto the target box. For example, w 200 and h
        // 100 at (50, 60) writes "q 200.00 0 0 100.00 50.00 60.00 cm /Im1 Do Q". q and Q restore
        // the graphics state so the scale doesn't carry into later draws.
        current.content.append(String.format(Locale.US, "q %.2f 0 0 %.2f %.2f %.2f cm /%s Do Q\n", w, h, x, y, name));
        return true;
    }

    void drawText(String text, float x, float y) {
        if (current == null || text == null) {
            return;
        }
        // The font size is fixed into the operators now, so a later setFontSize changes only later
        // text.
        current.content.append(String.format(Locale.US, "BT /F1 %.2f Tf %.2f %.2f Td (%s) Tj ET\n",
                fontSize, x, y, escape(text)));
    }

    /**
     * Helvetica covers Latin-1 only; other characters are written as '?'.
     */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Parentheses delimit PDF literal strings and backslash escapes, so all three are
            // escaped.
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 32 || c > 126) {
                sb.append('?');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    void writeTo(OutputStream os) throws IOException {
        CountingOutput out = new CountingOutput(os);
        List<Long> offsets = new ArrayList<>();
        // Every string goes out as ISO-8859-1, one byte per char, so the counted offsets match the
        // file.
        out.write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(StandardCharsets.ISO_8859_1));
        // 1 catalog, 2 pages, 3 font, then per page: page, content, images.
        int next = 4;
        List<int[]> pageObjects = new ArrayList<>();
        // Object numbers are fixed before anything is written so the page tree can list its kids
        // first. Two pages, the first with two images, give page 4, content 5, images 6 and 7,
        // then page 8, content 9.
        for (Page page : pages) {
            int pageObj = next++;
            int contentObj = next++;
            int firstImage = next;
            next += page.images.size();
            pageObjects.add(new int[]{pageObj, contentObj, firstImage});
        }
        StringBuilder kids = new StringBuilder();
        for (int[] p : pageObjects) {
            kids.append(p[0]).append(" 0 R ");
        }
        writeObject(out, offsets, 1, "<< /Type /Catalog /Pages 2 0 R >>");
        writeObject(out, offsets, 2, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
        writeObject(out, offsets, 3, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            int[] p = pageObjects.get(i);
            StringBuilder xobjects = new StringBuilder();
            for (int k = 0; k < page.images.size(); k++) {
                // Image k on the page is /Im(k+1), the name drawImage used, and it points at
                // object firstImage + k.
                xobjects.append("/Im").append(k + 1).append(' ').append(p[2] + k).append(" 0 R ");
            }
            writeObject(out, offsets, p[0], String.format(Locale.US,
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f] /Resources << /Font << /F1 3 0 R >> /XObject << %s>> >> /Contents %d 0 R >>",
                    page.width, page.height, xobjects, p[1]));
            // /Length is taken from the encoded bytes, so it always matches the data written.
            byte[] content = page.content.toString().getBytes(StandardCharsets.ISO_8859_1);
            writeStream(out, offsets, p[1], "<< /Length " + content.length + " >>", content);
            for (int k = 0; k < page.images.size(); k++) {
                Image image = page.images.get(k);
                writeStream(out, offsets, p[2] + k, "<< /Type /XObject /Subtype /Image /Width " + image.width
                        + " /Height " + image.height + " /ColorSpace " + image.colorSpace
                        + " /BitsPerComponent 8 /Filter /DCTDecode /Length " + image.jpeg.length + " >>", image.jpeg);
            }
        }
        // Byte offset of the xref keyword, which startxref must point at.
        long xref = out.count;
        StringBuilder sb = new StringBuilder();
        // Entry 0 is the free-list head. Each entry is exactly 20 bytes (a 10-digit offset, space,
        // 5-digit generation, space, flag, space, newline), hence the zero padding.
        sb.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (Long offset : offsets) {
            sb.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        // Size counts object 0 too: a single page with one image uses objects 1 to 6, so Size is
        // 7.
        sb.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static void writeObject(CountingOutput out, List<Long> offsets, int number, String body) throws IOException {
        // Recorded before the "n 0 obj" header, which is where the xref entry must point.
        setOffset(offsets, number, out.count);
        out.write((number + " 0 obj\n" + body + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void writeStream(CountingOutput out, List<Long> offsets, int number, String dict, byte[] data) throws IOException {
        setOffset(offsets, number, out.count);
        // The newline after the data isn't counted in /Length; it only separates the data from
        // endstream.
        out.write((number + " 0 obj\n" + dict + "\nstream\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.write("\nendstream\nendobj\n".getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void setOffset(List<Long> offsets, int number, long offset) {
        // Pads with zeros so object n always lands at index n-1, whatever order objects are
        // written in.
        while (offsets.size() < number) {
            offsets.add(0L);
        }
        offsets.set(number - 1, offset);
    }

    /**
     * {width, height, components} from the JPEG's frame header, or null when it is no JPEG.
     */
    static int[] jpegInfo(byte[] d) {
        if (d == null || d.length < 4 || (d[0] & 0xff) != 0xFF || (d[1] & 0xff) != 0xD8) {
            return null;
        }
        // Starts after the two-byte start-of-image marker checked above.
        int i = 2;
        // i + 9 must stay in range because a frame header is read up to that byte; a truncated
        // file ends with null.
        while (i + 9 < d.length) {
            if ((d[i] & 0xff) != 0xFF) {
                i++;
                continue;
            }
            int marker = d[i + 1] & 0xff;
            // Markers with no length field (0x01 and the restart markers) are stepped over by 2
            // bytes, and a 0xFF fill byte by 1.
            if (marker == 0xD8 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7) || marker == 0xFF) {
                i += marker == 0xFF ? 1 : 2;
                continue;
            }
            // Big-endian segment length that counts its own two bytes but not the marker, hence i
            // += 2 + length below.
            int length = ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
            // Frame-header markers are C0 to CF, except C4, C8 and CC, which start other segment
            // types.
            boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
            if (sof) {
                // Read after the marker, the length and one precision byte. For example, FF C0 00
                // 11 08 01 E0 02 80 03 gives height 480, width 640 and 3 components.
                int height = ((d[i + 5] & 0xff) << 8) | (d[i + 6] & 0xff);
                int width = ((d[i + 7] & 0xff) << 8) | (d[i + 8] & 0xff);
                int components = d[i + 9] & 0xff;
                return new int[]{width, height, components};
            }
            i += 2 + length;
        }
        return null;
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Presized to the file length, at least 32, to avoid regrowing the buffer.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        }
    }

    void save(String path) throws IOException {
        try (OutputStream os = new FileOutputStream(path)) {
            // try-with-resources closes the file even if writing fails.
            writeTo(os);
        }
    }

    /**
     * Counts bytes so writeTo knows each object's offset. OutputStream.write(byte[]) goes through
     * the three-argument write, so those bytes are counted once.
     */
    private static final class CountingOutput extends OutputStream {
        private final OutputStream out;
        long count;

        CountingOutput(OutputStream out) {
            this.out = out;
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count++;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            count += len;
        }

        @Override
        public void flush() throws IOException {
            // close isn't overridden, and OutputStream's own close does nothing, so closing this
            // wrapper leaves the underlying stream open; save closes the file itself.
            out.flush();
        }
    }
}
