/*
 * Gson model of the task list, with day and week lists of TaskBean that TaskPresenter shows one at
 * a time by tab and changes in place. The presenter reads status and isSignIn to choose between
 * opening the task's page, signing in, claiming a reward and doing nothing.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Task list response: {code, message, data: {day: [task], week: [task]}}. A task's status is 0 to
 * do, 1 done with its reward waiting, 2 rewarded; kind "sign" marks the daily sign-in row.
 */
public class TaskInfo implements Serializable {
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
        private List<TaskBean> day;
        /**
         * Either list may be null; TaskPresenter passes the chosen one to TaskAdapter.setData as
         * is, null included.
         */
        private List<TaskBean> week;

        public List<TaskBean> getDay() {
            return day;
        }

        public List<TaskBean> getWeek() {
            return week;
        }
    }

    public static class TaskBean implements Serializable {
        private String task_id;
        private String kind;
        private String title;
        private String reward;
        private String url;
        private int status;

        public String getTask_id() {
            return task_id;
        }

        public String getKind() {
            return kind;
        }

        public String getTitle() {
            return title;
        }

        public String getReward() {
            return reward;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }

        /**
         * TaskPresenter sets this to 2 after a sign-in or claim succeeds, so the row shows as
         * rewarded without reloading the list.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * The constant is on the left of the comparison, so a null kind gives false.
         */
        public boolean isSignIn() {
            return "sign".equals(kind);
        }
    }
}
