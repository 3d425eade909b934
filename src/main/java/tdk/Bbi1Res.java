/*
 * Proxy for a native record of two strings, Timestamp and Bbi1, reached through the refnum handle.
 * The constructors either adopt an existing handle or create one with __New, and both register it
 * with Seq. toString, equals and hashCode read the fields through native getters on every call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/** Bbi1Res */
public final class Bbi1Res implements Seq.Proxy {
    static {
        // Class initialization calls Tdk.touch once, before any instance is built.
        Tdk.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public Bbi1Res(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Bbi1Res() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Bbi1Res").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Bbi1:").append(getBbi1()).append(",");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Bbi1Res)) {
            return false;
        }
        Bbi1Res that = (Bbi1Res) o;
        String thisTimestamp = getTimestamp();
        String thatTimestamp = that.getTimestamp();
        // A null timestamp matches only another null. A non-null one is compared with
        // String.equals, so "1" and "01" differ even if they name the same time.
        if (thisTimestamp == null) {
            if (thatTimestamp != null)
                return false;
        } else if (!thisTimestamp.equals(thatTimestamp))
            return false;
        String thisBbi1 = getBbi1();
        String thatBbi1 = that.getBbi1();
        if (thisBbi1 == null) {
            if (thatBbi1 != null)
                return false;
        } else if (!thisBbi1.equals(thatBbi1))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Timestamp is hashed first and Bbi1 second, so swapping their values changes the hash.
        return Arrays.hashCode(new Object[]{getTimestamp(), getBbi1()});
    }

    public final native String getTimestamp();

    public final native void setTimestamp(String v);

    public final native String getBbi1();

    public final native void setBbi1(String v);

}
