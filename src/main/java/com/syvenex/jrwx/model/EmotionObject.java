package com.syvenex.jrwx.model;

/**
 * One emotion of the emotion panel: the phrase it stands for in a message, such as "[smile]", and
 * the path of its image in the app's assets.
 */
public class EmotionObject {
    private String name;
    private String phrase;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }
}
