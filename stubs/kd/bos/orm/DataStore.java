// Stand-in for the platform's data access: an in-memory store.
package kd.bos.orm;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class DataStore {
    private static final Map<String, Map<Long, DynamicObject>> ENTITIES = new HashMap<>();

    public static void save(String entity, DynamicObject... rows) {
        Map<Long, DynamicObject> stored = ENTITIES.computeIfAbsent(entity, k -> new LinkedHashMap<>());
        for (DynamicObject row : rows) {
            stored.put(row.getLong("id"), row);
        }
    }

    /** filters: field, value pairs; a collection value means in. */
    public static DynamicObject[] load(String entity, Object... filters) {
        return ENTITIES.getOrDefault(entity, new HashMap<>()).values().stream().filter(row -> {
            for (int i = 0; i < filters.length; i += 2) {
                Object value = row.get((String) filters[i]);
                Object wanted = filters[i + 1];
                if (wanted instanceof Collection ? !((Collection<?>) wanted).contains(value) : !Objects.equals(wanted, value)) {
                    return false;
                }
            }
            return true;
        }).toArray(DynamicObject[]::new);
    }
}
