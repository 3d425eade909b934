/*
 * Parses the string body as JSON into the subclass's type argument and passes the result to
 * onParsed; any parse failure is printed and dropped.
 */
package net.melsatia;

import com.google.gson.reflect.TypeToken;

import app.util.AppUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends StringCallback {

    public abstract void onParsed(T obj);

    @Override
    public void onStringResponse(int code, String body) {
        try {
            T data = AppUtils.fromJsonWithType(body, getDataType());

            onParsed(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Type getDataType() {
        // Works when the concrete class directly extends JsonCallback with a type argument, such
        // as an anonymous JsonCallback<List<Item>>; otherwise the cast fails inside
        // onStringResponse's try.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        if (type instanceof Class) {
            return type;
        } else {
            return TypeToken.get(type).getType();
        }
    }
}
