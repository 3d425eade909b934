/*
 * Wraps a native record, addressed by an int reference number, that mixes types: a Date string,
 * two doubles P1 and P2, a Color string, and three longs B, F and C. Every getter and setter is a
 * native call. The constructors register the wrapper with go.Seq. equals, hashCode and toString
 * all use the order Date, P1, P2, Color, B, F, C, not the declaration order.
 */
package tdk;

public final class CptxInfo implements go.Seq.Proxy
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
	 * Wraps a reference number that already exists and registers it with trackGoRef.
	 */
	public CptxInfo(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public final native long getB();
	public final native void setB(long v);

	public final native long getC();
	public final native void setC(long v);

	public final native String getColor();
	public final native void setColor(String v);

	public final native String getDate();
	public final native void setDate(String v);

	public final native long getF();
	public final native void setF(long v);

	/**
	 * Gets a new record number from __New, then registers it like the wrapping constructor.
	 */
	public CptxInfo() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	public final native double getP1();
	public final native void setP1(double v);

	public final native double getP2();
	public final native void setP2(double v);

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CptxInfo)) {
			return false;
		}
		CptxInfo that = (CptxInfo)o;
		String thisDate = this.getDate();
		String thatDate = that.getDate();
		if (thisDate == null) {
			if (thatDate != null) {
				return false;
			}
		} else if (!thisDate.equals(thatDate)) {
			return false;
		}
		// The doubles are compared with !=, which is primitive numeric equality rather than
		// Double.equals.
		if (this.getP1() != that.getP1()) {
			return false;
		}
		if (this.getP2() != that.getP2()) {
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
		// The three longs are compared last, in the order B, F, C, to match hashCode.
		if (this.getB() != that.getB()) {
			return false;
		}
		if (this.getF() != that.getF()) {
			return false;
		}
		if (this.getC() != that.getC()) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Each primitive is boxed into a Double or a Long, so it adds its wrapper class's hash.
		// The array order follows equals.
		return java.util.Arrays.hashCode(new Object[] {this.getDate(), this.getP1(), this.getP2(), this.getColor(), this.getB(), this.getF(), this.getC()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CptxInfo").append("{");
		b.append("Date:").append(this.getDate()).append(",");
		// Doubles are printed with Java's default formatting, so a P1 of 1 appears as 1.0.
		b.append("P1:").append(this.getP1()).append(",");
		b.append("P2:").append(this.getP2()).append(",");
		b.append("Color:").append(this.getColor()).append(",");
		b.append("B:").append(this.getB()).append(",");
		b.append("F:").append(this.getF()).append(",");
		b.append("C:").append(this.getC()).append(",");
		return b.append("}").toString();
	}
}
