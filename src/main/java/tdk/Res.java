/*
 * Handle to a Go record holding a string Data, a long Code and a string Message. Either
 * constructor registers the reference number with Seq, and every property goes through native
 * accessors rather than Java fields. equals checks the three values in order, hashCode boxes Code
 * so Arrays.hashCode can combine it with the strings, and toString reads them all fresh.
 */
package tdk;

import go.Seq;

public final class Res implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public Res(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public Res() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Data
  public final native String getData();public final native void setData(String v);
  
  // property Code
  public final native long getCode();public final native void setCode(long v);
  
  // property Message
  public final native String getMessage();public final native void setMessage(String v);
  

  /**
   * Data and Message use null-aware string comparison, while Code is compared with ==; the order
   * is Data, Code, Message.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof Res)) {
      return false;
    }
    Res that = (Res)o;
        String thisData = this.getData();
        String thatData = that.getData();
        if (thisData == null) {
          if (thatData != null) {
            return false;
          }
        } else if (!thisData.equals(thatData)) {
          return false;
        }
        
        if (this.getCode() != that.getCode()) {
          return false;
        }
        String thisMessage = this.getMessage();
        String thatMessage = that.getMessage();
        if (thisMessage == null) {
          if (thatMessage != null) {
            return false;
          }
        } else if (!thisMessage.equals(thatMessage)) {
          return false;
        }
        
    return true;
  }
  public int hashCode() {
    return java.util.Arrays.hashCode(new Object[] {getData(), Long.valueOf(getCode()), getMessage(), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Res").append("{");
    
        b.append("Data:").append(getData()).append(",");
        // Example: Data null, Code 0 and Message "ok" print as Res{Data:null,Code:0,Message:ok,}.
        b.append("Code:").append(getCode()).append(",");
        b.append("Message:").append(getMessage()).append(",");
    return b.append("}").toString();
  }
}
