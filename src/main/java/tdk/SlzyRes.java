/*
 * Java proxy for a native record of thirteen string fields, each read and written through native
 * getters and setters on the object that refnum names. Construction either creates that object
 * through __New or wraps an existing reference, and both paths register this proxy with go.Seq so
 * the reference is tracked. Loading the class first runs Tdk's initializer, which loads the native
 * library, so no native method here can run before it. equals, hashCode and toString read every
 * field through the same getters, in the same order, so their results follow the native state at
 * the time of the call.
 */
package tdk;

// SlzyRes 识量转易返回序列
public final class SlzyRes implements go.Seq.Proxy {
	static { Tdk.touch(); }
	
	/**
	 * Allocates a fresh native object and tracks it; refnum is final, so this proxy stays bound to
	 * that one reference for its whole lifetime.
	 */
	public SlzyRes() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
	
	/**
	 * Wraps a reference that already exists instead of allocating a new one, and tracks it the
	 * same way as the no-argument constructor.
	 */
	public SlzyRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
	
	public static native int __New();
	
	/**
	 * No Java field stores these values, so every get and every set crosses to the native object
	 * directly.
	 */
	public final native String getTimestamp();
	public final native void setTimestamp(String v);
	
	public final native String getNumber();
	public final native void setNumber(String v);
	
	public final native String getNoColor();
	public final native void setNoColor(String v);
	
	public final native String getNoPositon();
	public final native void setNoPositon(String v);
	
	public final native String getBiaoQing();
	public final native void setBiaoQing(String v);
	
	public final native String getSG();
	public final native void setSG(String v);
	
	public final native String getXG();
	public final native void setXG(String v);
	
	public final native String getSGColor();
	public final native void setSGColor(String v);
	
	public final native String getXGColor();
	public final native void setXGColor(String v);
	
	public final native String getPY();
	public final native void setPY(String v);
	
	public final native String getPYColor();
	public final native void setPYColor(String v);
	
	public final native String getBL();
	public final native void setBL(String v);
	
	public final native String getBLColor();
	public final native void setBLColor(String v);
	
	/**
	 * Compares field by field in declared order and returns at the first mismatch. Each field is
	 * null-safe: two nulls count as equal, but null against a non-null string does not. Each step
	 * makes two native calls, so a full match costs twenty-six.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof SlzyRes)) {
			return false;
		}
		SlzyRes that = (SlzyRes)o;
		java.lang.String thisTimestamp = this.getTimestamp();
		java.lang.String thatTimestamp = that.getTimestamp();
		if (thisTimestamp == null) {
			if (thatTimestamp != null)
				return false;
		} else if (!thisTimestamp.equals(thatTimestamp))
			return false;
		java.lang.String thisNumber = this.getNumber();
		java.lang.String thatNumber = that.getNumber();
		if (thisNumber == null) {
			if (thatNumber != null)
				return false;
		} else if (!thisNumber.equals(thatNumber))
			return false;
		java.lang.String thisNoColor = this.getNoColor();
		java.lang.String thatNoColor = that.getNoColor();
		if (thisNoColor == null) {
			if (thatNoColor != null)
				return false;
		} else if (!thisNoColor.equals(thatNoColor))
			return false;
		java.lang.String thisNoPositon = this.getNoPositon();
		java.lang.String thatNoPositon = that.getNoPositon();
		if (thisNoPositon == null) {
			if (thatNoPositon != null)
				return false;
		} else if (!thisNoPositon.equals(thatNoPositon))
			return false;
		java.lang.String thisBiaoQing = this.getBiaoQing();
		java.lang.String thatBiaoQing = that.getBiaoQing();
		if (thisBiaoQing == null) {
			if (thatBiaoQing != null)
				return false;
		} else if (!thisBiaoQing.equals(thatBiaoQing))
			return false;
		java.lang.String thisSG = this.getSG();
		java.lang.String thatSG = that.getSG();
		if (thisSG == null) {
			if (thatSG != null)
				return false;
		} else if (!thisSG.equals(thatSG))
			return false;
		java.lang.String thisXG = this.getXG();
		java.lang.String thatXG = that.getXG();
		if (thisXG == null) {
			if (thatXG != null)
				return false;
		} else if (!thisXG.equals(thatXG))
			return false;
		java.lang.String thisSGColor = this.getSGColor();
		java.lang.String thatSGColor = that.getSGColor();
		if (thisSGColor == null) {
			if (thatSGColor != null)
				return false;
		} else if (!thisSGColor.equals(thatSGColor))
			return false;
		java.lang.String thisXGColor = this.getXGColor();
		java.lang.String thatXGColor = that.getXGColor();
		if (thisXGColor == null) {
			if (thatXGColor != null)
				return false;
		} else if (!thisXGColor.equals(thatXGColor))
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

	/**
	 * Builds the hash from the same thirteen fields that equals compares, so equal objects hash
	 * alike; a null field contributes 0 to the Arrays.hashCode sum.
	 */
	@Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getNumber(), getNoColor(), getNoPositon(), getBiaoQing(), getSG(), getXG(), getSGColor(), getXGColor(), getPY(), getPYColor(), getBL(), getBLColor()});
	}

	/**
	 * Every field is followed by a comma, including the last, and a null field prints as the text
	 * null, giving output such as SlzyRes{Timestamp:null,...,BLColor:null,}.
	 */
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("SlzyRes").append("{");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("Number:").append(getNumber()).append(",");
		b.append("NoColor:").append(getNoColor()).append(",");
		b.append("NoPositon:").append(getNoPositon()).append(",");
		b.append("BiaoQing:").append(getBiaoQing()).append(",");
		b.append("SG:").append(getSG()).append(",");
		b.append("XG:").append(getXG()).append(",");
		b.append("SGColor:").append(getSGColor()).append(",");
		b.append("XGColor:").append(getXGColor()).append(",");
		b.append("PY:").append(getPY()).append(",");
		b.append("PYColor:").append(getPYColor()).append(",");
		b.append("BL:").append(getBL()).append(",");
		b.append("BLColor:").append(getBLColor()).append(",");
		return b.append("}").toString();
	}

        /**
         * Adds a reference through go.Seq before handing out the number, so the receiver holds its
         * own count on the native object.
         */
        @Override
        public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        public final int refnum;
}
