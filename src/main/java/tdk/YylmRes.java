/*
 * Proxies a native-side record of three long values, YH, EH and SH, plus a String Date, addressed
 * by the int refnum handle. Getters and setters are native calls with no Java-side cache, so
 * equals, hashCode and toString each make fresh calls for every field. Loading the class first
 * runs Tdk.touch(), and every constructed proxy is registered with go.Seq.
 */
package tdk;

// Java proxy for a Go-side struct.
public final class YylmRes implements go.Seq.Proxy {
    // make sure the Tdk class is initialized
    static {
        Tdk.touch();
    }
    
    public final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Adopts a handle supplied by the caller instead of allocating one; __New is not called on
     * this path.
     */
    public YylmRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public YylmRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    public static native int __New();
    
    // public methods
    public final native long getYH();
    public final native void setYH(long v);
    public final native long getEH();
    public final native void setEH(long v);
    public final native long getSH();
    public final native void setSH(long v);
    public final native String getDate();
    public final native void setDate(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof YylmRes)) {
            return false;
        }
        YylmRes that = (YylmRes)o;
        if (this.getYH() != that.getYH())  { return false; }
        if (this.getEH() != that.getEH())  { return false; }
        if (this.getSH() != that.getSH())  { return false; }
        if (this.getDate() == null) {
            if (that.getDate() != null)  { return false; }
        } else if (!this.getDate().equals(that.getDate()))  { return false; }
        return true;
    }
    
    @Override public int hashCode() {
        // The longs are boxed into the array, so the hash agrees with equals: proxies with equal
        // YH, EH, SH and Date hash alike even when their refnums differ.
        return java.util.Arrays.hashCode(new Object[] {getYH(), getEH(), getSH(), getDate()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("YylmRes").append("{");
        b.append("YH:").append(getYH()).append(",");
        b.append("EH:").append(getEH()).append(",");
        b.append("SH:").append(getSH()).append(",");
        b.append("Date:").append(getDate()).append(",");
        return b.append("}").toString();
    }
}
