/*
 * Wraps a native record of four strings, ColorUp, ColorDown, High and Low, addressed by an int
 * reference number. High and Low are strings, not numbers. Every accessor is a native call. The
 * constructors register the wrapper with go.Seq. equals, hashCode and toString all use the order
 * ColorUp, ColorDown, High, Low.
 */
package tdk;

public final class DKTDPartRes implements go.Seq.Proxy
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
	 * Wraps a reference number that already exists and tracks it.
	 */
	public DKTDPartRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public final native String getColorDown();
	public final native void setColorDown(String v);

	public final native String getColorUp();
	public final native void setColorUp(String v);

	/**
	 * Gets a new record number from __New, then tracks it.
	 */
	public DKTDPartRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	public final native String getHigh();
	public final native void setHigh(String v);

	public final native String getLow();
	public final native void setLow(String v);

	@Override public boolean equals(Object o) {
		// Compares the four fields in order and stops at the first mismatch. Null matches only
		// null.
		if (o == null || !(o instanceof DKTDPartRes)) {
			return false;
		}
		DKTDPartRes that = (DKTDPartRes)o;
		String thisColorUp = this.getColorUp();
		String thatColorUp = that.getColorUp();
		if (thisColorUp == null) {
			if (thatColorUp != null) {
				return false;
			}
		} else if (!thisColorUp.equals(thatColorUp)) {
			return false;
		}
		String thisColorDown = this.getColorDown();
		String thatColorDown = that.getColorDown();
		if (thisColorDown == null) {
			if (thatColorDown != null) {
				return false;
			}
		} else if (!thisColorDown.equals(thatColorDown)) {
			return false;
		}
		// High and Low are compared as text, so "1.0" and "1" count as different.
		String thisHigh = this.getHigh();
		String thatHigh = that.getHigh();
		if (thisHigh == null) {
			if (thatHigh != null) {
				return false;
			}
		} else if (!thisHigh.equals(thatHigh)) {
			return false;
		}
		String thisLow = this.getLow();
		String thatLow = that.getLow();
		if (thisLow == null) {
			if (thatLow != null) {
				return false;
			}
		} else if (!thisLow.equals(thatLow)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Uses the equals order, so equal instances hash alike.
		return java.util.Arrays.hashCode(new Object[] {this.getColorUp(), this.getColorDown(), this.getHigh(), this.getLow()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DKTDPartRes").append("{");
		// For example, with every field null the output is
		// DKTDPartRes{ColorUp:null,ColorDown:null,High:null,Low:null,}.
		b.append("ColorUp:").append(this.getColorUp()).append(",");
		b.append("ColorDown:").append(this.getColorDown()).append(",");
		b.append("High:").append(this.getHigh()).append(",");
		b.append("Low:").append(this.getLow()).append(",");
		return b.append("}").toString();
	}
}
