/* Stand-in for the maker's obfuscated event-log SDK (com.xm.xmlog, not published): no effect, nothing is sent. */
package com.xm.xmlog.model;

/** One event record, built with {@link Builder}. */
public class LogEvent {
    private final String category;
    private final String action;
    private final String key;
    private final String extParam1;
    private final String extParam2;
    private final String extParam3;

    private LogEvent(Builder builder) {
        this.category = builder.category;
        this.action = builder.action;
        this.key = builder.key;
        this.extParam1 = builder.extParam1;
        this.extParam2 = builder.extParam2;
        this.extParam3 = builder.extParam3;
    }

    public static class Builder {
        private String category;
        private String action;
        private String key;
        private String extParam1;
        private String extParam2;
        private String extParam3;

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setExtParam1(String extParam1) {
            this.extParam1 = extParam1;
            return this;
        }

        public Builder setExtParam2(String extParam2) {
            this.extParam2 = extParam2;
            return this;
        }

        public Builder setExtParam3(String extParam3) {
            this.extParam3 = extParam3;
            return this;
        }

        public LogEvent build() {
            return new LogEvent(this);
        }
    }
}
