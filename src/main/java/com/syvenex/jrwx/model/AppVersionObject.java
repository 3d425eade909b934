package com.syvenex.jrwx.model;

/**
 * The newest app release: its version, what it brings (HTML text), the download link and whether
 * the update is forced (1).
 */
public class AppVersionObject extends BaseObject {

    public DataEntity data;

    public static class DataEntity {
        public int version_code;
        public String version_name;
        public String features;
        public String link;
        public int force_update;

        public int getVersionCode() {
            return version_code;
        }

        public String getVersionName() {
            return version_name;
        }

        public String getFeatures() {
            return features;
        }

        public String getLink() {
            return link;
        }

        public int getForceUpdate() {
            return force_update;
        }
    }
}
