/*
 * Holds a Go-side record of four strings (high, low, timestamp, color) behind a Java handle. The
 * values stay in Go, and each getter and setter crosses to native code through refnum. The
 * no-argument constructor asks Go for a fresh record via __New, while the int constructor wraps a
 * refnum Go already owns; both then register the pair with Seq. equals, hashCode and toString read
 * the fields live, so they reflect the latest setter calls.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * Go struct: HLDNewStruct
 */
public final class HLDNewStruct implements Seq.Proxy
{
	static { Tdk.touch(); }	
	public final int refnum;
	/**
	 * Raises the Go-side count for this refnum before the object is passed to Go, and returns the
	 * number for the caller to send.
	 */
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	public HLDNewStruct(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *HLDNewStruct 类型的Java引用
     */
	public HLDNewStruct() {
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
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

	public final native String getColor();
	public final native void setColor(String v);	

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof HLDNewStruct)) {
			return false;
		}
		HLDNewStruct that = (HLDNewStruct)o;

		// Each field is fetched once per side and then compared null-safely: null matches only
		// null, otherwise String.equals decides.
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

		String thisColor = this.getColor();
		String thatColor = that.getColor();
		if (thisColor == null) {
			if (thatColor != null)
				return false;
		} else if (!thisColor.equals(thatColor)) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getHigh(), getLow(), getTimestamp(), getColor()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("HLDNewStruct").append("{");
		b.append("High:").append(getHigh()).append(",");
		b.append("Low:").append(getLow()).append(",");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("Color:").append(getColor()).append(",");
		return b.append("}").toString();
	}	

}
