/*
 * Wraps a native record that exposes no fields, so it holds only a reference number registered
 * with go.Seq. Every instance is equal to every other instance and prints as DKTDDOWN{}.
 */
package tdk;

public final class DKTDDOWN implements go.Seq.Proxy
{
	static {
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
		go.Seq.incGoRef(refnum, this);
		return refnum;
	}

	public DKTDDOWN(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public DKTDDOWN() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	@Override public boolean equals(Object o) {
		// Any non-null DKTDDOWN counts as equal, whatever its reference number.
		if (o == null || !(o instanceof DKTDDOWN)) {
			return false;
		}
		DKTDDOWN that = (DKTDDOWN)o;
		return true;
	}

	@Override public int hashCode() {
		// An empty array hashes to 1, so every instance has hash 1.
		return java.util.Arrays.hashCode(new Object[] {});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DKTDDOWN").append("{");
		return b.append("}").toString();
	}
}
