/*
 * Wraps a native record that exposes no fields, so the wrapper holds only its reference number.
 * Any DFH equals any other DFH, and all of them share one hash.
 */
package tdk;

public final class DFH implements go.Seq.Proxy
{
	static {
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
		go.Seq.incGoRef(refnum, this);
		return refnum;
	}

	public DFH(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public DFH() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	@Override public boolean equals(Object o) {
		// Any non-null DFH is equal to this one, whatever its reference number.
		if (o == null || !(o instanceof DFH)) {
			return false;
		}
		DFH that = (DFH)o;
		return true;
	}

	@Override public int hashCode() {
		// Arrays.hashCode of an empty array is 1, so every instance hashes to 1.
		return java.util.Arrays.hashCode(new Object[] {});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DFH").append("{");
		return b.append("}").toString();
	}
}
