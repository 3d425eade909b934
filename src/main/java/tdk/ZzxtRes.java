/*
 * Proxies a native-side record of nine String values, Timestamp through HldColor, reached through
 * the int refnum handle. All getters and setters are native calls without a Java-side cache, so
 * equals reads both objects' values field by field, hashCode boxes a fresh array of nine reads,
 * and toString reads each once. Class loading runs Tdk.touch() first; construction then either
 * adopts a supplied refnum or allocates a record through __New, and in both cases registers the
 * proxy with go.Seq.
 */
package tdk;

// Java proxy for a Go-side struct.
public final class ZzxtRes implements go.Seq.Proxy {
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
     * Takes a handle that already exists rather than creating a native record; __New is not called
     * on this path.
     */
    public ZzxtRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public ZzxtRes() {
        // __New must return before trackGoRef runs, since the registration needs the handle it
        // returns.
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Native allocator used only by the no-argument constructor; its int result becomes the final
     * refnum.
     */
    public static native int __New();
    
    // public methods
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    public final native String getDGValue();
    public final native void setDGValue(String v);
    public final native String getDGPosition();
    public final native void setDGPosition(String v);
    public final native String getJzNumbrer();
    public final native void setJzNumbrer(String v);
    public final native String getJzPosition();
    public final native void setJzPosition(String v);
    public final native String getJzColor();
    public final native void setJzColor(String v);
    public final native String getHldHigh();
    public final native void setHldHigh(String v);
    public final native String getHldLow();
    public final native void setHldLow(String v);
    public final native String getHldColor();
    public final native void setHldColor(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ZzxtRes)) {
            return false;
        }
        ZzxtRes that = (ZzxtRes)o;
        // equals ignores refnum: two proxies for different native records compare equal when all
        // nine Strings match, with null matching null.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null)  { return false; }
        } else if (!this.getTimestamp().equals(that.getTimestamp()))  { return false; }
        if (this.getDGValue() == null) {
            if (that.getDGValue() != null)  { return false; }
        } else if (!this.getDGValue().equals(that.getDGValue()))  { return false; }
        if (this.getDGPosition() == null) {
            if (that.getDGPosition() != null)  { return false; }
        } else if (!this.getDGPosition().equals(that.getDGPosition()))  { return false; }
        if (this.getJzNumbrer() == null) {
            if (that.getJzNumbrer() != null)  { return false; }
        } else if (!this.getJzNumbrer().equals(that.getJzNumbrer()))  { return false; }
        if (this.getJzPosition() == null) {
            if (that.getJzPosition() != null)  { return false; }
        } else if (!this.getJzPosition().equals(that.getJzPosition()))  { return false; }
        if (this.getJzColor() == null) {
            if (that.getJzColor() != null)  { return false; }
        } else if (!this.getJzColor().equals(that.getJzColor()))  { return false; }
        if (this.getHldHigh() == null) {
            if (that.getHldHigh() != null)  { return false; }
        } else if (!this.getHldHigh().equals(that.getHldHigh()))  { return false; }
        if (this.getHldLow() == null) {
            if (that.getHldLow() != null)  { return false; }
        } else if (!this.getHldLow().equals(that.getHldLow()))  { return false; }
        if (this.getHldColor() == null) {
            if (that.getHldColor() != null)  { return false; }
        } else if (!this.getHldColor().equals(that.getHldColor()))  { return false; }
        return true;
    }
    
    @Override public int hashCode() {
        // The array order matches equals and toString; for example, if all nine values are null
        // each counts as 0, so the hash is 31 to the ninth power, wrapped to int.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getDGValue(), getDGPosition(), getJzNumbrer(), getJzPosition(), getJzColor(), getHldHigh(), getHldLow(), getHldColor()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ZzxtRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("DGValue:").append(getDGValue()).append(",");
        b.append("DGPosition:").append(getDGPosition()).append(",");
        b.append("JzNumbrer:").append(getJzNumbrer()).append(",");
        b.append("JzPosition:").append(getJzPosition()).append(",");
        b.append("JzColor:").append(getJzColor()).append(",");
        b.append("HldHigh:").append(getHldHigh()).append(",");
        b.append("HldLow:").append(getHldLow()).append(",");
        // The last field also gets a trailing comma before the closing brace, giving
        // ...,HldColor:null,} when HldColor is null.
        b.append("HldColor:").append(getHldColor()).append(",");
        return b.append("}").toString();
    }
}
