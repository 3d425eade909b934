/*
 * Proxy for a Go record with four string properties, kept reachable on the Go side through the
 * reference number handed to Seq when a constructor runs. The one-argument constructor adopts an
 * object that already exists, while the no-argument one asks native code for a new one through
 * __New. Every property read crosses into native code, so equals, hashCode and toString each make
 * fresh calls rather than using any cached value.
 */
package tdk;

import go.Seq;

public final class MacdItem implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  /**
   * Adopts an existing Go object; nothing here checks that refnum names a live one.
   */
  public MacdItem(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public MacdItem() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Signal
  public final native String getSignal();public final native void setSignal(String v);
  
  // property Slow
  public final native String getSlow();public final native void setSlow(String v);
  
  // property Fast
  public final native String getFast();public final native void setFast(String v);
  
  // property Timestamp
  public final native String getTimestamp();public final native void setTimestamp(String v);
  

  /**
   * Compares Signal, Slow, Fast and Timestamp in that order and returns at the first mismatch, so
   * the later getters are not called after one.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof MacdItem)) {
      return false;
    }
    MacdItem that = (MacdItem)o;
        String thisSignal = this.getSignal();
        String thatSignal = that.getSignal();
        if (thisSignal == null) {
          if (thatSignal != null) {
            return false;
          }
        } else if (!thisSignal.equals(thatSignal)) {
          return false;
        }
        String thisSlow = this.getSlow();
        String thatSlow = that.getSlow();
        if (thisSlow == null) {
          if (thatSlow != null) {
            return false;
          }
        } else if (!thisSlow.equals(thatSlow)) {
          return false;
        }
        String thisFast = this.getFast();
        String thatFast = that.getFast();
        if (thisFast == null) {
          if (thatFast != null) {
            return false;
          }
        } else if (!thisFast.equals(thatFast)) {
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
    return java.util.Arrays.hashCode(new Object[] {getSignal(), getSlow(), getFast(), getTimestamp(), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("MacdItem").append("{");
    
        // Yields for example MacdItem{Signal:1,Slow:2,Fast:3,Timestamp:t,}, with a trailing comma
        // before the brace and "null" for a null property.
        b.append("Signal:").append(getSignal()).append(",");
        b.append("Slow:").append(getSlow()).append(",");
        b.append("Fast:").append(getFast()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
    return b.append("}").toString();
  }
}
