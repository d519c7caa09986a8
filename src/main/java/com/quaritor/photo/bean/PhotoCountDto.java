/*
 * Response wrapper whose papers field carries the remaining count, purchase state, status code and
 * display text for that quota.
 */
package com.quaritor.photo.bean;

public class PhotoCountDto {
    public Data papers;

    public static class Data {
        /**
         * 证件照剩余张数
         */
        public int count;
        /**
         * 证件照的可用状态，true 为有权限，false 为没有权限
         */
        public boolean isPurchase;
        /**
         * 可用状态细分提示码
         */
        public String powerCode;
        /**
         * 文案
         */
        public String powerDesc;
    }

}
