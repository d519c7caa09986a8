/*
 * Base for async API callbacks that records its own type argument at construction, so ApiClient
 * knows what type to build from the data member.
 */
package com.pelraria.business.common.model;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(String code, String message);

    public Type type;

    public ResultCallback() {
        this.type = resolveType(getClass());
    }

    /**
     * Example: new ResultCallback<List<Item>>(){} gives List<Item>. A raw subclass throws, as does
     * a subclass of a subclass that declares no type argument.
     */
    static Type resolveType(Class<?> subclass) {
        // Get the superclass of this instance, ResultCallback
        Type superclass = subclass.getGenericSuperclass();

        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        // Get the first type parameter
        ParameterizedType parameterized = (ParameterizedType) superclass;
        assert(parameterized != null);
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}
