/*
 * Stores the same four strings (Timestamp, Color, Position and Letter) in Go, where they are read
 * or written through native getters and setters selected by refnum. __New allocates a fresh Go
 * object for the no-argument constructor, while the int constructor adopts an existing reference;
 * each then calls Seq.trackGoRef. The value methods pull every field from Go on each call, so
 * setters change what they return.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DptdRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }
    
    /**
     * Identifies the Go object. incRefnum raises its Go reference through Seq.incGoRef and returns
     * this same number.
     */
    public final int refnum;
    
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    public DptdRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public DptdRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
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
        if (o == null || !(o instanceof DptdRes)) {
            return false;
        }
        DptdRes that = (DptdRes)o;
        // Strings are compared null-safely in declaration order, and the method stops reading at
        // the first field that differs.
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
        // Field order matters to the value: each step multiplies the running total by 31, so
        // swapping two different strings between fields changes the hash.
        return Arrays.hashCode(new Object[] { this.getTimestamp(), this.getColor(), this.getPosition(), this.getLetter() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DptdRes").append("{");
        b.append("Timestamp:").append(this.getTimestamp()).append(",");
        b.append("Color:").append(this.getColor()).append(",");
        b.append("Position:").append(this.getPosition()).append(",");
        // The output keeps a trailing comma before the brace, for example
        // DptdRes{Timestamp:t,Color:c,Position:p,Letter:l,}.
        b.append("Letter:").append(this.getLetter()).append(",");
        return b.append("}").toString();
    }
}
