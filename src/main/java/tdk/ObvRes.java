/*
 * Proxy for a Go record holding two strings, Obv and Timestamp. The reference number from either
 * constructor is tracked by Seq, and all property access goes through native getters and setters
 * keyed to that handle. equals, hashCode and toString read both properties fresh each time.
 */
package tdk;

import go.Seq;

public final class ObvRes implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public ObvRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public ObvRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Obv
  public final native String getObv();public final native void setObv(String v);
  
  // property Timestamp
  public final native String getTimestamp();public final native void setTimestamp(String v);
  

  /**
   * Obv is compared before Timestamp; a mismatch in Obv skips the Timestamp getters.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof ObvRes)) {
      return false;
    }
    ObvRes that = (ObvRes)o;
        String thisObv = this.getObv();
        String thatObv = that.getObv();
        if (thisObv == null) {
          if (thatObv != null) {
            return false;
          }
        } else if (!thisObv.equals(thatObv)) {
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
    // Both properties null gives 31 * 31 = 961, since a null element adds 0.
    return java.util.Arrays.hashCode(new Object[] {getObv(), getTimestamp(), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("ObvRes").append("{");
    
        b.append("Obv:").append(getObv()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
    return b.append("}").toString();
  }
}
