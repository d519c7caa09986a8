/*
 * Gson model of the exchange history reply that ExchangeGDTHistoryActivity parses and posts on the
 * event bus. The activity accepts a reply only when code is "0" and data is not null, but the two
 * lists inside data can still be null. OrderBean rows carry only display text, and their public
 * viewType is the one field that is changed after parsing.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Exchange orders: {code, message, data: {ordering: [order], ordered: [order]}}; ordering are the
 * exchanges in progress, ordered the finished ones.
 */
public class ExchangeGDTHistoryBean implements Serializable {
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
         * Either list is null when it is missing from the reply.
         */
        private List<OrderBean> ordering;
        private List<OrderBean> ordered;

        public List<OrderBean> getOrdering() {
            return ordering;
        }

        public List<OrderBean> getOrdered() {
            return ordered;
        }

        public static class OrderBean implements Serializable {
            /** 0 an order, 1 the empty-list placeholder (set by the screen). */
            public int viewType;
            private String order_id;
            private String name;
            private String icon;
            /**
             * Price as text; ExchangeAdapter adds the 金豆 unit when it is not empty.
             */
            private String price;
            private String time;
            /**
             * Status text that ExchangeAdapter shows as it is, not a numeric code.
             */
            private String status;

            public String getOrder_id() {
                return order_id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getPrice() {
                return price;
            }

            public String getTime() {
                return time;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
