/*
 * Holds three strings named Emv, MaEmv and Timestamp inside a Go object, accessed only through
 * native methods bound to refnum. Construction either allocates that object through __New or wraps
 * a given reference, then registers the proxy with Seq. equals, hashCode and toString each reread
 * all three fields from Go.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class EmvRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }
    
    /**
     * Reference number of the backing Go object. It is final, so a proxy names the same Go value
     * for its whole life.
     */
    public final int refnum;
    
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    public EmvRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public EmvRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    public final native String getEmv();
    public final native void setEmv(String v);
    
    public final native String getMaEmv();
    public final native void setMaEmv(String v);
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof EmvRes)) {
            return false;
        }
        EmvRes that = (EmvRes)o;
        // Each field is compared null-safely: null equals only null, and otherwise String.equals
        // decides. The fields are checked as Emv, MaEmv, then Timestamp.
        if (this.getEmv() == null) {
            if (that.getEmv() != null) {
                return false;
            }
        } else if (!this.getEmv().equals(that.getEmv())) {
            return false;
        }
        if (this.getMaEmv() == null) {
            if (that.getMaEmv() != null) {
                return false;
            }
        } else if (!this.getMaEmv().equals(that.getMaEmv())) {
            return false;
        }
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
        // With all three strings null the result is 31^3 = 29791. A later setter call changes the
        // hash.
        return Arrays.hashCode(new Object[] {this.getEmv(), this.getMaEmv(), this.getTimestamp()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("EmvRes").append("{");
        b.append("Emv:").append(this.getEmv()).append(",");
        b.append("MaEmv:").append(this.getMaEmv()).append(",");
        b.append("Timestamp:").append(this.getTimestamp()).append(",");
        return b.append("}").toString();
    }
}
