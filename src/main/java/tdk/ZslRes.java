/*
 * Wraps a native-side record of ten String values, from Timestamp through QZQS, behind the int
 * refnum handle. Every getter and setter is a native call and nothing is cached in Java, so one
 * equals call can make up to twenty native reads and hashCode or toString ten each. Tdk.touch()
 * runs when the class loads, so it precedes both constructors; the no-argument one gets a fresh
 * handle from __New, the other adopts a supplied refnum, and both register the proxy with go.Seq
 * before returning.
 */
package tdk;

// Java proxy for a Go-side struct.
public final class ZslRes implements go.Seq.Proxy {
    // make sure the Tdk class is initialized
    static {
        Tdk.touch();
    }
    
    /**
     * The only Java-side state: field values live in the native record this handle names, and
     * refnum is final, so a proxy never switches records.
     */
    public final int refnum;
    
    @Override public final int incRefnum() {
        // Reports the handle to go.Seq through incGoRef, passing this proxy, then returns the same
        // refnum unchanged.
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public ZslRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public ZslRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    public static native int __New();
    
    // public methods
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    public final native String getOpen();
    public final native void setOpen(String v);
    public final native String getHigh();
    public final native void setHigh(String v);
    public final native String getLow();
    public final native void setLow(String v);
    public final native String getClose();
    public final native void setClose(String v);
    public final native String getSJ();
    public final native void setSJ(String v);
    public final native String getSjColor();
    public final native void setSjColor(String v);
    public final native String getXJ();
    public final native void setXJ(String v);
    public final native String getXjColor();
    public final native void setXjColor(String v);
    public final native String getQZQS();
    public final native void setQZQS(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ZslRes)) {
            return false;
        }
        ZslRes that = (ZslRes)o;
        // Fields are compared in declaration order and the first mismatch returns false, so later
        // getters are not called; a null field matches only null.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null)  { return false; }
        } else if (!this.getTimestamp().equals(that.getTimestamp()))  { return false; }
        if (this.getOpen() == null) {
            if (that.getOpen() != null)  { return false; }
        } else if (!this.getOpen().equals(that.getOpen()))  { return false; }
        if (this.getHigh() == null) {
            if (that.getHigh() != null)  { return false; }
        } else if (!this.getHigh().equals(that.getHigh()))  { return false; }
        if (this.getLow() == null) {
            if (that.getLow() != null)  { return false; }
        } else if (!this.getLow().equals(that.getLow()))  { return false; }
        if (this.getClose() == null) {
            if (that.getClose() != null)  { return false; }
        } else if (!this.getClose().equals(that.getClose()))  { return false; }
        if (this.getSJ() == null) {
            if (that.getSJ() != null)  { return false; }
        } else if (!this.getSJ().equals(that.getSJ()))  { return false; }
        if (this.getSjColor() == null) {
            if (that.getSjColor() != null)  { return false; }
        } else if (!this.getSjColor().equals(that.getSjColor()))  { return false; }
        if (this.getXJ() == null) {
            if (that.getXJ() != null)  { return false; }
        } else if (!this.getXJ().equals(that.getXJ()))  { return false; }
        if (this.getXjColor() == null) {
            if (that.getXjColor() != null)  { return false; }
        } else if (!this.getXjColor().equals(that.getXjColor()))  { return false; }
        if (this.getQZQS() == null) {
            if (that.getQZQS() != null)  { return false; }
        } else if (!this.getQZQS().equals(that.getQZQS()))  { return false; }
        return true;
    }
    
    @Override public int hashCode() {
        // Arrays.hashCode folds the ten values as 31*h plus each element's hash, treating null as
        // 0, so the result agrees with the null handling in equals.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getOpen(), getHigh(), getLow(), getClose(), getSJ(), getSjColor(), getXJ(), getXjColor(), getQZQS()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ZslRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Open:").append(getOpen()).append(",");
        b.append("High:").append(getHigh()).append(",");
        b.append("Low:").append(getLow()).append(",");
        b.append("Close:").append(getClose()).append(",");
        b.append("SJ:").append(getSJ()).append(",");
        b.append("SjColor:").append(getSjColor()).append(",");
        b.append("XJ:").append(getXJ()).append(",");
        b.append("XjColor:").append(getXjColor()).append(",");
        // Like every field line, this ends with a comma, so the output closes as ...,QZQS:x,}; a
        // null value prints as the text null.
        b.append("QZQS:").append(getQZQS()).append(",");
        return b.append("}").toString();
    }
}
