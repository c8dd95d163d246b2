/*
 * Builds the dict map lazily on the first request and caches it in a volatile field. The build
 * scans the enum package on the classpath, loads each enum declaration, derives its dict key, and
 * reads item keys and values from each constant's String fields by reflection. getDictsByDictKey
 * reads from that map and returns an empty list for an unknown key.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.util.ClassLoaderUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.bpmx.core.annotation.Dict;
import com.branovik.bpmx.core.enums.dict.WhetherEnum;
import com.branovik.bpmx.core.service.CommonService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.stereotype.Service;

/**
 * Every enum of core.enums.dict is a dict: its key is {@link Dict#key()} or the simple name
 * without "Enum" in lower camel case; an item's key and value are the enum's first two String
 * fields (the constant's name when it has none).
 */
@Service
public class CommonServiceImpl implements CommonService {

    /**
     * Volatile makes a fully built map visible to other threads. Concurrent first calls may each
     * build one, and the last assignment stays.
     */
    private volatile Map<String, List<Dict>> dicts;

    @Override
    public List<Dict> getDictsByDictKey(String dictKey) {
        return getDictList().getOrDefault(dictKey, List.of());
    }

    @Override
    public Map<String, List<Dict>> getDictList() {
        if (dicts == null) {
            // A TreeMap keeps dicts sorted by key. The field is assigned only after the map is
            // fully filled.
            Map<String, List<Dict>> map = new TreeMap<>();
            // Overridden to accept every class the filter matches, instead of the scanner's
            // default component checks. The false argument turns off the default stereotype
            // filters.
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
                @Override
                protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                    return true;
                }
            };
            // Keeps only classes whose direct superclass is java.lang.Enum, that is, enum
            // declarations.
            scanner.addIncludeFilter((reader, factory) -> Enum.class.getName().equals(reader.getClassMetadata().getSuperClassName()));
            // Scans the package of WhetherEnum and its subpackages.
            for (BeanDefinition definition : scanner.findCandidateComponents(WhetherEnum.class.getPackageName())) {
                Class<?> clazz = ClassLoaderUtil.loadClass(definition.getBeanClassName());
                Dict dict = clazz.getAnnotation(Dict.class);
                // Example: WhetherEnum without a key gives "Whether" and then "whether". Two enums
                // that produce the same key leave only the later one put.
                String key = dict != null && !dict.key().isEmpty() ? dict.key()
                        : StrUtil.lowerFirst(StrUtil.removeSuffix(clazz.getSimpleName(), "Enum"));
                map.put(key, items(clazz));
            }
            dicts = map;
        }
        return dicts;
    }

    private List<Dict> items(Class<?> clazz) {
        // Static fields are excluded, so the enum constants and static strings are not taken for
        // key or value.
        Field[] fields = Arrays.stream(ReflectUtil.getFields(clazz))
                .filter(f -> f.getType() == String.class && !Modifier.isStatic(f.getModifiers()))
                .toArray(Field[]::new);
        List<Dict> list = new ArrayList<>();
        for (Object constant : clazz.getEnumConstants()) {
            String name = ((Enum<?>) constant).name();
            // With no String field, both key and value are the constant's name; with one, only the
            // value falls back to the name.
            String key = fields.length > 0 ? (String) ReflectUtil.getFieldValue(constant, fields[0]) : name;
            String value = fields.length > 1 ? (String) ReflectUtil.getFieldValue(constant, fields[1]) : name;
            list.add(new DictItem(key, value));
        }
        return list;
    }

    /**
     * Implements the annotation interface Dict so items share the type that annotations have;
     * annotationType is required by Annotation.
     */
    record DictItem(String key, String value) implements Dict {
        @Override
        public Class<? extends Annotation> annotationType() {
            return Dict.class;
        }
    }
}
