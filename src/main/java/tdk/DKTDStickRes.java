/*
 * Wraps a native record, addressed by an int reference number, that holds three strings (High,
 * Low, Color) and two longs (Width, Type). Every accessor is native. The constructors register the
 * wrapper with go.Seq. equals, hashCode and toString all use the order High, Low, Color, Width,
 * Type.
 */
package tdk;

public final class DKTDStickRes implements go.Seq.Proxy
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
	public DKTDStickRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public final native String getColor();
	public final native void setColor(String v);

	/**
	 * Gets a new record number from __New, then tracks it.
	 */
	public DKTDStickRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	public final native String getHigh();
	public final native void setHigh(String v);

	public final native String getLow();
	public final native void setLow(String v);

	public final native long getType();
	public final native void setType(long v);

	public final native long getWidth();
	public final native void setWidth(long v);

	@Override public boolean equals(Object o) {
		// Strings are compared first and longs last. The method returns false at the first
		// mismatch, and null matches only null.
		if (o == null || !(o instanceof DKTDStickRes)) {
			return false;
		}
		DKTDStickRes that = (DKTDStickRes)o;
		// High and Low are compared as text, so "2" and "2.0" differ.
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
		String thisColor = this.getColor();
		String thatColor = that.getColor();
		if (thisColor == null) {
			if (thatColor != null) {
				return false;
			}
		} else if (!thisColor.equals(thatColor)) {
			return false;
		}
		// Width and Type must be exactly equal as longs.
		if (this.getWidth() != that.getWidth()) {
			return false;
		}
		if (this.getType() != that.getType()) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Width and Type are boxed into Long here. The order matches equals, so equal instances
		// hash alike.
		return java.util.Arrays.hashCode(new Object[] {this.getHigh(), this.getLow(), this.getColor(), this.getWidth(), this.getType()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DKTDStickRes").append("{");
		b.append("High:").append(this.getHigh()).append(",");
		b.append("Low:").append(this.getLow()).append(",");
		b.append("Color:").append(this.getColor()).append(",");
		b.append("Width:").append(this.getWidth()).append(",");
		b.append("Type:").append(this.getType()).append(",");
		return b.append("}").toString();
	}
}
