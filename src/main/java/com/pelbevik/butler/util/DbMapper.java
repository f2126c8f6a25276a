/*
 * Maps between entity objects and database rows by reflection, matching each non-ignored declared
 * field to a column of the same name. toContentValues reads every field through getFieldValue and
 * stores it by its boxed type. cursorToList walks a cursor and builds one entity per row with
 * cursorToObject, which fills fields by their declared type through setFieldValue. Only fields
 * declared on the class itself take part, since FieldUtils returns getDeclaredFields, and fields
 * marked Ignore are skipped in both directions. A reflective failure is logged by exception class
 * name and makes the whole result null.
 */
package com.pelbevik.butler.util;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 关系映射机，将数据库的某行数据映射成对应的实体对象；
 * <p/>
 * 或将实体对象保存成ContentValues（单表）
 */
public class DbMapper {

    private static final String TAG = DbMapper.class.getSimpleName();


    /**
     * 将实体对象保存成ContentValues,用于数据库操作
     *
     * @param bean
     * @return
     */
    public static ContentValues toContentValues(Object bean) {
        try {
            // getFieldValue looks each field up again by name on the same bean.getClass(), so
            // every name taken from this array resolves there.
            Field[] fields = FieldUtils.getDeclaredFields(bean.getClass());
            ContentValues cv = new ContentValues();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                if (!FieldUtils.isIgnored(field)) {
                    putFieldValue(cv, field, getFieldValue(bean, field.getName()));
                }
            }
            return cv;
        } catch (Exception e) {
            LogUtil.error(TAG, "getValues-->" + e.getClass().getName());
            return null;
        }
    }

    /**
     * 获取bean的字段值
     *
     * @param bean      目标对象
     * @param fieldName 字段名称
     * @return 字段值Object对象
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    private static Object getFieldValue(Object bean, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Class<?> beanClass = bean.getClass();
        // Only the bean's own class is searched, not its superclasses; setAccessible lets private
        // fields be read.
        Field field = beanClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(bean);
    }

    /**
     * 将游标结果集封装成List<>实体对象,用于数据库查询结果的封装
     *
     * @param cursor
     * @return
     */
    public static ArrayList cursorToList(Cursor cursor, Class<?> clz) {
        try {
            ArrayList list = new ArrayList();
            // Each row becomes a new entity, so a three-row cursor yields a three-element list in
            // cursor order. If any row throws, the catch returns null rather than a partial list.
            while (cursor.moveToNext()) {
                list.add(cursorToObject(cursor, clz));
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            LogUtil.error(TAG, "cursorToList-->" + e.getClass().getName());
            return null;
        }
    }

    /**
     * 保存实体对象字段值到ContentValues对象
     *
     * @param cv
     * @param field
     * @param value
     */
    private static void putFieldValue(ContentValues cv, Field field, Object value) {

        // The runtime type of the value picks the put overload, so an int field arrives here boxed
        // as Integer. Values of any other type, such as Boolean or byte[], are left out of cv
        // without a log.
        if (value instanceof String) {
            cv.put(field.getName(), value.toString());
        } else if (value instanceof Integer) {
            cv.put(field.getName(), Integer.parseInt(value.toString()));
        } else if (value instanceof Float) {
            cv.put(field.getName(), Float.parseFloat(value.toString()));
        } else if (value instanceof Short) {
            cv.put(field.getName(), Short.parseShort(value.toString()));
        } else if (value instanceof Long) {
            cv.put(field.getName(), Long.parseLong(value.toString()));
        } else if (value instanceof Double) {
            cv.put(field.getName(), Double.parseDouble(value.toString()));
        } else if (value == null) {
            cv.putNull(field.getName());
        }
    }

    /**
     * 将数据库查询结果的一行与一个数据实体对象对应起来
     *
     * @param cursor
     * @param field  数据实体对象中的某个字段
     * @param bean   数据实体对象
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    private static void setFieldFromCursor(Cursor cursor, Field field, Object bean) throws IllegalAccessException, NoSuchFieldException {
        // The column is found by the field's exact name. When it is absent, the field keeps
        // whatever the no-argument constructor gave it, and an error naming the entity and the
        // field is logged.
        int columnIndex = cursor.getColumnIndex(field.getName());
        if (columnIndex > -1) {
            // Wrapper and primitive types are treated alike: cursor.getInt returning 5 is boxed to
            // Integer, and Field.set unboxes it into an int field. Fields of any other type are
            // left unset.
            Class<?> fieldType = field.getType();
            if (fieldType.equals(String.class)) {
                setFieldValue(bean, field.getName(), cursor.getString(columnIndex));
            } else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
                setFieldValue(bean, field.getName(), cursor.getInt(columnIndex));
            } else if (fieldType.equals(Float.class) || fieldType.equals(float.class)) {
                setFieldValue(bean, field.getName(), cursor.getFloat(columnIndex));
            } else if (fieldType.equals(Short.class) || fieldType.equals(short.class)) {
                setFieldValue(bean, field.getName(), cursor.getShort(columnIndex));
            } else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
                setFieldValue(bean, field.getName(), cursor.getLong(columnIndex));
            } else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
                setFieldValue(bean, field.getName(), cursor.getDouble(columnIndex));
            }
        } else {
            LogUtil.error(TAG, bean.getClass().getSimpleName() + "实体对应的数据库表中没有<" + field.getName() + ">字段");
        }
    }

    /**
     * 为实体对象的字段赋值
     *
     * @param bean       目标对象
     * @param fieldValue 字段值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    private static void setFieldValue(Object bean, String fieldName, Object fieldValue) throws IllegalAccessException, NoSuchFieldException {
        Class<?> beanClass = bean.getClass();
        Field field = beanClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(bean, fieldValue);
    }

    /**
     * 将单行数据转换成单一实体对象
     *
     * @param cursor
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchFieldException
     */
    private static Object cursorToObject(Cursor cursor, Class<?> clz) throws IllegalAccessException,
            InstantiationException, NoSuchFieldException {
        // clz needs an accessible no-argument constructor; otherwise newInstance throws and
        // cursorToList returns null.
        Object entity = clz.newInstance();
        Field[] fields = FieldUtils.getDeclaredFields(clz);
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (!FieldUtils.isIgnored(field)) {
                setFieldFromCursor(cursor, field, entity);
            }
        }
        return entity;
    }
}
