/*
 * Handle to a Go record with three string properties, Number, Position and Color, all held as text
 * rather than numbers. A constructor either adopts an existing reference number or gets a new one
 * from __New, and in both cases registers it with Seq. The value methods fetch each property
 * through the native getters, so two handles on different Go objects compare equal when their
 * strings match.
 */
package tdk;

import go.Seq;

public final class NineRes implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public NineRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  /**
   * __New returns the reference number of a new Go-side object, which is registered with Seq
   * before the constructor returns.
   */
  public NineRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Number
  public final native String getNumber();public final native void setNumber(String v);
  
  // property Position
  public final native String getPosition();public final native void setPosition(String v);
  
  // property Color
  public final native String getColor();public final native void setColor(String v);
  

  /**
   * Null-aware string comparison: a null property equals only another null, and otherwise
   * String.equals decides.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof NineRes)) {
      return false;
    }
    NineRes that = (NineRes)o;
        String thisNumber = this.getNumber();
        String thatNumber = that.getNumber();
        if (thisNumber == null) {
          if (thatNumber != null) {
            return false;
          }
        } else if (!thisNumber.equals(thatNumber)) {
          return false;
        }
        String thisPosition = this.getPosition();
        String thatPosition = that.getPosition();
        if (thisPosition == null) {
          if (thatPosition != null) {
            return false;
          }
        } else if (!thisPosition.equals(thatPosition)) {
          return false;
        }
        String thisColor = this.getColor();
        String thatColor = that.getColor();
        if (thisColor == null) {
          if (thatColor != null) {
            return false;
          }
        } else if (!thisColor.equals(thatColor)) {
          return false;
        }
        
    return true;
  }
  public int hashCode() {
    // With all three properties null, each contributes 0, so the hash is 31 * 31 * 31 = 29791.
    return java.util.Arrays.hashCode(new Object[] {getNumber(), getPosition(), getColor(), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("NineRes").append("{");
    
        b.append("Number:").append(getNumber()).append(",");
        b.append("Position:").append(getPosition()).append(",");
        b.append("Color:").append(getColor()).append(",");
    return b.append("}").toString();
  }
}
