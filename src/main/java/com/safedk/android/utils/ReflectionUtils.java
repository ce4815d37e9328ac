/*
 * Reads a field by name through reflection, including private fields that a superclass declares.
 */
package com.safedk.android.utils;

import java.lang.reflect.Field;

/**
 * Reflection helper.
 */
public class ReflectionUtils {
    /**
     * Reads the field of that name from obj, searching its class and then each superclass.
     * Returns null when no class declares it.
     */
    public static Object getFieldValue(Object obj, String field) {
        // Starts at the object's runtime class and moves upward. getSuperclass returns null after
        // Object, which ends the loop. A null obj throws here.
        for (Class<?> type = obj.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field declared = type.getDeclaredField(field);
                declared.setAccessible(true);
                // The most derived declaration wins, so a field that shadows another hides the
                // superclass one. Primitive values come back boxed.
                return declared.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Wrapped so callers need not handle a checked exception. The NoSuchFieldException
                // case only moves on to the next class.
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
