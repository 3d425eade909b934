/*
 * Proxies a native-side record with no readable fields, exposing only its refnum handle;
 * Tdk.touch() runs on class load and each constructor registers the proxy with go.Seq.
 */
package tdk;

// Java proxy for a Go-side struct without exported fields.
public final class Zlj implements go.Seq.Proxy {
    // make sure the Tdk class is initialized
    static {
        Tdk.touch();
    }
    
    public final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public Zlj(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public Zlj() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    public static native int __New();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Zlj)) {
            return false;
        }
        Zlj that = (Zlj)o;
        // With no fields to compare, any two Zlj instances are equal, and hashCode is always 1,
        // the hash of an empty array.
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Zlj").append("{");
        return b.append("}").toString();
    }
}
