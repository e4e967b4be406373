package com.velrilio.android.demo.model;

/**
 * The update check's answer; its data is an UpdateModel.
 */
public class UpdateResponse {

    public static class UpdateModel {
        private String app_android_version;
        private String app_android_down_url;
        private String app_android_content;
        // 1 = forced update, 0 = not; may be missing from the answer
        private Integer app_android_force;

        public String getApp_android_version() {
            return app_android_version;
        }

        public String getApp_android_down_url() {
            return app_android_down_url;
        }

        public String getApp_android_content() {
            return app_android_content;
        }

        public Integer getApp_android_force() {
            return app_android_force;
        }

        @Override
        public String toString() {
            return "UpdateModel{app_android_version=" + app_android_version
                    + ", app_android_down_url=" + app_android_down_url
                    + ", app_android_content=" + app_android_content
                    + ", app_android_force=" + app_android_force + "}";
        }
    }
}
