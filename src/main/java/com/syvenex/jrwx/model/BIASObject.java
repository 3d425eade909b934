/*
 * Holds one dated row of three bias values. The public fields and the getter and setter pairs read
 * and write the same storage.
 */
package com.syvenex.jrwx.model;

public class BIASObject {

    /**
     * date : 2017-03-10
     * bias1 : 97.25
     * bias2 : 82.97
     * bias3 : 80.24
     */

    public String date;

    /**
     * A float keeps about seven significant digits, which is ample for sample values like 97.25.
     */
    public float bias1;

    public float bias2;

    public float bias3;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getBias1() {
        return bias1;
    }

    public void setBias1(float bias1) {
        this.bias1 = bias1;
    }

    public float getBias2() {
        return bias2;
    }

    public void setBias2(float bias2) {
        this.bias2 = bias2;
    }

    public float getBias3() {
        return bias3;
    }

    public void setBias3(float bias3) {
        this.bias3 = bias3;
    }
}
