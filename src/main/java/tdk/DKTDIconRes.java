/*
 * Wraps a native record with a single string, Color, reached through an int reference number. It
 * is registered with go.Seq on construction, and equality, hashing and text output use Color
 * alone.
 */
package tdk;

public final class DKTDIconRes implements go.Seq.Proxy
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
	 * Adopts a reference number that already exists.
	 */
	public DKTDIconRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public final native String getColor();
	public final native void setColor(String v);

	public DKTDIconRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	@Override public boolean equals(Object o) {
		// Two instances are equal when their Color strings match exactly, or when both are null.
		if (o == null || !(o instanceof DKTDIconRes)) {
			return false;
		}
		DKTDIconRes that = (DKTDIconRes)o;
		String thisColor = this.getColor();
		String thatColor = that.getColor();
		if (thisColor == null) {
			if (thatColor != null) {
				return false;
			}
		} else if (!thisColor.equals(thatColor)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Gives 31 plus the hash of Color, or 31 when Color is null.
		return java.util.Arrays.hashCode(new Object[] {this.getColor()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DKTDIconRes").append("{");
		b.append("Color:").append(this.getColor()).append(",");
		return b.append("}").toString();
	}
}
