/*
 * Gson model of the reply to claiming a mail reward. It holds a status code, a message, and in
 * data the text to show and the rewards granted. There are no setters, so the fields are filled
 * only by deserialization.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Mail reward response: {code, message, data: {content, list: [{name, num}]}}.
 */
public class EmailRewardBean implements Serializable {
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
        private String content;
        /**
         * Each entry is one reward, and the list is null if the reply has none.
         */
        private List<EmailRewardInfo> list;

        public String getContent() {
            return content;
        }

        public List<EmailRewardInfo> getList() {
            return list;
        }
    }
}
