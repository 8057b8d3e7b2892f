/*
 * Checks the generated R ids by reflection: every non-styleable id must carry package byte 0x7f
 * and its class's type byte and be unique within its class, and every styleable index constant
 * must point into its array at the id of the attr it names, covering each array slot.
 */
package com.melrelix.scavengerhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class RTest {
    /**
     * Expected third byte of ids for each R nested class; any nested class missing here fails the
     * first test.
     */
    private static final Map<Class<?>, Integer> TYPE_BYTES = Map.of(
            R.attr.class, 0x01, R.drawable.class, 0x02, R.layout.class, 0x03,
            R.raw.class, 0x04, R.dimen.class, 0x05, R.color.class, 0x06,
            R.string.class, 0x07, R.style.class, 0x08, R.id.class, 0x09);

    @Test
    void idsCarryTheirTypeByteAndAreUniqueWithinType() throws IllegalAccessException {
        for (Class<?> type : R.class.getClasses()) {
            if (type == R.styleable.class) {
                continue;
            }
            Integer typeByte = TYPE_BYTES.get(type);
            assertNotNull(typeByte, "no type byte known for " + type.getSimpleName());
            Set<Integer> seen = new HashSet<>();
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(0x7f, id >>> 24, name + " package byte");
                // For example 0x7f030005 gives 0x7f from the top byte and 0x03 from the next, so
                // only fits R.layout.
                assertEquals(typeByte, (id >>> 16) & 0xff, name + " type byte");
                assertTrue(seen.add(id), name + " shares its id " + id);
            }
        }
    }

    @Test
    void styleableIndexesPointAtTheirAttr() throws IllegalAccessException {
        Map<String, int[]> arrays = new HashMap<>();
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() == int[].class) {
                arrays.put(field.getName(), (int[]) field.get(null));
            }
        }
        Map<String, Set<Integer>> covered = new HashMap<>();
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            // Takes the longest array name that prefixes the constant followed by an underscore,
            // so with arrays A and A_B the constant A_B_c belongs to A_B with attr c, not A with
            // attr B_c.
            String array = arrays.keySet().stream()
                    .filter(a -> name.startsWith(a + "_"))
                    .reduce((a, b) -> a.length() >= b.length() ? a : b)
                    .orElse(null);
            assertNotNull(array, name + " belongs to no array");
            int[] entries = arrays.get(array);
            int index = field.getInt(null);
            assertTrue(index >= 0 && index < entries.length, name + " = " + index + " is out of range");
            String attr = name.substring(array.length() + 1);
            try {
                assertEquals(R.attr.class.getField(attr).getInt(null), entries[index], name + " entry");
            } catch (NoSuchFieldException e) {
                throw new AssertionError(name + " names no attr " + attr);
            }
            // Records each index used so the final check can find slots no constant refers to;
            // duplicate indexes count once.
            covered.computeIfAbsent(array, a -> new HashSet<>()).add(index);
        }
        arrays.forEach((array, entries) -> assertEquals(entries.length,
                covered.getOrDefault(array, Set.of()).size(), array + " has entries without index constant"));
    }
}
