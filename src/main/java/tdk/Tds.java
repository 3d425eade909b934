/*
 * Java proxy for one native price record: four double prices, plus volume, amount and a timestamp
 * held as longs, each read and written through native accessors on the object refnum names. The
 * initializer defers to Tdk so the library is loaded first. The constructors allocate through
 * __New or wrap a given reference, and both register it with go.Seq.
 */
package tdk;

// Tds 通达信源数据
public final class Tds implements go.Seq.Proxy {
	static { Tdk.touch(); }
	
	public Tds() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
	
	public Tds(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
	
	public static native int __New();
	
	// Open 开盘价
	public final native double getOpen();
	public final native void setOpen(double v);
	
	// High 最高价
	public final native double getHigh();
	public final native void setHigh(double v);
	
	// Low 最低价
	public final native double getLow();
	public final native void setLow(double v);
	
	// Close 收盘价
	public final native double getClose();
	public final native void setClose(double v);
	
	// Vol 成交量
	public final native long getVol();
	public final native void setVol(long v);
	
	// Val 成交额
	public final native long getVal();
	public final native void setVal(long v);
	
	// Timestamp 时间戳
	public final native long getTimestamp();
	public final native void setTimestamp(long v);
	
	/**
	 * Prices are compared as exact doubles with no tolerance, so a stored 0.1 + 0.2 and a stored
	 * 0.3 do not match.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Tds)) {
			return false;
		}
		Tds that = (Tds)o;
		if (this.getOpen() != that.getOpen()) {
			return false;
		}
		if (this.getHigh() != that.getHigh()) {
			return false;
		}
		if (this.getLow() != that.getLow()) {
			return false;
		}
		if (this.getClose() != that.getClose()) {
			return false;
		}
		if (this.getVol() != that.getVol()) {
			return false;
		}
		if (this.getVal() != that.getVal()) {
			return false;
		}
		if (this.getTimestamp() != that.getTimestamp()) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// The seven primitives are boxed to Double and Long before hashing, so the hash follows
		// those classes' own hash codes.
		return java.util.Arrays.hashCode(new Object[] {getOpen(), getHigh(), getLow(), getClose(), getVol(), getVal(), getTimestamp()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Tds").append("{");
		b.append("Open:").append(getOpen()).append(",");
		b.append("High:").append(getHigh()).append(",");
		b.append("Low:").append(getLow()).append(",");
		b.append("Close:").append(getClose()).append(",");
		b.append("Vol:").append(getVol()).append(",");
		b.append("Val:").append(getVal()).append(",");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		return b.append("}").toString();
	}

        @Override
        public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        public final int refnum;
}
