/*
 * Proxy for a native record that pairs a long Timestamp with a string BK, reached through refnum.
 * Equality and hashing compare the current native values, not the handle.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/** BKRes */
public final class BKRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        // Tells Seq of one more reference to this handle and returns the same refnum so the caller
        // can pass the number on.
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public BKRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public BKRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BKRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("BK:").append(getBK()).append(",");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BKRes)) {
            return false;
        }
        BKRes that = (BKRes) o;
        long thisTimestamp = getTimestamp();
        long thatTimestamp = that.getTimestamp();
        // The timestamp is a primitive, so it is compared numerically; only BK needs the
        // null-aware check below.
        if (thisTimestamp != thatTimestamp)
            return false;
        String thisBK = getBK();
        String thatBK = that.getBK();
        if (thisBK == null) {
            if (thatBK != null)
                return false;
        } else if (!thisBK.equals(thatBK))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Timestamp is boxed to Long before hashing; for Timestamp 5 and BK null the result is 31
        // * (31 * 1 + 5) + 0 = 1116.
        return Arrays.hashCode(new Object[]{getTimestamp(), getBK()});
    }

    public final native long getTimestamp();

    public final native void setTimestamp(long v);

    public final native String getBK();

    public final native void setBK(String v);

}
