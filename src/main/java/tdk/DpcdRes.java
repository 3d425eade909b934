/*
 * Holds four strings (Timestamp, Color, Position and Letter) in a Go object that this class
 * reaches only through native accessors keyed by refnum. The no-argument constructor asks Go to
 * allocate the object via __New, while the int constructor wraps one that already exists. Both
 * register the proxy with Seq. equals, hashCode and toString fetch all four fields across the
 * native boundary on every call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DpcdRes implements Seq.Proxy {
    static {
        // Calls Tdk.touch() during class initialisation, ahead of any native call on this class.
        Tdk.touch();
    }
    
    public final int refnum;
    
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    public DpcdRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public DpcdRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    public final native String getColor();
    public final native void setColor(String v);
    
    public final native String getPosition();
    public final native void setPosition(String v);
    
    public final native String getLetter();
    public final native void setLetter(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DpcdRes)) {
            return false;
        }
        DpcdRes that = (DpcdRes)o;
        // Each field uses the same null-safe test: both null match, one null fails, and otherwise
        // String.equals decides. The first mismatch returns false without reading the later
        // fields.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null) {
                return false;
            }
        } else if (!this.getTimestamp().equals(that.getTimestamp())) {
            return false;
        }
        if (this.getColor() == null) {
            if (that.getColor() != null) {
                return false;
            }
        } else if (!this.getColor().equals(that.getColor())) {
            return false;
        }
        if (this.getPosition() == null) {
            if (that.getPosition() != null) {
                return false;
            }
        } else if (!this.getPosition().equals(that.getPosition())) {
            return false;
        }
        if (this.getLetter() == null) {
            if (that.getLetter() != null) {
                return false;
            }
        } else if (!this.getLetter().equals(that.getLetter())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Arrays.hashCode folds the four strings as 31*h + element hash, starting from 1, with
        // null counting as 0. So four null fields give 31^4 = 923521.
        return Arrays.hashCode(new Object[] { this.getTimestamp(), this.getColor(), this.getPosition(), this.getLetter() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DpcdRes").append("{");
        b.append("Timestamp:").append(this.getTimestamp()).append(",");
        b.append("Color:").append(this.getColor()).append(",");
        b.append("Position:").append(this.getPosition()).append(",");
        b.append("Letter:").append(this.getLetter()).append(",");
        return b.append("}").toString();
    }
}
