package tdk;

import go.Seq;

import java.util.Arrays;

public final class Res2 implements Seq.Proxy {
	static {
		// Calling a static method of Tdk makes the Tdk class initialize before any Res2
		// constructor or native method can run.
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
			}

	/**
	 * Wraps an object that already exists under this refnum and registers this instance with Seq
	 * under that number.
	 */
	public Res2(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	/**
	 * __New creates the backing object and returns its number, which is then registered exactly as
	 * in the other constructor.
	 */
	public Res2() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	public static native int __New();


	public String toString() {
		StringBuilder b = new StringBuilder();
		// A null field prints as "null" and a comma follows every field, including the last, so an
		// all-null value gives Res2{Value1:null,...,MColor:null,}.
		b.append("Res2").append("{");
		b.append("Value1:").append(getValue1()).append(",");
		b.append("Value2:").append(getValue2()).append(",");
		b.append("Color:").append(getColor()).append(",");
		b.append("M4:").append(getM4()).append(",");
		b.append("M5:").append(getM5()).append(",");
		b.append("M6:").append(getM6()).append(",");
		b.append("MColor:").append(getMColor()).append(",");
		return b.append("}").toString();
	}

	@Override public int hashCode() {
		// Hashes the same seven fields that equals compares, so the two stay consistent. A setter
		// call changes the hash, so an instance should not be changed while it is a key in a
		// hash-based collection.
		return Arrays.hashCode(new Object[] {getValue1(), getValue2(), getColor(), getM4(), getM5(), getM6(), getMColor()});
	}

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Res2)) {
			return false;
		}
		Res2 that = (Res2)o;
		if (this.getValue1()==null) {
			if (that.getValue1()!=null) {
				return false;
			}
		} else if (!this.getValue1().equals(that.getValue1())) {
			return false;
		}
		if (this.getValue2()==null) {
			if (that.getValue2()!=null) {
				return false;
			}
		} else if (!this.getValue2().equals(that.getValue2())) {
			return false;
		}
		if (this.getColor()==null) {
			if (that.getColor()!=null) {
				return false;
			}
		} else if (!this.getColor().equals(that.getColor())) {
			return false;
		}
		if (this.getM4()==null) {
			if (that.getM4()!=null) {
				return false;
			}
		} else if (!this.getM4().equals(that.getM4())) {
			return false;
		}
		if (this.getM5()==null) {
			if (that.getM5()!=null) {
				return false;
			}
		} else if (!this.getM5().equals(that.getM5())) {
			return false;
		}
		if (this.getM6()==null) {
			if (that.getM6()!=null) {
				return false;
			}
		} else if (!this.getM6().equals(that.getM6())) {
			return false;
		}
		if (this.getMColor()==null) {
			if (that.getMColor()!=null) {
				return false;
			}
		} else if (!this.getMColor().equals(that.getMColor())) {
			return false;
		}
		return true;
	}

	public native String getValue1();
	public native void setValue1(String v);

	public native String getValue2();
	public native void setValue2(String v);

	public native String getColor();
	public native void setColor(String v);

	public native String getM4();
	public native void setM4(String v);

	public native String getM5();
	public native void setM5(String v);

	public native String getM6();
	public native void setM6(String v);

	public native String getMColor();
	public native void setMColor(String v);

}
