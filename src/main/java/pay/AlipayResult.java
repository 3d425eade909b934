package pay;

/**
 * Alipay's answer to a payment, a string like resultStatus={9000};memo={...};result={...}.
 * parse() reads the status out of it: 9000 paid, 8000 in progress, any other value not paid.
 */
public class AlipayResult {
    private final String rawResult;
    private String resultStatus = "";

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * The status is the text between "resultStatus={" and the next "}"; it stays empty when the
     * answer has none.
     */
    public void parse() {
        String key = "resultStatus={";
        int start = rawResult.indexOf(key);
        if (start < 0) {
            return;
        }
        start += key.length();
        int end = rawResult.indexOf('}', start);
        resultStatus = end < 0 ? rawResult.substring(start) : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
