/*
 * Holds eight strings (Timestamp, PL, FT, TZ, StickValue, StickColor, StickMess and
 * StickMessColor) inside a Go object that Java reaches only through native getters and setters
 * bound to refnum. The no-argument constructor allocates that object with __New, and the int
 * constructor adopts an existing reference; either way Seq.trackGoRef registers the proxy. equals,
 * hashCode and toString walk all eight fields in the same order, making native calls per field
 * each time, so they always reflect the current Go values.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class GdpdRes implements Seq.Proxy {
    static {
        // Tdk.touch() runs once at class initialisation, before any native method of this class.
        Tdk.touch();
    }
    
    /**
     * Fixed for the life of the proxy. incRefnum takes an extra Go reference via Seq.incGoRef and
     * returns it.
     */
    public final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public GdpdRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public GdpdRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    public final native String getPL();
    public final native void setPL(String v);
    
    public final native String getFT();
    public final native void setFT(String v);
    
    public final native String getTZ();
    public final native void setTZ(String v);
    
    public final native String getStickValue();
    public final native void setStickValue(String v);
    
    public final native String getStickColor();
    public final native void setStickColor(String v);
    
    public final native String getStickMess();
    public final native void setStickMess(String v);
    
    public final native String getStickMessColor();
    public final native void setStickMessColor(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GdpdRes)) {
            return false;
        }
        GdpdRes that = (GdpdRes)o;
        // All eight fields use the same check: null matches only null, and otherwise String.equals
        // decides. The first difference returns false, so the getters for later fields are not
        // called.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null) {
                return false;
            }
        } else if (!this.getTimestamp().equals(that.getTimestamp())) {
            return false;
        }
        if (this.getPL() == null) {
            if (that.getPL() != null) {
                return false;
            }
        } else if (!this.getPL().equals(that.getPL())) {
            return false;
        }
        if (this.getFT() == null) {
            if (that.getFT() != null) {
                return false;
            }
        } else if (!this.getFT().equals(that.getFT())) {
            return false;
        }
        if (this.getTZ() == null) {
            if (that.getTZ() != null) {
                return false;
            }
        } else if (!this.getTZ().equals(that.getTZ())) {
            return false;
        }
        // The four Stick fields are compared only after Timestamp, PL, FT and TZ have matched.
        if (this.getStickValue() == null) {
            if (that.getStickValue() != null) {
                return false;
            }
        } else if (!this.getStickValue().equals(that.getStickValue())) {
            return false;
        }
        if (this.getStickColor() == null) {
            if (that.getStickColor() != null) {
                return false;
            }
        } else if (!this.getStickColor().equals(that.getStickColor())) {
            return false;
        }
        if (this.getStickMess() == null) {
            if (that.getStickMess() != null) {
                return false;
            }
        } else if (!this.getStickMess().equals(that.getStickMess())) {
            return false;
        }
        if (this.getStickMessColor() == null) {
            if (that.getStickMessColor() != null) {
                return false;
            }
        } else if (!this.getStickMessColor().equals(that.getStickMessColor())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Arrays.hashCode folds the eight strings as 31*h + element hash, starting from 1, with
        // null counting as 0. With all fields null the result is 31^8 = 852891037441, which wraps
        // in int arithmetic to -1807454463.
        return Arrays.hashCode(new Object[] { this.getTimestamp(), this.getPL(), this.getFT(), this.getTZ(), this.getStickValue(), this.getStickColor(), this.getStickMess(), this.getStickMessColor() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GdpdRes").append("{");
        b.append("Timestamp:").append(this.getTimestamp()).append(",");
        b.append("PL:").append(this.getPL()).append(",");
        b.append("FT:").append(this.getFT()).append(",");
        b.append("TZ:").append(this.getTZ()).append(",");
        b.append("StickValue:").append(this.getStickValue()).append(",");
        b.append("StickColor:").append(this.getStickColor()).append(",");
        b.append("StickMess:").append(this.getStickMess()).append(",");
        b.append("StickMessColor:").append(this.getStickMessColor()).append(",");
        // The output ends with a comma before the closing brace, as in ...StickMessColor:red,},
        // and null fields print as null.
        return b.append("}").toString();
    }
}
