/*
 * Proxy for a native record of a long Timestamp and three double values, B1, B2 and B3, reached
 * through refnum. All four values are primitives, so equals needs no null handling. It compares
 * each pair with != in the order Timestamp, B1, B2, B3 and returns at the first mismatch.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/** BandRes */
public final class BandRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public BandRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public BandRes() {
        // __New creates the native record and returns its handle, and tracking then registers this
        // proxy under that number.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BandRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("B1:").append(getB1()).append(",");
        b.append("B2:").append(getB2()).append(",");
        b.append("B3:").append(getB3()).append(",");
        // Produces text such as BandRes{Timestamp:1,B1:2.0,B2:3.0,B3:4.0,}, with the doubles
        // formatted by StringBuilder.
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BandRes)) {
            return false;
        }
        BandRes that = (BandRes) o;
        long thisTimestamp = getTimestamp();
        long thatTimestamp = that.getTimestamp();
        if (thisTimestamp != thatTimestamp)
            return false;
        double thisB1 = getB1();
        double thatB1 = that.getB1();
        if (thisB1 != thatB1)
            return false;
        double thisB2 = getB2();
        double thatB2 = that.getB2();
        if (thisB2 != thatB2)
            return false;
        double thisB3 = getB3();
        double thatB3 = that.getB3();
        if (thisB3 != thatB3)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each value is boxed before hashing, Timestamp to Long and the bands to Double, so the
        // result follows the Long and Double hash rules rather than the raw numbers.
        return Arrays.hashCode(new Object[]{getTimestamp(), getB1(), getB2(), getB3()});
    }

    public final native long getTimestamp();

    public final native void setTimestamp(long v);

    public final native double getB1();

    public final native void setB1(double v);

    public final native double getB2();

    public final native void setB2(double v);

    public final native double getB3();

    public final native void setB3(double v);

}
