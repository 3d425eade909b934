/*
 * Wraps a Go object with one boolean property Ok, reached through native getOk and setOk on the
 * reference number registered with Seq at construction; equality, hashing and text form all depend
 * on that single flag.
 */
package tdk;

import go.Seq;

public final class NG implements Seq.Proxy {
  static { Tdk.touch(); }

  public final int refnum;

  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }

  public NG(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

  public NG() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  public static native int __New();
  
  // property Ok
  public final native boolean getOk();public final native void setOk(boolean v);
  

  public boolean equals(Object o) {
    if (o == null || !(o instanceof NG)) {
      return false;
    }
    NG that = (NG)o;
        
        if (this.getOk() != that.getOk()) {
          return false;
        }
    return true;
  }
  public int hashCode() {
    // Boxed true hashes to 1231, so the result is 31 + 1231 = 1262; false gives 31 + 1237 = 1268.
    return java.util.Arrays.hashCode(new Object[] {Boolean.valueOf(getOk()), });
  }
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("NG").append("{");
    
        b.append("Ok:").append(getOk()).append(",");
    return b.append("}").toString();
  }
}
