/*
 * Wraps a native record of three string values, AUp, ADwn and Timestamp, that lives outside the
 * JVM and is identified by refnum. Either constructor registers the proxy with Seq, and the
 * accessors read and write through native methods. toString, equals and hashCode are all built
 * from the live getter values rather than from Java fields.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/** AroonRes */
public final class AroonRes implements Seq.Proxy {
    static {
        // Runs once when the class initializes, before any constructor or native accessor can be
        // reached.
        Tdk.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public AroonRes(int refnum) {
        this.refnum = refnum;
        // Adopts a handle that already exists instead of creating one, and registers this proxy
        // for it.
        Seq.trackGoRef(refnum, this);
    }

    public AroonRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("AroonRes").append("{");
        b.append("AUp:").append(getAUp()).append(",");
        b.append("ADwn:").append(getADwn()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        // Fields are compared by value, and null matches only null, so two proxies with different
        // refnums are equal when all three strings match.
        if (o == null || !(o instanceof AroonRes)) {
            return false;
        }
        AroonRes that = (AroonRes) o;
        String thisAUp = getAUp();
        String thatAUp = that.getAUp();
        if (thisAUp == null) {
            if (thatAUp != null)
                return false;
        } else if (!thisAUp.equals(thatAUp))
            return false;
        String thisADwn = getADwn();
        String thatADwn = that.getADwn();
        if (thisADwn == null) {
            if (thatADwn != null)
                return false;
        } else if (!thisADwn.equals(thatADwn))
            return false;
        String thisTimestamp = getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
            if (thatTimestamp != null)
                return false;
        } else if (!thisTimestamp.equals(thatTimestamp))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{getAUp(), getADwn(), getTimestamp()});
    }

    public final native String getAUp();

    public final native void setAUp(String v);

    public final native String getADwn();

    public final native void setADwn(String v);

    public final native String getTimestamp();

    public final native void setTimestamp(String v);

}
