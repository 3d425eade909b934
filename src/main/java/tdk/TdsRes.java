/*
 * Java proxy for a native record holding a single string timestamp, reached through a native
 * getter and setter on the object refnum names and registered with go.Seq on construction.
 */
package tdk;

// TdsRes 后台通用时间序列
public final class TdsRes implements go.Seq.Proxy {
	static { Tdk.touch(); }
	
	public TdsRes() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
	
	public TdsRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
	
	public static native int __New();
	
	// Timestamp 当前时间
	public final native String getTimestamp();
	public final native void setTimestamp(String v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof TdsRes)) {
			return false;
		}
		TdsRes that = (TdsRes)o;
		String thisTimestamp = this.getTimestamp();
		String thatTimestamp = that.getTimestamp();
		// Two null timestamps count as equal.
		if (thisTimestamp == null) {
			if (thatTimestamp != null)
				return false;
		} else if (!thisTimestamp.equals(thatTimestamp))
			return false;
		return true;
	}

	@Override public int hashCode() {
		// The hash is 31 plus the timestamp's hash, or 31 when the timestamp is null.
		return java.util.Arrays.hashCode(new Object[] {getTimestamp()});
	}

	/**
	 * Prints, for example, TdsRes{Timestamp:null,} when unset, keeping the trailing comma.
	 */
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("TdsRes").append("{");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		return b.append("}").toString();
	}

        @Override
        public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        public final int refnum;
}
