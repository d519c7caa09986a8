/*
 * Gson-shaped model of the mall list response, read through getters only; the nesting runs from
 * the response, to data with the balance, to titled sections, to goods rows. MallPresenter parses
 * it, stores the balance when it is not empty, and hands the whole bean to its listener.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Mall list response: {code, message, data: {balance, info: [{title, list: [goods]}]}}. Goods rows
 * come with type 1; the screen adds its own rows of types 0 (balance), 2 and 4 (titles) and 3
 * (spacer).
 */
public class MallBean implements Serializable {
    private String code;
    private String message;
    /**
     * Null when the server omits data; MallPresenter checks for that before it reads the balance.
     */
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
        /** The user's gold beans, when the server sends them with the list. */
        private String balance;
        private List<InfoBean> info;

        public String getBalance() {
            return balance;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean implements Serializable {
            private String title;
            private List<ListBean> list;

            public String getTitle() {
                return title;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Serializable {
                /**
                 * Public and without accessors, so code that builds the mall list sets and reads a
                 * row's type directly on the bean.
                 */
                public int type;
                private String id;
                private String name;
                private String icon;
                /** Price in gold beans. */
                private String price;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                /**
                 * The only setter among the goods fields, so a row's name can be replaced after
                 * parsing.
                 */
                public void setName(String name) {
                    this.name = name;
                }

                public String getIcon() {
                    return icon;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
