/* Stand-in for the app's servers (backend stand-in): text recognition handed to Debian's tesseract. */
package com.quaritor.backend;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs {@code tesseract IMAGE stdout -l LANGS tsv} and reads back the lines with their boxes and
 * words (word boxes let the Excel writer split cells). The app's language codes map to tesseract's:
 * CHN_ENG -> chi_sim+eng, CHN -> chi_sim, ENG (and anything else) -> eng.
 */
final class Recognizer {

    static final class Word {
        final String text;
        final int left, top, width, height;

        Word(String text, int left, int top, int width, int height) {
            this.text = text;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }

    static final class Line {
        final List<Word> words = new ArrayList<>();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right, bottom;

        void add(Word w) {
            words.add(w);
            left = Math.min(left, w.left);
            top = Math.min(top, w.top);
            right = Math.max(right, w.left + w.width);
            bottom = Math.max(bottom, w.top + w.height);
        }

        String text() {
            StringBuilder sb = new StringBuilder();
            for (Word w : words) {
                if (sb.length() > 0 && !(isCjk(sb.charAt(sb.length() - 1)) && isCjk(w.text.charAt(0)))) {
                    sb.append(' ');
                }
                sb.append(w.text);
            }
            return sb.toString();
        }
    }

    static boolean isCjk(char c) {
        Character.UnicodeScript s = Character.UnicodeScript.of(c);
        return s == Character.UnicodeScript.HAN || (c >= 0x3000 && c <= 0x303F) || (c >= 0xFF00 && c <= 0xFFEF);
    }

    static String tesseractLanguages(String appLanguages) {
        String l = appLanguages == null ? "" : appLanguages.toUpperCase();
        if (l.contains("CHN_ENG") || (l.contains("CHN") && l.contains("ENG"))) {
            return "chi_sim+eng";
        }
        if (l.contains("CHN")) {
            return "chi_sim";
        }
        return "eng";
    }

    /** The recognised lines of the picture, top to bottom. */
    static List<Line> recognize(byte[] image, String appLanguages) throws ApiError {
        File in = null;
        try {
            in = File.createTempFile("backend-ocr", Images.extension(image));
            Files.write(in.toPath(), image);
            ProcessBuilder pb = new ProcessBuilder("tesseract", in.getAbsolutePath(), "stdout",
                    "-l", tesseractLanguages(appLanguages), "--psm", "3", "tsv");
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            // One thread: with OpenMP's default thread pool tesseract runs a hundred times slower here.
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = pb.start();
            String tsv;
            try (InputStream out = p.getInputStream()) {
                tsv = new String(out.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (!p.waitFor(120, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new ApiError(ApiError.FAILED, "识别超时");
            }
            if (p.exitValue() != 0) {
                throw new ApiError(ApiError.FAILED, "图片无法识别");
            }
            return parseTsv(tsv);
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(ApiError.FAILED, "识别服务不可用: " + e.getMessage());
        } finally {
            if (in != null) {
                in.delete();
            }
        }
    }

    private static List<Line> parseTsv(String tsv) {
        Map<String, Line> lines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !"5".equals(c[0])) {
                continue;
            }
            String text = c[11].trim();
            if (text.isEmpty()) {
                continue;
            }
            String key = c[1] + "/" + c[2] + "/" + c[3] + "/" + c[4];
            Line line = lines.get(key);
            if (line == null) {
                line = new Line();
                lines.put(key, line);
            }
            line.add(new Word(text, Integer.parseInt(c[6]), Integer.parseInt(c[7]), Integer.parseInt(c[8]), Integer.parseInt(c[9])));
        }
        List<Line> out = new ArrayList<>(lines.values());
        out.sort((a, b) -> a.top != b.top ? Integer.compare(a.top, b.top) : Integer.compare(a.left, b.left));
        return out;
    }

    static String plainText(List<Line> lines) {
        StringBuilder sb = new StringBuilder();
        for (Line l : lines) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(l.text());
        }
        return sb.toString();
    }

    /** A line split into cells where the gap between two words is wider than the line is high. */
    static List<String> cells(Line line) {
        List<String> cells = new ArrayList<>();
        Line cell = new Line();
        int height = Math.max(1, line.bottom - line.top);
        Word prev = null;
        for (Word w : line.words) {
            if (prev != null && w.left - (prev.left + prev.width) > height * 1.5) {
                cells.add(cell.text());
                cell = new Line();
            }
            cell.add(w);
            prev = w;
        }
        if (!cell.words.isEmpty()) {
            cells.add(cell.text());
        }
        return cells;
    }
}
