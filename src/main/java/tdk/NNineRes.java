/*
 * Proxy for a Go record of four long-valued properties, identified by a reference number that Seq
 * tracks from the moment either constructor runs. All reads and writes go through native
 * accessors, and no field values are stored on the Java side. Equality compares the four numbers
 * with ==, and hashing boxes each one so that Arrays.hashCode can combine them in the same order.
 */
package tdk;

import go.Seq;

public final class NNineRes implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  /**
   * Each call adds one Go reference and returns the same, unchanged refnum.
   */
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public NNineRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public NNineRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Timestamp
  public final native long getTimestamp();public final native void setTimestamp(long v);
  
  // property Number
  public final native long getNumber();public final native void setNumber(long v);
  
  // property Color
  public final native long getColor();public final native void setColor(long v);
  
  // property UD
  public final native long getUD();public final native void setUD(long v);
  

  public boolean equals(Object o) {
    if (o == null || !(o instanceof NNineRes)) {
      return false;
    }
    NNineRes that = (NNineRes)o;
        
        if (this.getTimestamp() != that.getTimestamp()) {
          return false;
        }
        
        if (this.getNumber() != that.getNumber()) {
          return false;
        }
        
        if (this.getColor() != that.getColor()) {
          return false;
        }
        
        if (this.getUD() != that.getUD()) {
          return false;
        }
    return true;
  }
  public int hashCode() {
    return java.util.Arrays.hashCode(new Object[] {Long.valueOf(getTimestamp()), Long.valueOf(getNumber()), Long.valueOf(getColor()), Long.valueOf(getUD()), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("NNineRes").append("{");
    
        // Example: Timestamp 10, Number 3, Color 1 and UD 0 print as
        // NNineRes{Timestamp:10,Number:3,Color:1,UD:0,}.
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Number:").append(getNumber()).append(",");
        b.append("Color:").append(getColor()).append(",");
        b.append("UD:").append(getUD()).append(",");
    return b.append("}").toString();
  }
}
