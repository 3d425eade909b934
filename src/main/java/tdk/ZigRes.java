/*
 * Wraps a native-side pair of long values, Timestamp and Point, behind the refnum handle, reading
 * and writing both through native calls. Tdk.touch() runs on class load and each constructor
 * registers the proxy with go.Seq.
 */
package tdk;

// Java proxy for a Go-side struct.
public final class ZigRes implements go.Seq.Proxy {
    // make sure the Tdk class is initialized
    static {
        Tdk.touch();
    }
    
    public final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public ZigRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public ZigRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    public static native int __New();
    
    // public methods
    public final native long getTimestamp();
    public final native void setTimestamp(long v);
    public final native long getPoint();
    public final native void setPoint(long v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ZigRes)) {
            return false;
        }
        ZigRes that = (ZigRes)o;
        // Both fields are primitive longs, so no null handling is needed.
        if (this.getTimestamp() != that.getTimestamp())  { return false; }
        if (this.getPoint() != that.getPoint())  { return false; }
        return true;
    }
    
    @Override public int hashCode() {
        // Example: Timestamp 5 and Point 7 box to Longs hashing to 5 and 7, giving 31*(31*1+5)+7 =
        // 1123.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getPoint()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ZigRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Point:").append(getPoint()).append(",");
        return b.append("}").toString();
    }
}
