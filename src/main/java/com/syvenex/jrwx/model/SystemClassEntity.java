/*
 * Flat record for one entry with video, title, intro and cover strings, an is_recommend string,
 * ids, a numeric created_at and a weight. Every field is public and also has a plain getter and
 * setter.
 */
package com.syvenex.jrwx.model;

public class SystemClassEntity {
    public String video_url;
    public String title;
    public String intro;
    public String cover_url;
    /**
     * is_recommend is a String, not a boolean, so callers compare its text rather than test it as
     * a flag; it stays null if never set.
     */
    public String is_recommend;
    public long id;
    public long pid;
    /**
     * created_at is a long here, whereas the teacher and permission types in this package keep
     * created_at as a String.
     */
    public long created_at;
    public int weight;

    public String getCover_url() {
        return cover_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public long getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getWeight() {
        return weight;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

}
