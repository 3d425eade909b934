/*
 * Wraps a native-side record holding two String values, Val and Timestamp, behind the integer
 * refnum handle; each getter and setter crosses into native code, so comparisons and printing see
 * the current native values rather than a Java copy. Tdk.touch() runs when the class loads, and
 * both constructors register the proxy with go.Seq.
 */
package tdk;

// Java proxy for a Go-side struct.
public final class YellowLine implements go.Seq.Proxy {
    // make sure the Tdk class is initialized
    static {
        Tdk.touch();
    }
    
    public final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public YellowLine(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public YellowLine() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    public static native int __New();
    
    // public methods
    public final native String getVal();
    public final native void setVal(String v);
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof YellowLine)) {
            return false;
        }
        YellowLine that = (YellowLine)o;
        // A null field equals only another null, and a non-null field is compared with
        // String.equals.
        if (this.getVal() == null) {
            if (that.getVal() != null)  { return false; }
        } else if (!this.getVal().equals(that.getVal()))  { return false; }
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null)  { return false; }
        } else if (!this.getTimestamp().equals(that.getTimestamp()))  { return false; }
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getVal(), getTimestamp()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("YellowLine").append("{");
        b.append("Val:").append(getVal()).append(",");
        // The comma is appended after every field, so Val "a" with a null Timestamp prints as
        // YellowLine{Val:a,Timestamp:null,}.
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }
}
