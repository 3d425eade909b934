/*
 * Java proxy for a native record of nine string fields, a timestamp followed by four value and
 * colour pairs, each read and written through native accessors on the object refnum names. Loading
 * the class runs Tdk's initializer first. Both constructors register the reference with go.Seq,
 * one after allocating through __New and one after taking a reference that already exists. equals,
 * hashCode and toString walk the fields in the same declared order, and they stay consistent only
 * while all three list the same fields.
 */
package tdk;

// XblRes 细波浪
public final class XblRes implements go.Seq.Proxy {
	static { Tdk.touch(); }
	
	/**
	 * Allocates a native object; because refnum is final, this proxy stays bound to that object
	 * for good.
	 */
	public XblRes() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
	
	public XblRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
	
	public static native int __New();
	
	// Timestamp 时间戳
	public final native String getTimestamp();
	public final native void setTimestamp(String v);
	
	// PY 平移
	public final native String getPY();
	public final native void setPY(String v);
	
	// PYColor 平移颜色
	public final native String getPYColor();
	public final native void setPYColor(String v);
	
	// SG 上线
	public final native String getSG();
	public final native void setSG(String v);
	
	// SGColor 上线颜色
	public final native String getSGColor();
	public final native void setSGColor(String v);
	
	// XG 下限
	public final native String getXG();
	public final native void setXG(String v);
	
	// XGColor 下限颜色
	public final native String getXGColor();
	public final native void setXGColor(String v);
	
	// BL 背离
	public final native String getBL();
	public final native void setBL(String v);
	
	// BLColor 背离颜色
	public final native String getBLColor();
	public final native void setBLColor(String v);
	
	/**
	 * Null-safe per field and short-circuiting: the first differing field, checked in declared
	 * order from Timestamp to BLColor, returns false without reading the rest.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof XblRes)) {
			return false;
		}
		XblRes that = (XblRes)o;
		java.lang.String thisTimestamp = this.getTimestamp();
		java.lang.String thatTimestamp = that.getTimestamp();
		if (thisTimestamp == null) {
			if (thatTimestamp != null)
				return false;
		} else if (!thisTimestamp.equals(thatTimestamp))
			return false;
		java.lang.String thisPY = this.getPY();
		java.lang.String thatPY = that.getPY();
		if (thisPY == null) {
			if (thatPY != null)
				return false;
		} else if (!thisPY.equals(thatPY))
			return false;
		java.lang.String thisPYColor = this.getPYColor();
		java.lang.String thatPYColor = that.getPYColor();
		if (thisPYColor == null) {
			if (thatPYColor != null)
				return false;
		} else if (!thisPYColor.equals(thatPYColor))
			return false;
		java.lang.String thisSG = this.getSG();
		java.lang.String thatSG = that.getSG();
		if (thisSG == null) {
			if (thatSG != null)
				return false;
		} else if (!thisSG.equals(thatSG))
			return false;
		java.lang.String thisSGColor = this.getSGColor();
		java.lang.String thatSGColor = that.getSGColor();
		if (thisSGColor == null) {
			if (thatSGColor != null)
				return false;
		} else if (!thisSGColor.equals(thatSGColor))
			return false;
		java.lang.String thisXG = this.getXG();
		java.lang.String thatXG = that.getXG();
		if (thisXG == null) {
			if (thatXG != null)
				return false;
		} else if (!thisXG.equals(thatXG))
			return false;
		java.lang.String thisXGColor = this.getXGColor();
		java.lang.String thatXGColor = that.getXGColor();
		if (thisXGColor == null) {
			if (thatXGColor != null)
				return false;
		} else if (!thisXGColor.equals(thatXGColor))
			return false;
		java.lang.String thisBL = this.getBL();
		java.lang.String thatBL = that.getBL();
		if (thisBL == null) {
			if (thatBL != null)
				return false;
		} else if (!thisBL.equals(thatBL))
			return false;
		java.lang.String thisBLColor = this.getBLColor();
		java.lang.String thatBLColor = that.getBLColor();
		if (thisBLColor == null) {
			if (thatBLColor != null)
				return false;
		} else if (!thisBLColor.equals(thatBLColor))
			return false;
		return true;
	}

	@Override public int hashCode() {
		// Hashes the nine fields that equals compares, so equal proxies hash equal; null fields
		// add 0 to the sum.
		return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getPY(), getPYColor(), getSG(), getSGColor(), getXG(), getXGColor(), getBL(), getBLColor()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("XblRes").append("{");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("PY:").append(getPY()).append(",");
		b.append("PYColor:").append(getPYColor()).append(",");
		b.append("SG:").append(getSG()).append(",");
		b.append("SGColor:").append(getSGColor()).append(",");
		b.append("XG:").append(getXG()).append(",");
		b.append("XGColor:").append(getXGColor()).append(",");
		b.append("BL:").append(getBL()).append(",");
		b.append("BLColor:").append(getBLColor()).append(",");
		// Closes with a trailing comma before the brace, as in ...,BLColor:null,}.
		return b.append("}").toString();
	}

        @Override
        public final int incRefnum() {
            // Counts one more reference before handing out the number.
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        public final int refnum;
}
