/*
 * Mirrors a native-side record through an integer handle: every accessor is a native call, so this
 * Java object holds no copy of the four values, and equals, hashCode and toString read them afresh
 * each time they run. The static block runs Tdk.touch() once when the class loads, before any
 * constructor or native method here can run. Either constructor registers the new proxy with
 * go.Seq under its refnum.
 */
package tdk;

// Java proxy for a Go-side struct.
public final class XtRes implements go.Seq.Proxy {
    // make sure the Tdk class is initialized
    static {
        Tdk.touch();
    }
    
    /**
     * Handle naming the native-side record; it is the only Java-side state, and equality never
     * looks at it.
     */
    public final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public XtRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    /**
     * Asks native code through __New for a fresh record and its handle, then registers this proxy
     * the same way the other constructor does.
     */
    public XtRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    public static native int __New();
    
    // public methods
    public final native long getTimestamp();
    public final native void setTimestamp(long v);
    public final native String getHigh();
    public final native void setHigh(String v);
    public final native String getLow();
    public final native void setLow(String v);
    public final native String getXg();
    public final native void setXg(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof XtRes)) {
            return false;
        }
        XtRes that = (XtRes)o;
        // Timestamp is a primitive long, so it is compared with !=; the three String fields below
        // use a null-safe check where two nulls match.
        if (this.getTimestamp() != that.getTimestamp())  { return false; }
        if (this.getHigh() == null) {
            if (that.getHigh() != null)  { return false; }
        } else if (!this.getHigh().equals(that.getHigh()))  { return false; }
        if (this.getLow() == null) {
            if (that.getLow() != null)  { return false; }
        } else if (!this.getLow().equals(that.getLow()))  { return false; }
        if (this.getXg() == null) {
            if (that.getXg() != null)  { return false; }
        } else if (!this.getXg().equals(that.getXg()))  { return false; }
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getHigh(), getLow(), getXg()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("XtRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("High:").append(getHigh()).append(",");
        b.append("Low:").append(getLow()).append(",");
        b.append("Xg:").append(getXg()).append(",");
        return b.append("}").toString();
    }
}
