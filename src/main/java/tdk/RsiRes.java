/*
 * RsiRes wraps a native-side record of four strings: Rsi1, Rsi2, Rsi3 and Timestamp. The only Java
 * state is refnum, registered with go.Seq at construction. Field access goes through native
 * methods, and equals, hashCode and toString build on whatever those methods return when called.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class RsiRes implements Seq.Proxy {
	static {
		// Ensures the Tdk class is initialized before this class can be used.
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
			}

	public RsiRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	/**
	 * Creates a new backing object with __New; the refnum it returns is tracked like one passed to
	 * the other constructor.
	 */
	public RsiRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	public static native int __New();


	public String toString() {
		StringBuilder b = new StringBuilder();
		// Every field is followed by a comma, so output ends with ",}", and null fields print as
		// null.
		b.append("RsiRes").append("{");
		b.append("Rsi1:").append(getRsi1()).append(",");
		b.append("Rsi2:").append(getRsi2()).append(",");
		b.append("Rsi3:").append(getRsi3()).append(",");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		return b.append("}").toString();
	}

	@Override public int hashCode() {
		// Uses the same four fields as equals, so equal instances hash alike. Calling a setter
		// changes the hash.
		return Arrays.hashCode(new Object[] {getRsi1(), getRsi2(), getRsi3(), getTimestamp()});
	}

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof RsiRes)) {
			return false;
		}
		RsiRes that = (RsiRes)o;
		if (this.getRsi1()==null) {
			if (that.getRsi1()!=null) {
				return false;
			}
		} else if (!this.getRsi1().equals(that.getRsi1())) {
			return false;
		}
		if (this.getRsi2()==null) {
			if (that.getRsi2()!=null) {
				return false;
			}
		} else if (!this.getRsi2().equals(that.getRsi2())) {
			return false;
		}
		if (this.getRsi3()==null) {
			if (that.getRsi3()!=null) {
				return false;
			}
		} else if (!this.getRsi3().equals(that.getRsi3())) {
			return false;
		}
		if (this.getTimestamp()==null) {
			if (that.getTimestamp()!=null) {
				return false;
			}
		} else if (!this.getTimestamp().equals(that.getTimestamp())) {
			return false;
		}
		return true;
	}

	public native String getRsi1();
	public native void setRsi1(String v);

	public native String getRsi2();
	public native void setRsi2(String v);

	public native String getRsi3();
	public native void setRsi3(String v);

	public native String getTimestamp();
	public native void setTimestamp(String v);

}
