/*
 * Java view of a Go struct with three double fields and two long fields. Every getter and setter
 * is a native call, so the values live only on the Go side, and refnum picks which object they
 * touch. equals, hashCode and toString read all five fields through those calls each time, so they
 * reflect the current Go state rather than a snapshot.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTMPRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }
    
    /**
     * Handle to the Go object. Both constructors register it with Seq.trackGoRef, and incRefnum
     * adds a reference through Seq.incGoRef before handing the number out.
     */
    public final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public DKTMPRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public DKTMPRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    public final native double getEmaHigh();
    public final native void setEmaHigh(double v);
    
    public final native double getEmaLow();
    public final native void setEmaLow(double v);
    
    public final native double getClose();
    public final native void setClose(double v);
    
    public final native long getSS();
    public final native void setSS(long v);
    
    public final native long getXX();
    public final native void setXX(long v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DKTMPRes)) {
            return false;
        }
        DKTMPRes that = (DKTMPRes)o;
        if (this.getEmaHigh() != that.getEmaHigh()) {
            return false;
        }
        if (this.getEmaLow() != that.getEmaLow()) {
            return false;
        }
        if (this.getClose() != that.getClose()) {
            return false;
        }
        if (this.getSS() != that.getSS()) {
            return false;
        }
        if (this.getXX() != that.getXX()) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // The doubles and longs are boxed into the array before hashing. Because setters change
        // the result, an instance used as a hash key must not be mutated while it is stored.
        return Arrays.hashCode(new Object[] {this.getEmaHigh(), this.getEmaLow(), this.getClose(), this.getSS(), this.getXX()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DKTMPRes").append("{");
        b.append("EmaHigh:").append(this.getEmaHigh()).append(",");
        b.append("EmaLow:").append(this.getEmaLow()).append(",");
        b.append("Close:").append(this.getClose()).append(",");
        b.append("SS:").append(this.getSS()).append(",");
        b.append("XX:").append(this.getXX()).append(",");
        return b.append("}").toString();
    }
}
