/* Stand-in for the app's servers (backend stand-in): ID photos. */
package com.quaritor.backend;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ID photo endpoints. Callers: PhotoSizeView (photo/api/size: PhotoSizeDto {list});
 * ClothesView (photo/api/garment: GarmentBean list); PhotoHandleViewModel / PhotoUploadViewModel
 * (photo/api/idPhoto, photo/beauty, photo/download: a multipart upload with photoNum,
 * backgroundColor, garment; answered as PhotoCreateDto, data = the URL of the picture made);
 * power_count (PhotoCountDto {papers}). The background is repainted for real and the picture made at
 * the size's pixels (its millimetres at 300 dpi); photo/beauty also lightens the subject (the
 * stand-in's makeup); garment is recorded but leaves the subject as it is; each photo/download uses
 * one save.
 */
final class PhotoApi {

    /** num, name, width mm, height mm; the screens show width and height with "mm". */
    private static final Object[][] SIZES = {
            {"1", "一寸", 25, 35},
            {"2", "二寸", 35, 49},
            {"3", "小一寸", 22, 32},
            {"4", "大一寸", 33, 48},
    };

    private final BackendServer server;
    private final Store store;

    PhotoApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register(Map<String, BackendServer.Endpoint> r) {
        r.put("/photo/api/size", this::sizes);
        r.put("/photo/api/garment", this::garments);
        r.put("/photo/api/idPhoto", ex -> make(ex, "idPhoto", false));
        r.put("/photo/beauty", ex -> make(ex, "beauty", false));
        r.put("/photo/download", ex -> make(ex, "download", true));
        r.put("/photo/power_count", this::powerCount);
    }

    private Reply sizes(Exchange ex) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] s : SIZES) {
            String path = "/files/static/size_" + s[0] + ".png";
            if (store.blob(path) == null) {
                store.putBlob(path, "image/png", Images.placeholder(pixels(s[2]) / 3, pixels(s[3]) / 3, 0x67BBFB, (String) s[0]));
            }
            list.add(Reply.map("imgUrl", server.baseUrl() + path, "desc", s[1], "num", s[0],
                    "width", s[2], "height", s[3], "isSelect", false));
        }
        return Reply.ok(Reply.map("list", list));
    }

    private Reply garments(Exchange ex) {
        List<Map<String, Object>> groups = new ArrayList<>();
        String[][] kinds = {{"woman", "女装", "w"}, {"man", "男装", "m"}};
        for (String[] k : kinds) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                String num = k[2] + i;
                String path = "/files/static/garment_" + num + ".png";
                if (store.blob(path) == null) {
                    store.putBlob(path, "image/png", Images.placeholder(120, 120, 0x333333 + i * 0x202020, num));
                }
                items.add(Reply.map("imgNum", String.valueOf(i), "imgurl", server.baseUrl() + path, "type", 0, "isSelect", false));
            }
            groups.add(Reply.map("imgType", k[0], "imgDesc", k[1], "list", items));
        }
        return Reply.ok(groups);
    }

    private Reply powerCount(Exchange ex) throws ApiError {
        Store.Account a = ex.subject();
        return Reply.ok(Reply.map("papers", Reply.map("count", a.photoSaves, "isPurchase", false,
                "powerCode", "papers", "powerDesc", "证件照保存次数")));
    }

    /** A length in millimetres as pixels at 300 dpi (二寸: 35 x 49 mm, 413 x 579 px). */
    private static int pixels(Object mm) {
        return Math.round((Integer) mm * 300 / 25.4f);
    }

    private static Object[] size(String num) throws ApiError {
        for (Object[] s : SIZES) {
            if (s[0].equals(num)) return s;
        }
        throw new ApiError(ApiError.BAD_PARAM, "证件照尺寸不存在: " + num);
    }

    /** Makes the ID photo from the uploaded picture: background colour, size, makeup; records garment/beauty. */
    private Reply make(Exchange ex, String step, boolean save) throws ApiError {
        Store.Account a = ex.subject();
        if (ex.files.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "请上传照片");
        }
        Object[] size = size(ex.require("photoNum", "photoNum"));
        String colorText = ex.param("backgroundColor").isEmpty() ? "#FFFFFF" : ex.param("backgroundColor");
        int rgb = Images.parseColor(colorText);
        if (save && a.photoSaves <= 0) {
            throw new ApiError(ApiError.USED_UP, "保存次数已用完");
        }
        BufferedImage made = Images.idPhoto(Images.read(ex.files.get(0).data), rgb, pixels(size[2]), pixels(size[3]));
        if ("beauty".equals(step)) {
            Images.lighten(made, rgb);
        }
        a.photoChoices.add(step + " size=" + size[0] + " color=" + colorText + " garment=" + ex.param("garment")
                + " beauty=" + "beauty".equals(step));
        if (save) {
            a.photoSaves--;
        }
        String path = store.putBlob("/files/photo/" + a.id + "_" + store.nextSeq() + ".png", "image/png", Images.png(made));
        return Reply.ok(server.baseUrl() + path);
    }
}
