/*
 * Wraps a Go object with a single string field, Timestamp, which is read and written through
 * native calls keyed by refnum. equals, hashCode and toString depend on that one field alone.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class GgbdRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }
    
    /**
     * Handle to the Go object, registered with Seq by both constructors.
     */
    public final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public GgbdRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public GgbdRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GgbdRes)) {
            return false;
        }
        GgbdRes that = (GgbdRes)o;
        // Null Timestamps on both sides compare equal; otherwise String.equals decides.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null) {
                return false;
            }
        } else if (!this.getTimestamp().equals(that.getTimestamp())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // A one-element hash is 31 + Timestamp.hashCode(), so a null Timestamp gives 31 and "a"
        // gives 128.
        return Arrays.hashCode(new Object[] {this.getTimestamp()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GgbdRes").append("{");
        b.append("Timestamp:").append(this.getTimestamp()).append(",");
        return b.append("}").toString();
    }
}
