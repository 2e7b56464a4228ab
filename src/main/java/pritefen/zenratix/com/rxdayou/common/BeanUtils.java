/*
 * Copies values from one object into another by reflection, without either class knowing the
 * other. copyFieldsRef gathers every declared field of the source's class chain via getFields and
 * the target's public set-prefixed methods via getSetMethods. It then pairs each field with a
 * setter by name through findMethod and invokes it. Only references are copied, so mutable values
 * end up shared by both objects.
 */
package pritefen.zenratix.com.rxdayou.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeanUtils {
    /**
     * 复制字段的引用
     * @param targetObj
     * @param originalObj
     */
    public static void copyFieldsRef(Object targetObj,Object originalObj){
        if(targetObj == null || originalObj == null){
            throw new IllegalArgumentException("参数不能为null");
        }


        Class<?> originalObjClass = originalObj.getClass();
        Class<?> targetObjClass = targetObj.getClass();

        List<Field> orignalFields = getFields(originalObjClass);
        List<Method> targetSetMethods = getSetMethods(targetObjClass);

        for(Field field:orignalFields){
            try {
                field.setAccessible(true);
                String fieldName = field.getName();
                // Builds the setter name by upper-casing the first letter, so field userName looks
                // for setUserName.
                String setMethodName = "set"+Character.toUpperCase(fieldName.charAt(0))+fieldName.substring(1,fieldName.length());
                Method setMethod = findMethod(targetSetMethods,setMethodName);
                if(setMethod != null){
                    // Matching is by name only; when the setter's parameter type doesn't fit the
                    // field value, invoke throws and the catch below skips that field.
                    setMethod.invoke(targetObj,field.get(originalObj));
                }
            } catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * 获取方法
     * @param methods
     * @param methodName
     * @return
     */
    public static Method findMethod(List<Method> methods,String methodName){
        // Returns the first method with this name in list order, ignoring parameter types, or null
        // when none matches.
        for(Method method:methods){
            if(method.getName().equals(methodName)){
                return method;
            }
        }
        return null;
    }
    public static List<Method> getSetMethods(Class<?> clazz){
        List<Method> methods = new ArrayList<>();
        Method[] methodArray = clazz.getMethods();
        if(methodArray!= null){
            for(Method method:methodArray){
                if(method.getName().startsWith("set")){
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    /**
     * Walks from clazz up to Object, so private, static and inherited fields are all included,
     * with subclass fields before superclass ones.
     */
    public static List<Field> getFields(Class<?> clazz){
        List<Field> fields = new ArrayList<>();
        Class<?> tClass = clazz;
        while(tClass!=null){
            fields.addAll(Arrays.asList(tClass.getDeclaredFields()));
            tClass = tClass.getSuperclass();
        }
        return fields;
    }
}
