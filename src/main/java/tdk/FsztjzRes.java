/*
 * Holds two strings, Timestamp and Dkx, in a Go object accessed through native methods selected by
 * refnum. A proxy is built by allocating through __New or by wrapping an existing reference, then
 * registered with Seq. The value methods reread both fields from Go each time.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class FsztjzRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }
    
    public final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    public FsztjzRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public FsztjzRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    public final native String getDkx();
    public final native void setDkx(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof FsztjzRes)) {
            return false;
        }
        FsztjzRes that = (FsztjzRes)o;
        // Each field is compared null-safely: both null match, one null fails, and otherwise
        // String.equals decides. Timestamp is checked first.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null) {
                return false;
            }
        } else if (!this.getTimestamp().equals(that.getTimestamp())) {
            return false;
        }
        if (this.getDkx() == null) {
            if (that.getDkx() != null) {
                return false;
            }
        } else if (!this.getDkx().equals(that.getDkx())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // For example, with Timestamp and Dkx both null the hash is 31*31 = 961. Any setter call
        // can change this value.
        return Arrays.hashCode(new Object[] {this.getTimestamp(), this.getDkx()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FsztjzRes").append("{");
        // Prints, for example, FsztjzRes{Timestamp:t,Dkx:d,}, with a comma after the last field
        // too.
        b.append("Timestamp:").append(this.getTimestamp()).append(",");
        b.append("Dkx:").append(this.getDkx()).append(",");
        return b.append("}").toString();
    }
}
