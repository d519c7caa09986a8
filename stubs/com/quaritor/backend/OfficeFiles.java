/* Stand-in for the app's servers (backend stand-in): Office files with Apache POI, PDF with Apache PDFBox. */
package com.quaritor.backend;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Writes Word (docx), Excel (xlsx) and PowerPoint (pptx) files from text with POI, reads the text of
 * a PDF with PDFBox (a page without a text layer is rendered and recognised), reads the text of
 * docx/xlsx/xls/pptx files and writes text into a PDF.
 */
final class OfficeFiles {

    private static final String[] FONTS = {
            "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
    };

    private OfficeFiles() {
    }

    static byte[] smallZip(String entry, String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(text.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One paragraph per line, a page break between pages. */
    static byte[] docx(List<String> pages) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages.size(); i++) {
                String[] lines = pages.get(i).split("\n", -1);
                for (int j = 0; j < lines.length; j++) {
                    XWPFParagraph p = doc.createParagraph();
                    p.createRun().setText(lines[j]);
                    if (j == lines.length - 1 && i < pages.size() - 1) {
                        p.createRun().addBreak(BreakType.PAGE);
                    }
                }
            }
            doc.write(out);
            return out.toByteArray();
        }
    }

    /** One row per entry, one cell per string. */
    static byte[] xlsx(List<List<String>> rows) throws IOException {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet("Sheet1");
            for (int r = 0; r < rows.size(); r++) {
                Row row = sheet.createRow(r);
                List<String> cells = rows.get(r);
                for (int c = 0; c < cells.size(); c++) {
                    row.createCell(c).setCellValue(cells.get(c));
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    /** Rows from text: one per line, cells split at tabs or runs of two or more spaces. */
    static List<List<String>> rowsOf(List<String> pages) {
        List<List<String>> rows = new ArrayList<>();
        for (String page : pages) {
            for (String line : page.split("\n")) {
                if (!line.trim().isEmpty()) {
                    rows.add(Arrays.asList(line.trim().split("\t| {2,}")));
                }
            }
        }
        return rows;
    }

    /** One slide per page, the page's text in a text box. */
    static byte[] pptx(List<String> pages) throws IOException {
        try (XMLSlideShow show = new XMLSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (String page : pages) {
                XSLFSlide slide = show.createSlide();
                XSLFTextBox box = slide.createTextBox();
                box.setAnchor(new Rectangle2D.Double(40, 40, 640, 460));
                box.setText(page);
            }
            show.write(out);
            return out.toByteArray();
        }
    }

    /** The text of each PDF page; a page without text is rendered and recognised (languages as the app names them). */
    static List<String> pdfPages(byte[] pdf, String languages) throws IOException, ApiError {
        List<String> pages = new ArrayList<>();
        try (PDDocument doc = PDDocument.load(pdf)) {
            PDFTextStripper stripper = new PDFTextStripper();
            PDFRenderer renderer = null;
            for (int i = 1; i <= doc.getNumberOfPages(); i++) {
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                String text = stripper.getText(doc).trim();
                if (text.isEmpty()) {
                    if (renderer == null) renderer = new PDFRenderer(doc);
                    byte[] png = Images.png(renderer.renderImageWithDPI(i - 1, 150, ImageType.RGB));
                    text = Recognizer.plainText(Recognizer.recognize(png, languages));
                }
                pages.add(text);
            }
        }
        return pages;
    }

    /** The text of a docx, xlsx, xls or pptx file, one entry per page/sheet/slide (docx: one entry). */
    static List<String> officeText(byte[] data) throws IOException, ApiError {
        List<String> pages = new ArrayList<>();
        String kind = zipKind(data);
        if ("word".equals(kind)) {
            try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(data))) {
                StringBuilder sb = new StringBuilder();
                for (XWPFParagraph p : doc.getParagraphs()) sb.append(p.getText()).append('\n');
                pages.add(sb.toString().trim());
            }
        } else if ("xl".equals(kind) || (data.length > 8 && (data[0] & 0xff) == 0xD0 && (data[1] & 0xff) == 0xCF)) {
            try (Workbook wb = "xl".equals(kind) ? new XSSFWorkbook(new ByteArrayInputStream(data))
                    : new HSSFWorkbook(new ByteArrayInputStream(data))) {
                DataFormatter f = new DataFormatter();
                for (Sheet sheet : wb) {
                    StringBuilder sb = new StringBuilder();
                    for (Row row : sheet) {
                        StringBuilder line = new StringBuilder();
                        for (Cell cell : row) {
                            if (line.length() > 0) line.append("    ");
                            line.append(f.formatCellValue(cell));
                        }
                        sb.append(line).append('\n');
                    }
                    pages.add(sb.toString().trim());
                }
            }
        } else if ("ppt".equals(kind)) {
            try (XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(data))) {
                for (XSLFSlide slide : show.getSlides()) {
                    StringBuilder sb = new StringBuilder();
                    for (XSLFShape shape : slide.getShapes()) {
                        if (shape instanceof XSLFTextShape) sb.append(((XSLFTextShape) shape).getText()).append('\n');
                    }
                    pages.add(sb.toString().trim());
                }
            }
        } else {
            throw new ApiError(ApiError.FAILED, "不支持的文件格式");
        }
        return pages;
    }

    private static String zipKind(byte[] data) throws IOException {
        if (data.length < 4 || data[0] != 'P' || data[1] != 'K') {
            return "";
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                String n = e.getName();
                if (n.startsWith("word/")) return "word";
                if (n.startsWith("xl/")) return "xl";
                if (n.startsWith("ppt/")) return "ppt";
            }
        }
        return "";
    }

    /** Text into an A4 PDF, one PDF page (or more, when it runs over) per entry. */
    static byte[] pdf(List<String> pages) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDFont font = PDType1Font.HELVETICA;
            for (String path : FONTS) {
                if (new File(path).exists()) {
                    font = PDType0Font.load(doc, new File(path));
                    break;
                }
            }
            float size = 12, leading = 16, margin = 50;
            PDRectangle a4 = PDRectangle.A4;
            float width = a4.getWidth() - 2 * margin;
            for (String page : pages) {
                List<String> lines = new ArrayList<>();
                for (String raw : page.split("\n", -1)) {
                    wrap(encodable(font, raw), font, size, width, lines);
                }
                int perPage = (int) ((a4.getHeight() - 2 * margin) / leading);
                for (int start = 0; start < Math.max(1, lines.size()); start += perPage) {
                    PDPage p = new PDPage(a4);
                    doc.addPage(p);
                    try (PDPageContentStream cs = new PDPageContentStream(doc, p)) {
                        cs.beginText();
                        cs.setFont(font, size);
                        cs.setLeading(leading);
                        cs.newLineAtOffset(margin, a4.getHeight() - margin);
                        for (int i = start; i < Math.min(lines.size(), start + perPage); i++) {
                            cs.showText(lines.get(i));
                            cs.newLine();
                        }
                        cs.endText();
                    }
                }
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** Characters the font has no glyph for become '?'. */
    private static String encodable(PDFont font, String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            try {
                font.encode(ch);
                sb.append(ch);
            } catch (Exception e) {
                sb.append('?');
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static void wrap(String text, PDFont font, float size, float width, List<String> out) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            line.append(text.charAt(i));
            if (font.getStringWidth(line.toString()) / 1000 * size > width) {
                line.setLength(line.length() - 1);
                out.add(line.toString());
                line.setLength(0);
                line.append(text.charAt(i));
            }
        }
        out.add(line.toString());
    }
}
