/*
 * Serialises DataModel instances to and from JSON and clears or copies them in place through
 * reflection. One lazily built Gson is shared by all calls. On output it skips static, transient
 * and final fields, a fixed set of observer-related field names and @GsonIgnore fields, and it
 * uses the AccessArrayTypeAdapter factory. clearModel and putModel apply the same modifier and
 * name filters plus @ClearIgnore to every declared field up the class chain. copyModel makes a new
 * instance by writing JSON and reading it back.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zendador.cloud.platform.sdk.core.bridge.TypeFactory;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonInclude;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  定义观察者模式的Model--JSON序列化工具
 */
final public class ObservableModelAssistant {

    /**
     * volatile ensures that a thread seeing a non-null value in gson() sees the fully built
     * instance.
     */
    private static volatile Gson gson;

    private ObservableModelAssistant(){}

    protected static Gson gson(){
        if(gson == null){
            synchronized (ObservableModelAssistant.class) {
                if(gson == null){
                    gson = buildGson();
                }
            }
        }
        return gson;
    }

    /**
     * Fields with these names are left out of JSON output and are never nulled or copied by
     * clearModel or putModel.
     */
    private static boolean isSkipField(String name){
        switch (name) {
            case "serialVersionUID":
            case "obs":
            case "changed":
            case "observers":
                return true;
        }
        return false;
    }

    private static Gson buildGson(){
        // This replaces Gson's default modifier exclusion, so final fields are now skipped as well
        // as static and transient ones.
        return new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.FINAL)
                .addSerializationExclusionStrategy(new ExclusionStrategy(){
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        if(isSkipField(f.getName())) return true;

                        GsonIgnore gsonIgnore = f.getAnnotation(GsonIgnore.class);
                        if(gsonIgnore != null) return true;

                        GsonInclude gsonInclude = f.getAnnotation(GsonInclude.class);
                        if(gsonInclude != null) return false;

                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapterFactory(AccessArrayTypeAdapter.FACTORY)
                .create();
    }



    public static <Model extends DataModel> String toJson(Model target){
        return gson().toJson(target);
    }

    public static <Model extends DataModel> Model fromJson(String json, Class<Model> classOfT) throws JsonSyntaxException{
        return gson().fromJson(json, classOfT);
    }

    /**
     * The Type overload handles parameterised model types that a Class cannot express. Malformed
     * JSON throws JsonSyntaxException from either overload.
     */
    public static <Model extends DataModel> Model fromJson(String json, Type typeOfT) throws JsonSyntaxException{
        return gson().fromJson(json, typeOfT);
    }





    /**
     * 清空{@code target}实例的全部内容
     * 但不会进行破坏性操作，Model的本体始终有效。
     * 其所有成员变量设置为{@code null}
     * @return 返回传入的实例本身
     */
    public static <Model extends DataModel> Model clearModel(Model target){
        // A null target is returned as null without any reflection.
        if(target == null) return target;

        Class clazz = target.getClass();
        List<Field> fields = new ArrayList<>();
        // The walk goes up to Object, so inherited private fields are included. A field hidden by
        // a subclass field of the same name appears twice, once per class.
        while (clazz != null) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }

        for (Field field : fields) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers)) {
                continue;
            }
            if (Modifier.isTransient(modifiers)) {
                continue;
            }
            if (Modifier.isFinal(modifiers)) {
                continue;
            }
            if(isSkipField(field.getName())){
                continue;
            }
            ClearIgnore clearIgnore = field.getAnnotation(ClearIgnore.class);
            if (clearIgnore != null) {
                continue;
            }
            // Needed so that private fields can be read and written.
            field.setAccessible(true);
            try {
                // Setting a primitive field to null throws IllegalArgumentException, which is
                // caught and printed. So an int field keeps its value, while reference fields
                // become null.
                if(field.get(target) != null)
                field.set(target, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return target;
    }


    /**
     * 将{@code resource}实例的全部内容复制到{@code target}实例中
     * 与 {@link #copyModel(DataModel)} 方法不同，{@code target}实例会作为本体，复制的结果将保存与该实例中
     * {@code target}实例所有成员变量都会以{@code resource}实例的值替换
     * @param target 放置结果的目标
     * @param resource 要执行复制的数据源
     * @return 返回{@code target}实例
     */
    public static <Model extends DataModel> Model putModel(Model target, Model resource){
        if(target == null) return target;
        // A null resource clears the target, so the target still ends up matching the source.
        if(resource == null) return clearModel(target);

        // The fields come from the target's class, so the resource must be an instance of each
        // class that declares one of them.
        Class clazz = target.getClass();
        List<Field> fields = new ArrayList<>();
        while (clazz != null) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }

        for (Field field : fields) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers)) {
                continue;
            }
            if (Modifier.isTransient(modifiers)) {
                continue;
            }
            if (Modifier.isFinal(modifiers)) {
                continue;
            }
            if(isSkipField(field.getName())){
                continue;
            }
            ClearIgnore clearIgnore = field.getAnnotation(ClearIgnore.class);
            if (clearIgnore != null) {
                continue;
            }
            field.setAccessible(true);
            try {
                // References are copied, not cloned. After the call, target and resource share any
                // list or object held in these fields.
                field.set(target, field.get(resource));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    /**
     * 创建并返回一个值与{@code resource}完全相同的{@code Model}实例
     * @param resource 要被复制的实例
     * @return 返回一个与{@code resource}值相等的实例
     * @see #putModel(DataModel, DataModel)
     */
    public static <Model extends DataModel> Model copyModel(Model resource){
        // Fields that JSON output skips (static, transient, final, the skipped names and
        // @GsonIgnore) are not carried over; the copy keeps whatever values Gson's construction
        // leaves there. A null resource fails at getClass with a NullPointerException.
        return fromJson(toJson(resource), TypeFactory.$Type(resource.getClass()));
    }
}
