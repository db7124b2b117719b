package app.unsafe;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Holds a sun.misc.Unsafe typed as Object. Each concrete method casts it back, so anything else
 * fails with ClassCastException on first use.
 */
public abstract class UnsafeAccessor {

    public final Object unsafe;

    public UnsafeAccessor(Object unsafe) {
        this.unsafe = unsafe;
    }

    public abstract float getFloat(Object obj);

    public abstract void putFloat(Object obj, float val);

    public abstract double getDouble(Object obj, long offset);

    public abstract float getFloatAt(Object obj, long offset);

    public abstract void putBoolean(Object obj, long offset, boolean val);

    public abstract void putByte(Object obj, long offset, byte val);

    public abstract void putDouble(Object obj, long offset, double val);

    public abstract void putFloatAt(Object obj, long offset, float val);

    public abstract boolean getBoolean(Object obj, long offset);

    /**
     * This is the offset of element zero in arrays of clazz. Add index times arrayIndexScale to
     * reach an element. For example, index 3 with scale 4 lies at base plus 12.
     */
    public int arrayBaseOffset(Class clazz) {
        return ((Unsafe)unsafe).arrayBaseOffset(clazz);
    }

    public int arrayIndexScale(Class clazz) {
        return ((Unsafe)unsafe).arrayIndexScale(clazz);
    }

    public int getInt(Object obj, long offset) {
        return ((Unsafe)unsafe).getInt(obj, offset);
    }

    public long getLong(Object obj, long offset) {
        return ((Unsafe)unsafe).getLong(obj, offset);
    }

    /**
     * The offset is only valid with getX and putX on instances of the field's class.
     */
    public long objectFieldOffset(Field field) {
        return ((Unsafe)unsafe).objectFieldOffset(field);
    }

    public Object getObject(Object obj, long offset) {
        return ((Unsafe)unsafe).getObject(obj, offset);
    }

    public void putInt(Object obj, long offset, int val) {
        ((Unsafe)unsafe).putInt(obj, offset, val);
    }

    public void putLong(Object obj, long offset, long val) {
        ((Unsafe)unsafe).putLong(obj, offset, val);
    }

    public void putObject(Object obj, long offset, Object val) {
        ((Unsafe)unsafe).putObject(obj, offset, val);
    }
}
