/*
 * Java proxy for a native record of five string fields, Rl, Sl, Sl_pt, Rl_pt and Time, each
 * reached through native accessors on the object refnum names. The class initializer defers to Tdk
 * so the native library is loaded first. Construction either allocates through __New or wraps a
 * given reference, and both register it with go.Seq. equals, hashCode and toString read the same
 * five fields in the same order.
 */
package tdk;

// TltRes 套利通返回序列
public final class TLTRes implements go.Seq.Proxy {
	static { Tdk.touch(); }
	
	public TLTRes() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
	
	public TLTRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
	
	public static native int __New();
	
	public final native String getRl();
	public final native void setRl(String v);
	
	public final native String getSl();
	public final native void setSl(String v);
	
	public final native String getSl_pt();
	public final native void setSl_pt(String v);
	
	public final native String getRl_pt();
	public final native void setRl_pt(String v);
	
	public final native String getTime();
	public final native void setTime(String v);
	
	/**
	 * Null-safe per field, so two nulls match but null against a string does not; it stops at the
	 * first differing field, in declared order.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof TLTRes)) {
			return false;
		}
		TLTRes that = (TLTRes)o;
		String thisRl = this.getRl();
		String thatRl = that.getRl();
		if (thisRl == null) {
			if (thatRl != null)
				return false;
		} else if (!thisRl.equals(thatRl))
			return false;
		String thisSl = this.getSl();
		String thatSl = that.getSl();
		if (thisSl == null) {
			if (thatSl != null)
				return false;
		} else if (!thisSl.equals(thatSl))
			return false;
		String thisSl_pt = this.getSl_pt();
		String thatSl_pt = that.getSl_pt();
		if (thisSl_pt == null) {
			if (thatSl_pt != null)
				return false;
		} else if (!thisSl_pt.equals(thatSl_pt))
			return false;
		String thisRl_pt = this.getRl_pt();
		String thatRl_pt = that.getRl_pt();
		if (thisRl_pt == null) {
			if (thatRl_pt != null)
				return false;
		} else if (!thisRl_pt.equals(thatRl_pt))
			return false;
		String thisTime = this.getTime();
		String thatTime = that.getTime();
		if (thisTime == null) {
			if (thatTime != null)
				return false;
		} else if (!thisTime.equals(thatTime))
			return false;
		return true;
	}

	@Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {getRl(), getSl(), getSl_pt(), getRl_pt(), getTime()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("TLTRes").append("{");
		b.append("Rl:").append(getRl()).append(",");
		b.append("Sl:").append(getSl()).append(",");
		b.append("Sl_pt:").append(getSl_pt()).append(",");
		b.append("Rl_pt:").append(getRl_pt()).append(",");
		b.append("Time:").append(getTime()).append(",");
		// The output keeps a comma after the last field, for example
		// TLTRes{Rl:a,Sl:b,Sl_pt:c,Rl_pt:d,Time:e,}.
		return b.append("}").toString();
	}

        @Override
        public final int incRefnum() {
            // Raises the count before returning the number, so the caller's copy is counted
            // separately.
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        public final int refnum;
}
