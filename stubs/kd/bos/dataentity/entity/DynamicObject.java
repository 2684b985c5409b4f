// Stand-in for the platform's data record.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class DynamicObject {
    private final Map<String, Object> values = new TreeMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public DynamicObject set(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
