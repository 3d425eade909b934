/*
 * Proxy for a native record of Upper, Middle and Lower string values plus a string Timestamp,
 * reached through refnum. Either constructor registers the handle with Seq, and the getters and
 * setters go straight to native code. toString, equals and hashCode are built from the four getter
 * results in the order Upper, Middle, Lower, Timestamp.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/** BollItem */
public final class BollItem implements Seq.Proxy {
    static {
        Tdk.touch();
    }

    /**
     * Set once at construction, either from the caller or from __New.
     */
    public final int refnum;

    @Override
    public final int incRefnum() {
        // Reports one more reference to Seq, then returns the unchanged handle.
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public BollItem(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public BollItem() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BollItem").append("{");
        b.append("Upper:").append(getUpper()).append(",");
        b.append("Middle:").append(getMiddle()).append(",");
        b.append("Lower:").append(getLower()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        // A record with Upper set to u and the other fields null prints as
        // BollItem{Upper:u,Middle:null,Lower:null,Timestamp:null,}.
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BollItem)) {
            return false;
        }
        // Only the field values matter, not refnum, so proxies with different refnums compare
        // equal when their four strings match.
        BollItem that = (BollItem) o;
        String thisUpper = getUpper();
        String thatUpper = that.getUpper();
        if (thisUpper == null) {
            if (thatUpper != null)
                return false;
        } else if (!thisUpper.equals(thatUpper))
            return false;
        String thisMiddle = getMiddle();
        String thatMiddle = that.getMiddle();
        if (thisMiddle == null) {
            if (thatMiddle != null)
                return false;
        } else if (!thisMiddle.equals(thatMiddle))
            return false;
        String thisLower = getLower();
        String thatLower = that.getLower();
        if (thisLower == null) {
            if (thatLower != null)
                return false;
        } else if (!thisLower.equals(thatLower))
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
        // Null slots hash as 0. With only Upper set to a string whose hash is h, the result is (31
        // + h) * 29791, with int overflow wrapping.
        return Arrays.hashCode(new Object[]{getUpper(), getMiddle(), getLower(), getTimestamp()});
    }

    public final native String getUpper();

    public final native void setUpper(String v);

    public final native String getMiddle();

    public final native void setMiddle(String v);

    public final native String getLower();

    public final native void setLower(String v);

    public final native String getTimestamp();

    public final native void setTimestamp(String v);

}
