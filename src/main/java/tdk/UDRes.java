/*
 * Java proxy for a native pair of long counts, Down and Up, read and written through native
 * accessors; construction allocates or wraps a reference and registers it with go.Seq.
 */
package tdk;

// UDRes 上下返回序列
public final class UDRes implements go.Seq.Proxy {
	static { Tdk.touch(); }
	
	public UDRes() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
	
	public UDRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
	
	public static native int __New();
	
	// Down 下
	public final native long getDown();
	public final native void setDown(long v);
	
	// Up 上
	public final native long getUp();
	public final native void setUp(long v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof UDRes)) {
			return false;
		}
		UDRes that = (UDRes)o;
		// Down is checked first, and a mismatch there returns without reading Up.
		if (this.getDown() != that.getDown()) {
			return false;
		}
		if (this.getUp() != that.getUp()) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Boxes both longs; for example, Down 0 and Up 0 give 31 * (31 * 1 + 0) + 0 = 961.
		return java.util.Arrays.hashCode(new Object[] {getDown(), getUp()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("UDRes").append("{");
		b.append("Down:").append(getDown()).append(",");
		b.append("Up:").append(getUp()).append(",");
		return b.append("}").toString();
	}

        @Override
        public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        public final int refnum;
}
