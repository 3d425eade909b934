/*
 * Proxies a Go record whose color is a long and whose high, low and timestamp are strings. The
 * data is held in Go and reached through native accessors keyed by refnum. Objects are made either
 * by __New, which creates a new Go record, or from a refnum Go passes in, and Seq tracks each one
 * so the Go side is kept while this object lives. Equality and hashing use the four field values,
 * not the refnum.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * Go struct: HldObj
 */
public final class HldObj implements Seq.Proxy
{
	static { Tdk.touch(); }	
	public final int refnum;
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	public HldObj(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *HldObj 类型的Java引用
     */
	public HldObj() {
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
    /**
     * 颜色
     */ 
	public final native long getColor();
	public final native void setColor(long v);	

    /**
     * 最高值
     */ 
	public final native String getHigh();
	public final native void setHigh(String v);	

    /**
     * 最低值
     */ 
	public final native String getLow();
	public final native void setLow(String v);	

    /**
     * 时间
     */ 
	public final native String getTimestamp();
	public final native void setTimestamp(String v);	

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof HldObj)) {
			return false;
		}
		HldObj that = (HldObj)o;

		// Color is a primitive long, so it is compared with != first, before any string is
		// fetched.
		if (this.getColor() != that.getColor()) {
			return false;
		}

		String thisHigh = this.getHigh();
		String thatHigh = that.getHigh();
		if (thisHigh == null) {
			if (thatHigh != null)
				return false;
		} else if (!thisHigh.equals(thatHigh)) {
			return false;
		}

		String thisLow = this.getLow();
		String thatLow = that.getLow();
		if (thisLow == null) {
			if (thatLow != null)
				return false;
		} else if (!thisLow.equals(thatLow)) {
			return false;
		}

		String thisTimestamp = this.getTimestamp();
		String thatTimestamp = that.getTimestamp();
		if (thisTimestamp == null) {
			if (thatTimestamp != null)
				return false;
		} else if (!thisTimestamp.equals(thatTimestamp)) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		// The long color is boxed to Long for Arrays.hashCode, and the order Color, High, Low,
		// Timestamp matches equals.
		return Arrays.hashCode(new Object[] {getColor(), getHigh(), getLow(), getTimestamp()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("HldObj").append("{");
		b.append("Color:").append(getColor()).append(",");
		b.append("High:").append(getHigh()).append(",");
		b.append("Low:").append(getLow()).append(",");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		return b.append("}").toString();
	}	

}
