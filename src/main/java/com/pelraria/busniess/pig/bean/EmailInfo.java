/*
 * Gson model of the mail list reply, read through getters, where each nested ListBean is one mail.
 * Two of its fields are public and can be changed directly. The adapter reads is_read directly for
 * the unread dot, and view_type steers which layout the adapter uses. Every class implements
 * Serializable, so a mail can be put into a Bundle or an Intent.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Mail list response: {code, message, data: {list: [mail]}}. is_read "0" marks an unread mail
 * whose reward is not claimed yet; gowhere "1" opens content as an H5 page; mail_type "0" is
 * claimed from the list, any other type on the detail screen.
 */
public class EmailInfo implements Serializable {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the reply has no list field, because Gson leaves absent fields unset.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            /** 0 mail, 1 blank gap after a mail, 2 empty-list placeholder; set by the screen. */
            public int view_type;
            /**
             * Public so the adapter can read it directly. It is a string, so only the exact text
             * "0" counts as unread.
             */
            public String is_read;
            private String mail_id;
            private String mail_type;
            private String title;
            private String content;
            private String gowhere;
            /**
             * Kept as the server's text; the adapter shows it unchanged.
             */
            private String send_time;
            private String actentryid;
            private String materialid;

            public String getMail_id() {
                return mail_id;
            }

            public String getMail_type() {
                return mail_type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getGowhere() {
                return gowhere;
            }

            public String getSend_time() {
                return send_time;
            }

            public String getActentryid() {
                return actentryid;
            }

            public String getMaterialid() {
                return materialid;
            }
        }
    }
}
