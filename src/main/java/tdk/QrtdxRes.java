/*
 * Wraps a Go object with one long property, Timestamp, read and written through native accessors
 * on the reference number that Seq tracks from construction. Equality, hashing and text form all
 * follow that single value.
 */
package tdk;

import go.Seq;

public final class QrtdxRes implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public QrtdxRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public QrtdxRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Timestamp
  public final native long getTimestamp();public final native void setTimestamp(long v);
  

  public boolean equals(Object o) {
    if (o == null || !(o instanceof QrtdxRes)) {
      return false;
    }
    QrtdxRes that = (QrtdxRes)o;
        
        if (this.getTimestamp() != that.getTimestamp()) {
          return false;
        }
    return true;
  }
  public int hashCode() {
    // Long.valueOf(5).hashCode() is 5, so a Timestamp of 5 hashes to 31 + 5 = 36.
    return java.util.Arrays.hashCode(new Object[] {Long.valueOf(getTimestamp()), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("QrtdxRes").append("{");
    
        b.append("Timestamp:").append(getTimestamp()).append(",");
    return b.append("}").toString();
  }
}
