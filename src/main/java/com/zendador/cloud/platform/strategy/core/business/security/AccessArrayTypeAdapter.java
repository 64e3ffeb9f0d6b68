/*
 * Lets Gson read and write AccessList values as JSON arrays. The factory claims AccessList and
 * AccessArrayList types and finds their element type and its adapter. The adapter then reads
 * arrays into a new AccessArrayList and writes each element through that element adapter.
 */
package com.zendador.cloud.platform.strategy.core.business.security;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccessArrayTypeAdapter<E> extends TypeAdapter<AccessList> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // For AccessList<EcuInfoEntity> the element type becomes EcuInfoEntity; a raw
            // AccessList is no ParameterizedType, so the cast fails and Object is used. Other
            // types get null, which makes Gson try its next factory.
            Type type = AccessList.class;
            if (typeToken.getRawType() == type || typeToken.getRawType() == AccessArrayList.class) {
                try {
                    type = ((ParameterizedType) typeToken.getType()).getActualTypeArguments()[0];
                } catch (Exception e) {
                    type = Object.class;
                    e.printStackTrace();
                }
                TypeAdapter<?> componentTypeAdapter = gson.getAdapter(TypeToken.get(type));
                return (TypeAdapter<T>) new AccessArrayTypeAdapter(gson, componentTypeAdapter, $Gson$Types.getRawType(type));
            }
            return null;
        }
    };

    private final Class<E> componentType;
    private final TypeAdapter<E> componentTypeAdapter;

    public AccessArrayTypeAdapter(Gson context, TypeAdapter<E> componentTypeAdapter, Class<E> componentType) {
        // Wraps the element adapter in TypeAdapterRuntimeTypeWrapper together with the Gson
        // context and the element class.
        this.componentTypeAdapter = new TypeAdapterRuntimeTypeWrapper<E>(context, componentTypeAdapter, componentType);
        this.componentType = componentType;
    }

    @Override
    public AccessList read(JsonReader in) throws IOException {
        // JSON null reads back as a null list, while an empty array reads as an empty
        // AccessArrayList.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        AccessList list = new AccessArrayList();
        in.beginArray();
        while (in.hasNext()) {
            E instance = componentTypeAdapter.read(in);
            list.add(instance);
        }
        in.endArray();
        return list;
    }

    @Override
    public void write(JsonWriter out, AccessList array) throws IOException {
        // Null and empty lists are both written as JSON null, so an empty list comes back from
        // read as null, not empty.
        if (array == null || array.isEmpty()) {
            out.nullValue();
        } else {
            out.beginArray();
            // Elements are written from a snapshot copy, so the loop walks a fixed set of
            // elements.
            CopyOnWriteArrayList list = new CopyOnWriteArrayList(array);
            for (Object aList : list) {
                componentTypeAdapter.write(out, (E) aList);
            }
            out.endArray();
        }
    }
}
