/*
 * Proxy for a Go record with two string properties, Timestamp and Color, accessed only through
 * native getters and setters. Both constructors register the reference number with Seq before
 * returning. The value methods read the current properties on every call, so two handles on
 * separate Go objects compare equal when both strings match.
 */
package tdk;

import go.Seq;

public final class QrfjRes implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public QrfjRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public QrfjRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Timestamp
  public final native String getTimestamp();public final native void setTimestamp(String v);
  
  // property Color
  public final native String getColor();public final native void setColor(String v);
  

  /**
   * A null property equals only null; otherwise String.equals decides, and the first mismatch
   * returns false.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof QrfjRes)) {
      return false;
    }
    QrfjRes that = (QrfjRes)o;
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
          if (thatTimestamp != null) {
            return false;
          }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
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
    // Both null yields 961, because each null element adds 0 to the running 31 * result.
    return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getColor(), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("QrfjRes").append("{");
    
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Color:").append(getColor()).append(",");
    return b.append("}").toString();
  }
}
