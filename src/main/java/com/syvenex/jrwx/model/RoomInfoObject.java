/*
 * Holds a room's data: the nested DataEntity carries ids, timestamps and status text as strings
 * plus three boolean flags, and the outer class exposes it through one data field with a getter
 * and setter. Every accessor reads or writes its public field directly with no checks, so callers
 * may use either path and always see the same value.
 */
package com.syvenex.jrwx.model;

public class RoomInfoObject extends BaseObject {
    /**
     * Null until set, so callers reading getData() must handle a response whose data was never
     * filled.
     */
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * All fields start at 0, null or false until set; status, isFree, blockStart and blockEnd
         * are Strings, so any comparison on them is textual and a missing value is null rather
         * than false or zero.
         */
        public long id;
        public long uid;
        public long teacherId;
        public int categoryId;
        public String updated_at;
        public String created_at;
        public String status;
        public String notice;
        public String isFree;
        public String blockStart;
        public String blockEnd;

        /**
         * Each flag field shares its name with its getter, which Java allows because fields and
         * methods live in separate namespaces; the setters drop the is prefix, so setValid(true)
         * writes isValid.
         */
        public boolean isValid;
        public boolean isForbidden;
        public boolean isBlock;

        public boolean isValid() {
            return isValid;
        }

        public void setValid(boolean valid) {

            isValid = valid;
        }

        public boolean isForbidden() {

            return isForbidden;
        }

        public void setForbidden(boolean forbidden) {
            isForbidden = forbidden;
        }

        public boolean isBlock() {
            return isBlock;
        }

        public void setBlock(boolean block) {
            isBlock = block;
        }

        public String getBlockStart() {
            return blockStart;
        }

        public void setBlockStart(String blockStart) {
            this.blockStart = blockStart;
        }

        public String getBlockEnd() {
            return blockEnd;
        }

        public void setBlockEnd(String blockEnd) {
            this.blockEnd = blockEnd;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }
    }
}
