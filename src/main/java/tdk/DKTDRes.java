/*
 * Wraps a native record with one string, Date, reached through an int reference number. It is
 * registered with go.Seq on construction, and equality, hashing and text output use Date alone.
 */
package tdk;

public final class DKTDRes implements go.Seq.Proxy
{
	static {
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
		go.Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Adopts a reference number that already exists; it does not create a record.
	 */
	public DKTDRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public final native String getDate();
	public final native void setDate(String v);

	public DKTDRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	@Override public boolean equals(Object o) {
		// Equal when both Date strings match, or when both are null.
		if (o == null || !(o instanceof DKTDRes)) {
			return false;
		}
		DKTDRes that = (DKTDRes)o;
		String thisDate = this.getDate();
		String thatDate = that.getDate();
		if (thisDate == null) {
			if (thatDate != null) {
				return false;
			}
		} else if (!thisDate.equals(thatDate)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Gives 31 plus the hash of Date, or 31 when Date is null.
		return java.util.Arrays.hashCode(new Object[] {this.getDate()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DKTDRes").append("{");
		b.append("Date:").append(this.getDate()).append(",");
		return b.append("}").toString();
	}
}
