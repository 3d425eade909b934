package app.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects request parameters in the order they are added. The list handed out stays open, so
 * callers may add to it afterwards (a signature, an optional id).
 */
public class ParamsBuilder {
    private final List<RequestParam> params = new ArrayList<>();

    public ParamsBuilder() {
    }

    /**
     * The old trade API tells its client apps apart by the "app" parameter, sent first.
     */
    public ParamsBuilder(String app) {
        add("app", app);
    }

    public ParamsBuilder add(String name, Object value) {
        params.add(new RequestParam(name, value));
        return this;
    }

    public List<RequestParam> getParams() {
        return params;
    }

    public List<RequestParam> build() {
        return params;
    }
}
