package app.exception;

/**
 * A failed request. The message has the form "code::info", which ApiTask splits for its toast and
 * onError.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
