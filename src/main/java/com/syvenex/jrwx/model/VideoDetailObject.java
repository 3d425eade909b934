/*
 * Holds one data record for a video entry: ids, date, screenshot, subject, number, uname,
 * webcast_type, k, site_url and owner_id. Fields are public and every one also has a plain getter
 * and setter that read or store it directly, so both routes see the same value.
 */
package com.syvenex.jrwx.model;

public class VideoDetailObject extends BaseObject {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The getters are declared before the fields they return, which Java allows because members
     * may refer to fields declared later in the class body.
     */
    public static class DataEntity {
        public String getDate() {
            return date;
        }

        public long getId() {
            return id;
        }

        public String getK() {
            return k;
        }

        /**
         * number is kept as a String, so its text, including any leading zeros, is preserved
         * exactly as given.
         */
        public String getNumber() {
            return number;
        }

        /**
         * owner_id is a String while teacher_id and uid are long, so comparing an owner with a
         * teacher needs a conversion.
         */
        public String getOwner_id() {
            return owner_id;
        }

        public String getScreenshot() {
            return screenshot;
        }

        public String getSite_url() {
            return site_url;
        }

        public String getSubject() {
            return subject;
        }

        public long getTeacher_id() {
            return teacher_id;
        }

        public long getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getWebcast_type() {
            return webcast_type;
        }

        public long id;
        public long teacher_id;
        public String date;
        public String screenshot;
        public String subject;
        public String number;
        public String uname;
        public long uid;
        public String webcast_type;
        public String k;
        public String site_url;
        public String owner_id;

        /**
         * Each setter stores the reference passed in with no copy or check, so a null argument
         * simply clears the field.
         */
        public void setDate(String date) {
            this.date = date;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setK(String k) {
            this.k = k;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOwner_id(String owner_id) {
            this.owner_id = owner_id;
        }

        public void setScreenshot(String screenshot) {
            this.screenshot = screenshot;
        }

        public void setSite_url(String site_url) {
            this.site_url = site_url;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTeacher_id(long teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setWebcast_type(String webcast_type) {
            this.webcast_type = webcast_type;
        }
    }
}
