package com.ralrimex.workgroup.retrofitUtil.Utrls;

import com.ralrimex.workgroup.retrofitUtil.response.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the class of the data a response carries.
 */
public class ClassType {

    private ClassType() {
    }

    /**
     * The class given as the response's type argument where its class declares one (a subclass of
     * BaseRequest&lt;SomeBean&gt;, for example), else Object.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getDataClass(Response<T> response) {
        for (Class<?> c = response.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superclass = c.getGenericSuperclass();
            Class<?> found = firstClassArgument(superclass);
            if (found != null) {
                return (Class<T>) found;
            }
            for (Type type : c.getGenericInterfaces()) {
                found = firstClassArgument(type);
                if (found != null) {
                    return (Class<T>) found;
                }
            }
        }
        return (Class<T>) Object.class;
    }

    private static Class<?> firstClassArgument(Type type) {
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return null;
    }
}
