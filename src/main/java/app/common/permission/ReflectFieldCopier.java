/*
 * Copies values from one object to another by reflection wherever both have a field with the same
 * name and the same declared type name. collectDeclaredFields walks each object's class chain up
 * to Object, and copyMatchingFields indexes the source fields by name and sets the matching target
 * fields.
 */
package app.common.permission;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反射拷贝相同字段
 */
public class ReflectFieldCopier {

    /**
     * 将source对象中和target对象中相同的字段从source复制到target<br/>
     *
     * @param source
     * @param target
     * @param <Source>
     * @param <Target>
     */
    public static <Source, Target> void copyMatchingFields(Source source, Target target) {

        if (source == null || target == null)
            return;

        List<Field> targetFileList = collectDeclaredFields(target);
        List<Field> sourceFileList = collectDeclaredFields(source);

        Map<String, String> fieldTypeMaps = new HashMap<>();
        Map<String, Field> fieldNameMaps = new HashMap<>();

        // 收集source中字段信息
        for (Field field : sourceFileList) {
            String fieldTypeName = field.getType().getName();
            String fieldName = field.getName();

            fieldTypeMaps.put(fieldName, fieldTypeName);
            fieldNameMaps.put(fieldName, field);
        }

        // 将在source和target中相同字段，复制到target中
        try {
            for (Field field : targetFileList) {
                // Constants (static fields, such as both bodies' OK) are no values of the object: setting one throws.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String fieldName = field.getName();
                String fieldType = field.getType().getName();

                // Types must match by exact class name, so an int field and an Integer field of
                // the same name are not copied.
                if (TextUtils.equals(fieldType, fieldTypeMaps.get(fieldName))) {
                    Field copyField = fieldNameMaps.get(fieldName);
                    if (copyField != null) {
                        field.setAccessible(true);
                        copyField.setAccessible(true);

                        // Null source values are skipped, so the target keeps its own value for
                        // that field.
                        if (copyField.get(source) != null)
                            field.set(target, copyField.get(source));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // The try wraps the whole loop, so one IllegalAccessException leaves every later field
            // uncopied.
            e.printStackTrace();
        }
    }

    /**
     * Returns the declared fields of each class from the object's own up to, but not including,
     * Object, with the subclass first. Private and static fields are included, and a null argument
     * throws NullPointerException.
     */
    public static <T> List<Field> collectDeclaredFields(T source) {
        final List<Field> fields = new ArrayList<>();

        Class<?> cls = source.getClass();
        while (cls != null && cls != Object.class) {
            Field[] array = cls.getDeclaredFields();
            if (array.length > 0)
                fields.addAll(Arrays.asList(array));

            cls = cls.getSuperclass();
        }

        return fields;
    }
}
