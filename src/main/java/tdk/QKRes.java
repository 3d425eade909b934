/*
 * Handle to a Go record with three string properties, Timestamp, YLow and YHigh, all stored as
 * text. Construction either wraps an existing reference number or obtains a new one from __New,
 * and Seq tracks it in both cases. equals, hashCode and toString go through the native getters
 * each time, so their results follow the Go-side values rather than any Java copy.
 */
package tdk;

import go.Seq;

public final class QKRes implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  /**
   * Returns the fixed refnum after adding one Go reference, so each call needs a matching release
   * on the Go side.
   */
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public QKRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public QKRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Timestamp
  public final native String getTimestamp();public final native void setTimestamp(String v);
  
  // property YLow
  public final native String getYLow();public final native void setYLow(String v);
  
  // property YHigh
  public final native String getYHigh();public final native void setYHigh(String v);
  

  /**
   * Checks Timestamp first, then YLow, then YHigh, each null-aware.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof QKRes)) {
      return false;
    }
    QKRes that = (QKRes)o;
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
          if (thatTimestamp != null) {
            return false;
          }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
          return false;
        }
        String thisYLow = this.getYLow();
        String thatYLow = that.getYLow();
        if (thisYLow == null) {
          if (thatYLow != null) {
            return false;
          }
        } else if (!thisYLow.equals(thatYLow)) {
          return false;
        }
        String thisYHigh = this.getYHigh();
        String thatYHigh = that.getYHigh();
        if (thisYHigh == null) {
          if (thatYHigh != null) {
            return false;
          }
        } else if (!thisYHigh.equals(thatYHigh)) {
          return false;
        }
        
    return true;
  }
  public int hashCode() {
    return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getYLow(), getYHigh(), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("QKRes").append("{");
    
        // Example: QKRes{Timestamp:t,YLow:1.5,YHigh:2.5,}; the trailing comma before the brace is
        // always present.
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("YLow:").append(getYLow()).append(",");
        b.append("YHigh:").append(getYHigh()).append(",");
    return b.append("}").toString();
  }
}
