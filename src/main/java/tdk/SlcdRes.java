/*
 * SlcdRes proxies a native record of four strings: Timestamp, YiHao, ErHao and SanHao. Its only
 * Java field is the refnum go.Seq tracks. Getters and setters are native, so each toString,
 * hashCode or equals call reads the current values across that boundary. Equality depends on those
 * values alone.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class SlcdRes implements Seq.Proxy {
	static {
		// Runs once during class initialization and forces Tdk to initialize before SlcdRes is
		// used.
		Tdk.touch();
	}

	public final int refnum;

	/**
	 * Seq is told about one more reference to refnum, and the same number is returned.
	 */
	@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
			}

	public SlcdRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	/**
	 * __New supplies the refnum of a newly created backing object, which is then registered.
	 */
	public SlcdRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	public static native int __New();


	public String toString() {
		StringBuilder b = new StringBuilder();
		// A trailing comma follows the last field too, and null values appear as the text null.
		b.append("SlcdRes").append("{");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("YiHao:").append(getYiHao()).append(",");
		b.append("ErHao:").append(getErHao()).append(",");
		b.append("SanHao:").append(getSanHao()).append(",");
		return b.append("}").toString();
	}

	@Override public int hashCode() {
		// Same four fields as equals, in the same order, which keeps equal objects hashing alike.
		return Arrays.hashCode(new Object[] {getTimestamp(), getYiHao(), getErHao(), getSanHao()});
	}

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof SlcdRes)) {
			return false;
		}
		SlcdRes that = (SlcdRes)o;
		if (this.getTimestamp()==null) {
			if (that.getTimestamp()!=null) {
				return false;
			}
		} else if (!this.getTimestamp().equals(that.getTimestamp())) {
			return false;
		}
		if (this.getYiHao()==null) {
			if (that.getYiHao()!=null) {
				return false;
			}
		} else if (!this.getYiHao().equals(that.getYiHao())) {
			return false;
		}
		if (this.getErHao()==null) {
			if (that.getErHao()!=null) {
				return false;
			}
		} else if (!this.getErHao().equals(that.getErHao())) {
			return false;
		}
		if (this.getSanHao()==null) {
			if (that.getSanHao()!=null) {
				return false;
			}
		} else if (!this.getSanHao().equals(that.getSanHao())) {
			return false;
		}
		return true;
	}

	public native String getTimestamp();
	public native void setTimestamp(String v);

	public native String getYiHao();
	public native void setYiHao(String v);

	public native String getErHao();
	public native void setErHao(String v);

	public native String getSanHao();
	public native void setSanHao(String v);

}
