/*
 * Proxy for a native record of thirteen string fields reached through refnum. There is a Value and
 * a Color for each of the names Dqss, Dqxd and Dqzd, the same six for Cqss, Cqxd and Cqzd, and a
 * ZX field. The proxy keeps no copy of any of them, and every getter and setter crosses into
 * native code. toString and hashCode each read all thirteen fields, and equals reads up to
 * twenty-six.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/** BdczRes */
public final class BdczRes implements Seq.Proxy {
    static {
        // The static initializer calls Tdk.touch once, before the first instance or native call of
        // this class.
        Tdk.touch();
    }

    /**
     * The handle this proxy stands for; it is final, so a proxy stays tied to one handle for its
     * whole life.
     */
    public final int refnum;

    @Override
    public final int incRefnum() {
        // Registers one more reference with Seq for this handle before returning the number to the
        // caller.
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public BdczRes(int refnum) {
        this.refnum = refnum;
        // Both constructors register, so every BdczRes, adopted or freshly created, is known to
        // Seq.
        Seq.trackGoRef(refnum, this);
    }

    public BdczRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BdczRes").append("{");
        b.append("DqssValue:").append(getDqssValue()).append(",");
        b.append("DqxdValue:").append(getDqxdValue()).append(",");
        b.append("DqzdValue:").append(getDqzdValue()).append(",");
        b.append("DqssColor:").append(getDqssColor()).append(",");
        b.append("DqxdColor:").append(getDqxdColor()).append(",");
        b.append("DqzdColor:").append(getDqzdColor()).append(",");
        b.append("CqssValue:").append(getCqssValue()).append(",");
        b.append("CqxdValue:").append(getCqxdValue()).append(",");
        b.append("CqzdValue:").append(getCqzdValue()).append(",");
        b.append("CqssColor:").append(getCqssColor()).append(",");
        b.append("CqxdColor:").append(getCqxdColor()).append(",");
        b.append("CqzdColor:").append(getCqzdColor()).append(",");
        b.append("ZX:").append(getZX()).append(",");
        // Output lists all thirteen fields in a fixed order: Dq values, Dq colors, Cq values, Cq
        // colors, then ZX. Each field has a trailing comma, and a null field prints as null.
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BdczRes)) {
            return false;
        }
        BdczRes that = (BdczRes) o;
        // The comparison walks the fields in the same order as toString. Each field uses the same
        // null-aware rule: null matches only null, and otherwise String.equals decides.
        String thisDqssValue = getDqssValue();
        String thatDqssValue = that.getDqssValue();
        if (thisDqssValue == null) {
            if (thatDqssValue != null)
                return false;
        } else if (!thisDqssValue.equals(thatDqssValue))
            return false;
        String thisDqxdValue = getDqxdValue();
        String thatDqxdValue = that.getDqxdValue();
        if (thisDqxdValue == null) {
            if (thatDqxdValue != null)
                return false;
        } else if (!thisDqxdValue.equals(thatDqxdValue))
            return false;
        String thisDqzdValue = getDqzdValue();
        String thatDqzdValue = that.getDqzdValue();
        if (thisDqzdValue == null) {
            if (thatDqzdValue != null)
                return false;
        } else if (!thisDqzdValue.equals(thatDqzdValue))
            return false;
        // Colors are compared as plain strings too, so two records with the same values but
        // different color text are not equal.
        String thisDqssColor = getDqssColor();
        String thatDqssColor = that.getDqssColor();
        if (thisDqssColor == null) {
            if (thatDqssColor != null)
                return false;
        } else if (!thisDqssColor.equals(thatDqssColor))
            return false;
        String thisDqxdColor = getDqxdColor();
        String thatDqxdColor = that.getDqxdColor();
        if (thisDqxdColor == null) {
            if (thatDqxdColor != null)
                return false;
        } else if (!thisDqxdColor.equals(thatDqxdColor))
            return false;
        String thisDqzdColor = getDqzdColor();
        String thatDqzdColor = that.getDqzdColor();
        if (thisDqzdColor == null) {
            if (thatDqzdColor != null)
                return false;
        } else if (!thisDqzdColor.equals(thatDqzdColor))
            return false;
        // The Cq group repeats the Dq checks field for field, and a difference in any one of them
        // returns false without reading the rest.
        String thisCqssValue = getCqssValue();
        String thatCqssValue = that.getCqssValue();
        if (thisCqssValue == null) {
            if (thatCqssValue != null)
                return false;
        } else if (!thisCqssValue.equals(thatCqssValue))
            return false;
        String thisCqxdValue = getCqxdValue();
        String thatCqxdValue = that.getCqxdValue();
        if (thisCqxdValue == null) {
            if (thatCqxdValue != null)
                return false;
        } else if (!thisCqxdValue.equals(thatCqxdValue))
            return false;
        String thisCqzdValue = getCqzdValue();
        String thatCqzdValue = that.getCqzdValue();
        if (thisCqzdValue == null) {
            if (thatCqzdValue != null)
                return false;
        } else if (!thisCqzdValue.equals(thatCqzdValue))
            return false;
        String thisCqssColor = getCqssColor();
        String thatCqssColor = that.getCqssColor();
        if (thisCqssColor == null) {
            if (thatCqssColor != null)
                return false;
        } else if (!thisCqssColor.equals(thatCqssColor))
            return false;
        String thisCqxdColor = getCqxdColor();
        String thatCqxdColor = that.getCqxdColor();
        if (thisCqxdColor == null) {
            if (thatCqxdColor != null)
                return false;
        } else if (!thisCqxdColor.equals(thatCqxdColor))
            return false;
        String thisCqzdColor = getCqzdColor();
        String thatCqzdColor = that.getCqzdColor();
        if (thisCqzdColor == null) {
            if (thatCqzdColor != null)
                return false;
        } else if (!thisCqzdColor.equals(thatCqzdColor))
            return false;
        // ZX is compared last, so reaching the final return means all thirteen pairs matched.
        String thisZX = getZX();
        String thatZX = that.getZX();
        if (thisZX == null) {
            if (thatZX != null)
                return false;
        } else if (!thisZX.equals(thatZX))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The thirteen values are hashed in toString order, with null as 0. Equal records hold
        // equal strings in each slot, so they also get equal hashes.
        return Arrays.hashCode(new Object[]{getDqssValue(), getDqxdValue(), getDqzdValue(), getDqssColor(), getDqxdColor(), getDqzdColor(), getCqssValue(), getCqxdValue(), getCqzdValue(), getCqssColor(), getCqxdColor(), getCqzdColor(), getZX()});
    }

    /**
     * Each field has a getter and a setter, and both go straight to native code with no Java-side
     * field, so the results of equals and hashCode can change after any setter call.
     */
    public final native String getDqssValue();

    public final native void setDqssValue(String v);

    public final native String getDqxdValue();

    public final native void setDqxdValue(String v);

    public final native String getDqzdValue();

    public final native void setDqzdValue(String v);

    public final native String getDqssColor();

    public final native void setDqssColor(String v);

    public final native String getDqxdColor();

    public final native void setDqxdColor(String v);

    public final native String getDqzdColor();

    public final native void setDqzdColor(String v);

    public final native String getCqssValue();

    public final native void setCqssValue(String v);

    public final native String getCqxdValue();

    public final native void setCqxdValue(String v);

    public final native String getCqzdValue();

    public final native void setCqzdValue(String v);

    public final native String getCqssColor();

    public final native void setCqssColor(String v);

    public final native String getCqxdColor();

    public final native void setCqxdColor(String v);

    public final native String getCqzdColor();

    public final native void setCqzdColor(String v);

    public final native String getZX();

    public final native void setZX(String v);

}
