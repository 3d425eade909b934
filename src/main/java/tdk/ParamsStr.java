/*
 * Handle to a Go record with two long properties, P and N, around one string property, Data. Seq
 * tracks the reference number set by either constructor, and native accessors do every read and
 * write. Equality and hashing combine all three values, boxing the longs so Arrays.hashCode can
 * mix them with the string.
 */
package tdk;

import go.Seq;

public final class ParamsStr implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public ParamsStr(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public ParamsStr() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property P
  public final native long getP();public final native void setP(long v);
  
  // property Data
  public final native String getData();public final native void setData(String v);
  
  // property N
  public final native long getN();public final native void setN(long v);
  

  /**
   * P and N are compared with ==, while Data uses null-aware String.equals.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof ParamsStr)) {
      return false;
    }
    ParamsStr that = (ParamsStr)o;
        
        if (this.getP() != that.getP()) {
          return false;
        }
        String thisData = this.getData();
        String thatData = that.getData();
        if (thisData == null) {
          if (thatData != null) {
            return false;
          }
        } else if (!thisData.equals(thatData)) {
          return false;
        }
        
        if (this.getN() != that.getN()) {
          return false;
        }
    return true;
  }
  public int hashCode() {
    return java.util.Arrays.hashCode(new Object[] {Long.valueOf(getP()), getData(), Long.valueOf(getN()), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("ParamsStr").append("{");
    
        // Example: P 1, Data null and N 2 print as ParamsStr{P:1,Data:null,N:2,}.
        b.append("P:").append(getP()).append(",");
        b.append("Data:").append(getData()).append(",");
        b.append("N:").append(getN()).append(",");
    return b.append("}").toString();
  }
}
