/*
 * Stores a Timestamp and three strings A1, A2 and A3 in a Go object, with every accessor a native
 * call resolved by refnum. The default constructor has Go allocate the object via __New, the int
 * constructor wraps an existing one, and both register with Seq.trackGoRef. The value methods read
 * the four fields fresh from Go on every call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class FBSRes implements Seq.Proxy {
    static {
        // Class initialisation calls Tdk.touch() first, so native methods are only reached after
        // it has run.
        Tdk.touch();
    }
    
    public final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    public FBSRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public FBSRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    public final native String getA1();
    public final native void setA1(String v);
    
    public final native String getA2();
    public final native void setA2(String v);
    
    public final native String getA3();
    public final native void setA3(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof FBSRes)) {
            return false;
        }
        FBSRes that = (FBSRes)o;
        // Every field follows one pattern: null matches only null, and otherwise String.equals
        // decides. false is returned as soon as one field differs.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null) {
                return false;
            }
        } else if (!this.getTimestamp().equals(that.getTimestamp())) {
            return false;
        }
        if (this.getA1() == null) {
            if (that.getA1() != null) {
                return false;
            }
        } else if (!this.getA1().equals(that.getA1())) {
            return false;
        }
        if (this.getA2() == null) {
            if (that.getA2() != null) {
                return false;
            }
        } else if (!this.getA2().equals(that.getA2())) {
            return false;
        }
        if (this.getA3() == null) {
            if (that.getA3() != null) {
                return false;
            }
        } else if (!this.getA3().equals(that.getA3())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // The hash combines Timestamp, A1, A2 and A3 in that order as 31*h + element hash,
        // starting from 1. For example, Timestamp "a" (hash 97) with the rest null gives 128, then
        // 3968, 123008 and finally 3813248.
        return Arrays.hashCode(new Object[] {this.getTimestamp(), this.getA1(), this.getA2(), this.getA3()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FBSRes").append("{");
        b.append("Timestamp:").append(this.getTimestamp()).append(",");
        b.append("A1:").append(this.getA1()).append(",");
        b.append("A2:").append(this.getA2()).append(",");
        b.append("A3:").append(this.getA3()).append(",");
        return b.append("}").toString();
    }
}
