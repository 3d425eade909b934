/*
 * Proxy for a Go record with two string properties, Psy and Timestamp, reached only through native
 * accessors. Either constructor registers the reference number with Seq; incRefnum then adds a Go
 * reference each time the handle crosses back. The value methods read both properties through the
 * getters on each call.
 */
package tdk;

import go.Seq;

public final class PsyRes implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public PsyRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public PsyRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Psy
  public final native String getPsy();public final native void setPsy(String v);
  
  // property Timestamp
  public final native String getTimestamp();public final native void setTimestamp(String v);
  

  /**
   * Two handles are equal only when both strings match, null matching null; the check stops at the
   * first difference.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof PsyRes)) {
      return false;
    }
    PsyRes that = (PsyRes)o;
        String thisPsy = this.getPsy();
        String thatPsy = that.getPsy();
        if (thisPsy == null) {
          if (thatPsy != null) {
            return false;
          }
        } else if (!thisPsy.equals(thatPsy)) {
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
    return java.util.Arrays.hashCode(new Object[] {getPsy(), getTimestamp(), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("PsyRes").append("{");
    
        // Example: Psy "50" and a null Timestamp print as PsyRes{Psy:50,Timestamp:null,}.
        b.append("Psy:").append(getPsy()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
    return b.append("}").toString();
  }
}
