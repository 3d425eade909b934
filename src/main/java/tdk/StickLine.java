/*
 * Java proxy for a native record with one string field, Color, read and written through native
 * accessors on the object refnum names; the constructors allocate or wrap a reference and register
 * it with go.Seq.
 */
package tdk;

// StickLine 棒线图
public final class StickLine implements go.Seq.Proxy {
	static { Tdk.touch(); }
	
	public StickLine() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
	
	public StickLine(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
	
	public static native int __New();
	
	// Color 颜色
	public final native String getColor();
	public final native void setColor(String v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof StickLine)) {
			return false;
		}
		StickLine that = (StickLine)o;
		java.lang.String thisColor = this.getColor();
		java.lang.String thatColor = that.getColor();
		if (thisColor == null) {
			if (thatColor != null)
				return false;
		} else if (!thisColor.equals(thatColor))
			return false;
		return true;
	}

	@Override public int hashCode() {
		// With a null color the hash is 31, since Arrays.hashCode starts at 1 and computes 31 * 1
		// + 0.
		return java.util.Arrays.hashCode(new Object[] {getColor()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("StickLine").append("{");
		b.append("Color:").append(getColor()).append(",");
		return b.append("}").toString();
	}

        @Override
        public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        public final int refnum;
}
