/*
 * Loads the native library and exposes the package's native functions as static methods, along
 * with error codes and tuning constants. Its static initializer runs once per class loader:
 * go.Seq.touch loads the shared library, and only then does _init run, so later native calls find
 * the library ready. Every other class in the package calls touch from its own static block, which
 * forces this initializer to finish before any of their native methods can be reached. Most
 * functions take one string and return one string; kjzq takes two, errRes takes a numeric code
 * with a message, and fnPanic and version take none.
 */
package tdk;

public abstract class Tdk {
	public static native void _init();
	
	static {
		// This call must come before _init, because a native method called before its library is
		// loaded throws UnsatisfiedLinkError.
		go.Seq.touch(); // for loading the shared lib

		_init();
	}

	/** Touch forces the class loader to consider this class initialized. */
	public static void touch() {}

	/**
	 * Each of these passes its argument to native code and returns the native result as a string;
	 * nothing is checked or cached on the Java side.
	 */
	public static native String dktddNew(String r);

	public static native String slzy(String r);

	public static native String qrtdx(String r);

	public static native String band(String r);

	public static native String okRes(String m);

	/**
	 * Takes the code as a long, matching the long constants below, for example
	 * errRes(STR2JSON_ERR_CODE, STR2JSON_ERR_MESS).
	 */
	public static native String errRes(long c, String m);

	public static native void fnPanic();

	public static native String tlt(String r);

	public static native String kjzq(String k, String r);

	public static native String newGroup(String r);

	public static native String qk(String r);

	public static native String qrfj(String r);

	public static native String tds(String r);

	public static native String xjZtest(String r);

	public static native String zjtj(String r);

	public static native String dktd(String r);

	public static native String sldd(String r);

	public static native String dg(String r);

	public static native String jdzb(String r);

	public static native String ma(String r);

	public static native String kdj(String r);

	public static native String xjz(String r);

	public static native String dbh(String r);

	public static native String bk(String r);

	public static native String cci(String r);

	public static native String cmo(String r);

	public static native String xt(String r);

	public static native String macd(String r);

	public static native String obv(String r);

	public static native String gyl(String r);

	public static native String hld(String r);

	public static native String rsi(String r);

	public static native String roc(String r);

	public static native String hldNew(String r);

	public static native String slcd(String r);

	public static native String boll(String r);

	public static native String dpbd(String r);

	public static native String psy(String r);

	public static native String bbi(String r);

	public static native String cptx(String r);

	public static native String emv(String r);

	public static native String dpcd(String r);

	public static native String dGv2(String r);

	public static native String aroon(String r);

	public static native String dgV3(String r);

	public static native String dxw(String r);

	public static native String srdm(String r);

	public static native String fsztjz(String r);

	public static native String lwr(String r);

	public static native String extremum(String r);

	public static native String jzxl(String r);

	public static native String ggbd(String r);

	public static native String sjzq(String r);

	public static native String zzxt(String r);

	public static native String bias(String r);

	public static native String nine(String r);

	public static native String dptd(String r);

	public static native String mtm(String r);

	public static native String jgcb(String r);

	public static native String zsj(String r);

	public static native String fbs(String r);

	public static native String xbl(String r);

	public static native String yylm(String r);

	public static native String gdyp(String r);

	/**
	 * 版本信息
	 */
	public static native String version();

	/**
	 * Error codes run from 5000 to 5009, one per message constant beside it; success is 200,
	 * outside that range, so a caller can tell the two apart by value alone.
	 */
	public static final long STR2JSON_ERR_CODE = 5000;
	public static final String STR2JSON_ERR_MESS = "字符串转JSON失败";
	/**
	 * Aliases under a second naming style; each holds the same value, here 5000, as the constant
	 * it copies.
	 */
	public static final long Str2jsonErrCode = STR2JSON_ERR_CODE;
	public static final String Str2jsonErrMess = STR2JSON_ERR_MESS;

	public static final long JSON2STR_ERR_CODE = 5001;
	public static final String JSON2STR_ERR_MESS = "JSON转字符串失败";

	public static final long SET_PARAMS_OUT_CODE = 5002;
	public static final String SET_PARAMS_OUT_MESS = "设置参数过大";

	public static final long COUNT_NUMBER_ERR_CODE = 5003;
	public static final String COUNT_NUMBER_ERR_MESS = "计算序列长度错误";

	public static final long ERROR_UNKNOWN_CODE = 5004;
	public static final String ERROR_UNKNOWN_MESS = "未知错误";

	public static final long RET_IS_NULL_CODE = 5005;
	public static final String RET_IS_NULL_MESS = "返回值为空";

	public static final long TDS_IS_NULL_CODE = 5006;
	public static final String TDS_IS_NULL_MESS = "返回序列为空";

	public static final long NO_CALC_RES_CODE = 5007;
	public static final String NO_CALC_RES_MESS = "数据长度不够";

	public static final long PANIC_ERR_CODE = 5008;
	public static final String PANIC_ERR_MESS = "系统错误";
	/**
	 * Same aliasing as above, with both equal to 5008.
	 */
	public static final long PanicErrCode = PANIC_ERR_CODE;
	public static final String PanicErrMess = PANIC_ERR_MESS;

	public static final long INDEX_NOT_EQ_STOCK_CODE = 5009;
	public static final String INDEX_NOT_EQ_STOCK_MESS = "指数序列长度不等于股票序列长度";

	public static final long SUCCESS_CODE = 200;
	public static final String SUCCESS_MESS = "成功";

	// SMA_M 单移参数
	public static final long SMA_M = 1;

	// DKTD_COUNT k线图数据列长
	public static final long DKTD_COUNT = 25;

	// N 波段交易参数
	public static final long N = 25;

	// Y 波段交易参数
	public static final long Y = 90;

	// BBI_LENGTH 多移长度
	public static final long BBI_LENGTH = 4;
}
