/*
 * Keeps four strings, Rl, Sl, Sl_pt and Rl_pt, in a Go object reached only through native getters
 * and setters keyed by refnum. Instances are made either by allocating through __New or by
 * wrapping a known reference, and each path registers the proxy with Seq. equals compares,
 * hashCode folds and toString prints all four fields, fetching each from Go on every call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class FsztRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }
    
    /**
     * Go-side handle. incRefnum takes an extra Go reference through Seq.incGoRef and then returns
     * the handle.
     */
    public final int refnum;
    
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    public FsztRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public FsztRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    public final native String getRl();
    public final native void setRl(String v);
    
    public final native String getSl();
    public final native void setSl(String v);
    
    public final native String getSl_pt();
    public final native void setSl_pt(String v);
    
    public final native String getRl_pt();
    public final native void setRl_pt(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof FsztRes)) {
            return false;
        }
        FsztRes that = (FsztRes)o;
        // A null field equals only another null, and a non-null field is tested with
        // String.equals. The order is Rl, Sl, Sl_pt, Rl_pt.
        if (this.getRl() == null) {
            if (that.getRl() != null) {
                return false;
            }
        } else if (!this.getRl().equals(that.getRl())) {
            return false;
        }
        if (this.getSl() == null) {
            if (that.getSl() != null) {
                return false;
            }
        } else if (!this.getSl().equals(that.getSl())) {
            return false;
        }
        if (this.getSl_pt() == null) {
            if (that.getSl_pt() != null) {
                return false;
            }
        } else if (!this.getSl_pt().equals(that.getSl_pt())) {
            return false;
        }
        if (this.getRl_pt() == null) {
            if (that.getRl_pt() != null) {
                return false;
            }
        } else if (!this.getRl_pt().equals(that.getRl_pt())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Sl_pt comes before Rl_pt here, matching the order in equals. With all four fields null
        // the hash is 31^4 = 923521.
        return Arrays.hashCode(new Object[] {this.getRl(), this.getSl(), this.getSl_pt(), this.getRl_pt()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FsztRes").append("{");
        // Null strings show as "null". For example, Rl "x" with the rest null yields
        // FsztRes{Rl:x,Sl:null,Sl_pt:null,Rl_pt:null,}.
        b.append("Rl:").append(this.getRl()).append(",");
        b.append("Sl:").append(this.getSl()).append(",");
        b.append("Sl_pt:").append(this.getSl_pt()).append(",");
        b.append("Rl_pt:").append(this.getRl_pt()).append(",");
        return b.append("}").toString();
    }
}
