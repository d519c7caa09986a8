/*
 * Plain row model for the settings and feedback lists, in which each SettingBean pairs display
 * data with a SettingLayoutStyle that names the row layout to use. Rows are built in code rather
 * than parsed, and rightRes is the only value that can change after construction.
 */
package com.pelraria.busniess.pig.bean;

/**
 * Rows of the settings and feedback lists.
 */
public class SettingInfo {

    public enum SettingLayoutStyle {
        /** The head row: avatar and nickname of the account. */
        Top,
        /** Title, optional subtitle and a right icon. */
        Normal,
        /** A thin line between rows. */
        Divider,
        /** A text box for a remark; leftRes is its background. */
        Edit
    }

    public static class SettingBean {
        /**
         * Stored and returned unchanged; nothing in this class reads it.
         */
        private String tag;
        private String title;
        private int leftRes;
        private int rightRes;
        private String subTitle;
        private int titleColor;
        private int subTitleColor;
        private SettingLayoutStyle style;

        /**
         * Chains to the full constructor with both colours set to 0, so the row keeps its default
         * title and subtitle colours.
         */
        public SettingBean(String tag, String title, int leftRes, int rightRes, String subTitle, SettingLayoutStyle style) {
            this(tag, title, leftRes, rightRes, subTitle, 0, 0, style);
        }

        /**
         * A colour of 0 keeps the row's default colour.
         */
        public SettingBean(String tag, String title, int leftRes, int rightRes, String subTitle, int titleColor, int subTitleColor, SettingLayoutStyle style) {
            this.tag = tag;
            this.title = title;
            this.leftRes = leftRes;
            this.rightRes = rightRes;
            this.subTitle = subTitle;
            this.titleColor = titleColor;
            this.subTitleColor = subTitleColor;
            this.style = style;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public int getLeftRes() {
            return leftRes;
        }

        public int getRightRes() {
            return rightRes;
        }

        /**
         * The one mutable field, so a row's right icon can be swapped in place without building a
         * new bean.
         */
        public void setRightRes(int rightRes) {
            this.rightRes = rightRes;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getSubTitleColor() {
            return subTitleColor;
        }

        public SettingLayoutStyle getStyle() {
            return style;
        }
    }
}
