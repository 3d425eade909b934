package app.http;

/**
 * One request parameter (or header) as a name and its text value. KtParam is this same class.
 */
public class RequestParam {
    public String name;
    public String value;

    /**
     * The value is sent as its text; a null value is sent as an empty string.
     */
    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value == null ? "" : String.valueOf(value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
