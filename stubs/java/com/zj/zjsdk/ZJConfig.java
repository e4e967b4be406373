// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk;

/** The settings the SDK is started with. */
public class ZJConfig {

    private final String appId;
    private final boolean debug;
    private final String userId;
    private final int age;
    private final int gdpr;
    private final int coppa;
    private final String channel;

    private ZJConfig(Builder b) {
        appId = b.appId;
        debug = b.debug;
        userId = b.userId;
        age = b.age;
        gdpr = b.gdpr;
        coppa = b.coppa;
        channel = b.channel;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "ZJConfig{appId=" + appId + ", debug=" + debug + ", userId=" + userId + ", age=" + age
                + ", gdpr=" + gdpr + ", coppa=" + coppa + ", channel=" + channel + "}";
    }

    public static class Builder {

        private final String appId;
        private boolean debug;
        private String userId;
        private int age;
        private int gdpr;
        private int coppa;
        private String channel;

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder age(int age) {
            this.age = age;
            return this;
        }

        public Builder gdpr(int gdpr) {
            this.gdpr = gdpr;
            return this;
        }

        public Builder coppa(int coppa) {
            this.coppa = coppa;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public ZJConfig build() {
            return new ZJConfig(this);
        }
    }
}
