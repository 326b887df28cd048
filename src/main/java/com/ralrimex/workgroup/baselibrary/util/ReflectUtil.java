/*
 * Wraps Java reflection to load classes, call public constructors and methods, and read or write
 * declared fields. A failed lookup prints its stack trace and returns null, and a failed write
 * simply stops, so a failure looks the same as a null result. When a Class is passed as the
 * source, the code works on that class's static members; any other object is handled through its
 * runtime class. The overloads that take only arguments work out the parameter types and hand off
 * to the versions with explicit types.
 */
package com.ralrimex.workgroup.baselibrary.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Java反射工具类<br/>
 *
 */

public final class ReflectUtil {

    /**
     * Class.forName also initialises the class it loads. An empty name or a class that cannot be
     * found gives null.
     */
    public static Class<?> loadClass(String className) {
        Class<?> classzz = null;
        if (className == null || className.length() == 0) {
            return classzz;
        }
        try {
            classzz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return classzz;
    }


    /**
     * paramTypes and args must have the same length, with null counting as zero, so (null, null)
     * selects the public no-argument constructor. A length mismatch returns null before any
     * lookup.
     */
    public static Object newInstance(Class<?> classzz, Class<?>[] paramTypes, Object[] args) {
        int pcount = paramTypes == null ? 0 : paramTypes.length;
        int argCount = args == null ? 0 : args.length;
        if (classzz == null || pcount != argCount) {
            return null;
        }
        Object tmpObj = null;
        try {
            Constructor<?> method = classzz.getConstructor(paramTypes);
            tmpObj = method.newInstance(args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return tmpObj;
    }


    /**
     * The types come from each argument's runtime class, so no element may be null and the
     * constructor must declare exactly those classes. An Integer argument gives Integer.class,
     * which matches neither int nor Number.
     */
    public static Object newInstance(Class<?> classzz, Object[] args) {
        Class<?>[] paramTypes = null;
        if (args != null && args.length > 0) {
            paramTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                paramTypes[i] = args[i].getClass();
            }
        }
        return newInstance(classzz, paramTypes, args);
    }


    /**
     * getDeclaredField sees only fields declared on the resolved class, not inherited ones, and no
     * access override is set, so an inaccessible field yields null. A Class source suits static
     * fields; an instance field then fails with IllegalArgumentException.
     */
    public static Object getFieldValue(Object source, String filedName) {
        if (source == null || filedName == null || filedName.length() == 0) {
            return null;
        }
        Class<?> classzz = (source instanceof Class) ? (Class<?>) source : source.getClass();
        Object tmpObject = null;
        try {
            Field field = classzz.getDeclaredField(filedName);
            if (field != null) {
                tmpObject = field.get(source);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return tmpObject;
    }


    /**
     * A field that exists but holds null also returns defaultValue.
     */
    public static Object getFieldValue(Object source, String fieldName, Object defaultValue) {
        Object tmpObject = getFieldValue(source, fieldName);
        return tmpObject == null ? defaultValue : tmpObject;
    }


    public static Object getStaticFieldValue(Class<?> classzz, String fieldName) {
        return getFieldValue(classzz, fieldName);
    }


    public static Object getStaticFieldValue(Class<?> classzz, String fieldName, Object defaultValue) {
        return getFieldValue(classzz, fieldName, defaultValue);
    }


    /**
     * Fields are resolved the same way as in getFieldValue. A value of the wrong type or a final
     * field is reported, and the field keeps its old value.
     */
    public static void setFieldValue(Object source, String filedName, Object fieldValue) {
        if (source == null || filedName == null || filedName.length() == 0) {
            return;
        }
        Class<?> classzz = (source instanceof Class) ? (Class<?>) source : source.getClass();
        try {
            Field field = classzz.getDeclaredField(filedName);
            if (field != null) {
                field.set(source, fieldValue);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parameter types come from the runtime classes of the arguments, as in newInstance(Class,
     * Object[]). Null or empty args target a method with no parameters.
     */
    public static Object invoke(Object source, String methodName, Object[] args) {
        Class<?>[] paramTypes = null;
        if (args != null && args.length > 0) {
            paramTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                paramTypes[i] = args[i].getClass();
            }
        }
        return invoke(source, methodName, paramTypes, args);
    }


    /**
     * A void method, or one that returns null, also gives defValue.
     */
    public static Object invoke(Object source, String methodName, Object[] args, Object defValue) {
        Object tmpObject = invoke(source, methodName, args);
        return tmpObject == null ? defValue : tmpObject;
    }


    /**
     * Unlike the field lookups, getMethod also finds inherited public methods. A Class source
     * suits static methods. A primitive result comes back boxed, and an exception thrown by the
     * method arrives wrapped in InvocationTargetException and gives null.
     */
    public static Object invoke(Object source, String methodName, Class<?>[] paramTypes, Object[] args) {
        int pcount = paramTypes == null ? 0 : paramTypes.length;
        int argCount = args == null ? 0 : args.length;
        if (source == null || methodName == null || methodName.length() == 0 || pcount != argCount) {
            return null;
        }
        Object tmpObje = null;
        Class<?> classzz = (source instanceof Class) ? (Class<?>) source : source.getClass();
        try {
            Method method = classzz.getMethod(methodName, paramTypes);
            if (method != null) {
                tmpObje = method.invoke(source, args);
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return tmpObje;
    }


    public static Object invoke(Object source, String methodName, Class<?>[] paramTypes, Object[] args,
                                Object defValue) {
        Object tmpObject = invoke(source, methodName, paramTypes, args);
        return tmpObject == null ? defValue : tmpObject;
    }
}
