/*
 * Proxy for a Go record with seven string properties, reached only through native getters and
 * setters keyed to the handle's reference number. The one-argument constructor adopts an existing
 * Go object, the no-argument one gets a new one from __New, and both register the number with Seq
 * so the Go side keeps the record while the proxy exists. equals, hashCode and toString each call
 * all seven getters, so every call crosses into native code once per property. Any property added
 * here must also be added to all three methods to keep equality and hashing consistent.
 */
package tdk;

import go.Seq;

public final class Res1 implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  /**
   * No check confirms that refnum refers to a live Go object; the handle simply starts tracking
   * it.
   */
  public Res1(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  /**
   * __New produces a fresh reference number, which is tracked with Seq before any property can be
   * set.
   */
  public Res1() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Value1
  public final native String getValue1();public final native void setValue1(String v);
  
  // property Value2
  public final native String getValue2();public final native void setValue2(String v);
  
  // property Color
  public final native String getColor();public final native void setColor(String v);
  
  // property M1
  public final native String getM1();public final native void setM1(String v);
  
  // property M2
  public final native String getM2();public final native void setM2(String v);
  
  // property M3
  public final native String getM3();public final native void setM3(String v);
  
  // property MColor
  public final native String getMColor();public final native void setMColor(String v);
  

  /**
   * Walks Value1, Value2, Color, M1, M2, M3 and MColor in that order, treating null as equal only
   * to null, and returns false at the first difference without reading the remaining properties.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof Res1)) {
      return false;
    }
    Res1 that = (Res1)o;
        String thisValue1 = this.getValue1();
        String thatValue1 = that.getValue1();
        if (thisValue1 == null) {
          if (thatValue1 != null) {
            return false;
          }
        } else if (!thisValue1.equals(thatValue1)) {
          return false;
        }
        String thisValue2 = this.getValue2();
        String thatValue2 = that.getValue2();
        if (thisValue2 == null) {
          if (thatValue2 != null) {
            return false;
          }
        } else if (!thisValue2.equals(thatValue2)) {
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
        String thisM1 = this.getM1();
        String thatM1 = that.getM1();
        if (thisM1 == null) {
          if (thatM1 != null) {
            return false;
          }
        } else if (!thisM1.equals(thatM1)) {
          return false;
        }
        String thisM2 = this.getM2();
        String thatM2 = that.getM2();
        if (thisM2 == null) {
          if (thatM2 != null) {
            return false;
          }
        } else if (!thisM2.equals(thatM2)) {
          return false;
        }
        String thisM3 = this.getM3();
        String thatM3 = that.getM3();
        if (thisM3 == null) {
          if (thatM3 != null) {
            return false;
          }
        } else if (!thisM3.equals(thatM3)) {
          return false;
        }
        String thisMColor = this.getMColor();
        String thatMColor = that.getMColor();
        if (thisMColor == null) {
          if (thatMColor != null) {
            return false;
          }
        } else if (!thisMColor.equals(thatMColor)) {
          return false;
        }
        
    return true;
  }
  public int hashCode() {
    // With all seven properties null, each adds 0, so the hash is 31 to the seventh power,
    // 27512614111, which wraps in int arithmetic to 1742810335.
    return java.util.Arrays.hashCode(new Object[] {getValue1(), getValue2(), getColor(), getM1(), getM2(), getM3(), getMColor(), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Res1").append("{");
    
        // Example: Value1 "a" with the others null prints
        // Res1{Value1:a,Value2:null,Color:null,M1:null,M2:null,M3:null,MColor:null,}.
        b.append("Value1:").append(getValue1()).append(",");
        b.append("Value2:").append(getValue2()).append(",");
        b.append("Color:").append(getColor()).append(",");
        b.append("M1:").append(getM1()).append(",");
        b.append("M2:").append(getM2()).append(",");
        b.append("M3:").append(getM3()).append(",");
        b.append("MColor:").append(getMColor()).append(",");
    return b.append("}").toString();
  }
}
