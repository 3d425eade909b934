/*
 * Wraps a Go-side object that has no fields. Java holds only its reference number, which is
 * registered with Seq on construction, and the value methods treat every instance alike.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTDUP implements Seq.Proxy {
    static {
        Tdk.touch();
    }
    
    public final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public DKTDUP(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public DKTDUP() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    /**
     * With no fields to compare, any two DKTDUP instances are equal. This agrees with hashCode,
     * which always returns Arrays.hashCode of an empty array, that is 1.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DKTDUP)) {
            return false;
        }
        DKTDUP that = (DKTDUP)o;
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DKTDUP").append("{");
        return b.append("}").toString();
    }
}
