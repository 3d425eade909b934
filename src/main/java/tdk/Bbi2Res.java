/*
 * Proxy for a native record of three strings, Timestamp, Bbi1 and Bbi2, reached through refnum.
 * Its fields are those of Bbi1Res plus one more, but the two are unrelated final types, so a
 * Bbi1Res never equals a Bbi2Res.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/** Bbi2Res */
public final class Bbi2Res implements Seq.Proxy {
    static {
        Tdk.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public Bbi2Res(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Bbi2Res() {
        // Obtains a new native handle; the int constructor above is used instead when a handle
        // already exists.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Bbi2Res").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Bbi1:").append(getBbi1()).append(",");
        b.append("Bbi2:").append(getBbi2()).append(",");
        // Fields print in the order Timestamp, Bbi1, Bbi2, each followed by a comma, for example
        // Bbi2Res{Timestamp:t,Bbi1:a,Bbi2:b,}.
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Bbi2Res)) {
            return false;
        }
        // Fields are checked in declaration order, and the method returns at the first mismatch,
        // so later getters are not called once a pair differs.
        Bbi2Res that = (Bbi2Res) o;
        String thisTimestamp = getTimestamp();
        String thatTimestamp = that.getTimestamp();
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
        String thisBbi2 = getBbi2();
        String thatBbi2 = that.getBbi2();
        if (thisBbi2 == null) {
            if (thatBbi2 != null)
                return false;
        } else if (!thisBbi2.equals(thatBbi2))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so with all three null the result is 31 * (31 * (31 * 1 + 0) + 0)
        // + 0 = 29791.
        return Arrays.hashCode(new Object[]{getTimestamp(), getBbi1(), getBbi2()});
    }

    public final native String getTimestamp();

    public final native void setTimestamp(String v);

    public final native String getBbi1();

    public final native void setBbi1(String v);

    public final native String getBbi2();

    public final native void setBbi2(String v);

}
