/*
 * Holds a single native string field, Data, behind the refnum handle. The no-arg constructor asks
 * __New for a fresh handle, the int constructor wraps one already made, and both register the
 * handle with Seq.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/** BKParams */
public final class BKParams implements Seq.Proxy {
    static {
        Tdk.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public BKParams(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public BKParams() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BKParams").append("{");
        b.append("Data:").append(getData()).append(",");
        // Every field is followed by a comma, so a null Data prints as BKParams{Data:null,}.
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BKParams)) {
            return false;
        }
        BKParams that = (BKParams) o;
        String thisData = getData();
        String thatData = that.getData();
        if (thisData == null) {
            if (thatData != null)
                return false;
        } else if (!thisData.equals(thatData))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // When Data is null, the array holds one null, which hashes as 0, giving 31 * 1 + 0 = 31.
        return Arrays.hashCode(new Object[]{getData()});
    }

    public final native String getData();

    public final native void setData(String v);

}
