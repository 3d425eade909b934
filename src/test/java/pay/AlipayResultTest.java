/*
 * Checks that AlipayResult pulls the resultStatus value out of an answer string. The value sits in
 * braces and may appear anywhere among the fields; an answer without it yields an empty status.
 */
package pay;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;

public class AlipayResultTest {

    /**
     * parse must run before getResultStatus, because the constructor only takes the raw answer.
     */
    private static String status(String answer) {
        AlipayResult result = new AlipayResult(answer);
        result.parse();
        return result.getResultStatus();
    }

    @Test
    public void theStatusIsReadOutOfTheAnswer() {
        // what the Alipay stand-in answers: not paid
        assertEquals("4000", status(new PayTask(null).pay("order", true)));
        assertEquals("9000", status("resultStatus={9000};memo={};result={partner=2088&success=true}"));
        // resultStatus appears here after memo, so the field's position does not matter.
        assertEquals("6001", status("memo={用户取消};resultStatus={6001};result={}"));
        assertEquals("", status("memo={};result={}"));
    }
}
