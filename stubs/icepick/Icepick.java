// Stand-in for Icepick (not served): saves and restores a target's @State fields by reflection (no generated helpers).
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Icepick {

    private Icepick() {
    }

    /** Writes every @State field of target (and its superclasses) into state. */
    public static void saveInstanceState(Object target, Bundle state) {
        if (target == null || state == null) return;
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                State annotation = field.getAnnotation(State.class);
                if (annotation == null || Modifier.isStatic(field.getModifiers())) continue;
                // Unlike Icepick, whose generated helpers cannot reach private fields and reject
                // them, this stub uses setAccessible, so private @State fields are saved and
                // restored as well.
                field.setAccessible(true);
                String key = key(field);
                try {
                    Object value = field.get(target);
                    if (annotation.value() != Bundler.class) {
                        bundler(annotation).put(key, value, state);
                    } else {
                        put(state, key, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot save " + key, e);
                }
            }
        }
    }

    /** Sets every @State field of target that state holds a value for; does nothing for a null state. */
    public static void restoreInstanceState(Object target, Bundle state) {
        if (target == null || state == null) return;
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                State annotation = field.getAnnotation(State.class);
                if (annotation == null || Modifier.isStatic(field.getModifiers())) continue;
                String key = key(field);
                if (!state.containsKey(key)) continue;
                field.setAccessible(true);
                try {
                    Object value = annotation.value() != Bundler.class
                            ? bundler(annotation).get(key, state)
                            : state.get(key);
                    if (value != null || !field.getType().isPrimitive()) field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot restore " + key, e);
                }
            }
        }
    }

    private static String key(Field field) {
        return field.getDeclaringClass().getName() + "$$Icepick." + field.getName();
    }

    @SuppressWarnings("unchecked")
    private static Bundler<Object> bundler(State annotation) {
        try {
            return (Bundler<Object>) annotation.value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + annotation.value(), e);
        }
    }

    private static void put(Bundle state, String key, Object value) {
        if (value == null) state.putString(key, null);
        else if (value instanceof Boolean) state.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) state.putInt(key, (Integer) value);
        else if (value instanceof Long) state.putLong(key, (Long) value);
        else if (value instanceof Float) state.putFloat(key, (Float) value);
        else if (value instanceof Double) state.putDouble(key, (Double) value);
        else if (value instanceof Short) state.putShort(key, (Short) value);
        else if (value instanceof Byte) state.putByte(key, (Byte) value);
        else if (value instanceof Character) state.putChar(key, (Character) value);
        else if (value instanceof String) state.putString(key, (String) value);
        else if (value instanceof CharSequence) state.putCharSequence(key, (CharSequence) value);
        else if (value instanceof Bundle) state.putBundle(key, (Bundle) value);
        else if (value instanceof Parcelable) state.putParcelable(key, (Parcelable) value);
        else if (value instanceof Serializable) state.putSerializable(key, (Serializable) value);
        else throw new IllegalArgumentException(key + ": " + value.getClass().getName() + " needs a Bundler");
    }
}
