/*
 * Java-side handle for a record that lives in Go memory and has three string properties, each read
 * or written only through native accessors. Both constructors register the handle's reference
 * number with Seq, which ties the Go record to this proxy. incRefnum adds one Go reference each
 * time the handle is passed back across the boundary. equals, hashCode and toString fetch the
 * current values through the getters on every call, so they reflect the latest writes from either
 * side.
 */
package tdk;

import go.Seq;

public final class MTMRes implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public MTMRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public MTMRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Mtm
  public final native String getMtm();public final native void setMtm(String v);
  
  // property Mtmma
  public final native String getMtmma();public final native void setMtmma(String v);
  
  // property Timestamp
  public final native String getTimestamp();public final native void setTimestamp(String v);
  

  /**
   * Two distinct handles are equal when Mtm, Mtmma and Timestamp all match, with null matching
   * only null; identity is never checked first.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof MTMRes)) {
      return false;
    }
    MTMRes that = (MTMRes)o;
        String thisMtm = this.getMtm();
        String thatMtm = that.getMtm();
        if (thisMtm == null) {
          if (thatMtm != null) {
            return false;
          }
        } else if (!thisMtm.equals(thatMtm)) {
          return false;
        }
        String thisMtmma = this.getMtmma();
        String thatMtmma = that.getMtmma();
        if (thisMtmma == null) {
          if (thatMtmma != null) {
            return false;
          }
        } else if (!thisMtmma.equals(thatMtmma)) {
          return false;
        }
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
          if (thatTimestamp != null) {
            return false;
          }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
          return false;
        }
        
    return true;
  }
  public int hashCode() {
    // Arrays.hashCode counts a null element as 0, so this agrees with the null handling in equals.
    return java.util.Arrays.hashCode(new Object[] {getMtm(), getMtmma(), getTimestamp(), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("MTMRes").append("{");
    
        b.append("Mtm:").append(getMtm()).append(",");
        b.append("Mtmma:").append(getMtmma()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
    return b.append("}").toString();
  }
}
