/*
 * Proxy for a native record of three string bias values, Bias1, Bias2 and Bias3, plus a string
 * Timestamp, all reached through refnum. The constructors register the handle with Seq. The Object
 * methods read every field through native getters on each call, so their results follow the
 * current native state.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/** BiasRes */
public final class BiasRes implements Seq.Proxy {
    static {
        // Calls Tdk.touch during class initialization, ahead of any native method of this class.
        Tdk.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public BiasRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public BiasRes() {
        // __New supplies a fresh handle, which is tracked just like one passed to the int
        // constructor.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BiasRes").append("{");
        b.append("Bias1:").append(getBias1()).append(",");
        b.append("Bias2:").append(getBias2()).append(",");
        b.append("Bias3:").append(getBias3()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        // Timestamp prints last, for example BiasRes{Bias1:a,Bias2:b,Bias3:c,Timestamp:t,}.
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BiasRes)) {
            return false;
        }
        BiasRes that = (BiasRes) o;
        // Bias values are compared as text, so "1.0" and "1" are unequal even if they denote the
        // same number.
        String thisBias1 = getBias1();
        String thatBias1 = that.getBias1();
        if (thisBias1 == null) {
            if (thatBias1 != null)
                return false;
        } else if (!thisBias1.equals(thatBias1))
            return false;
        String thisBias2 = getBias2();
        String thatBias2 = that.getBias2();
        if (thisBias2 == null) {
            if (thatBias2 != null)
                return false;
        } else if (!thisBias2.equals(thatBias2))
            return false;
        String thisBias3 = getBias3();
        String thatBias3 = that.getBias3();
        if (thisBias3 == null) {
            if (thatBias3 != null)
                return false;
        } else if (!thisBias3.equals(thatBias3))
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
        // The hash order matches the equals order, Bias1 through Bias3 and then Timestamp; with
        // all four null the result is 31^4 = 923521.
        return Arrays.hashCode(new Object[]{getBias1(), getBias2(), getBias3(), getTimestamp()});
    }

    public final native String getBias1();

    public final native void setBias1(String v);

    public final native String getBias2();

    public final native void setBias2(String v);

    public final native String getBias3();

    public final native void setBias3(String v);

    public final native String getTimestamp();

    public final native void setTimestamp(String v);

}
