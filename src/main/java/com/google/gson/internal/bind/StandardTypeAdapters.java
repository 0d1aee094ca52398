package com.google.gson.internal.bind;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Static fields initialize in textual order, so each field built from another must stay below the
 * field it passes in; if moved above it, it would receive null.
 */
public final class StandardTypeAdapters {
    public static final TypeAdapter<Class> CLASS = TypeAdapters.CLASS;
    public static final TypeAdapterFactory CLASS_FACTORY = newFactory(Class.class, CLASS);
    public static final TypeAdapter<BitSet> BIT_SET = TypeAdapters.BIT_SET;
    public static final TypeAdapterFactory BIT_SET_FACTORY = newFactory(BitSet.class, BIT_SET);
    public static final TypeAdapter<Boolean> BOOLEAN = TypeAdapters.BOOLEAN;
    public static final TypeAdapter<Boolean> BOOLEAN_AS_STRING = TypeAdapters.BOOLEAN_AS_STRING;
    public static final TypeAdapterFactory BOOLEAN_FACTORY =
            newFactory(boolean.class, Boolean.class, BOOLEAN);
    public static final TypeAdapter<Number> BYTE = TypeAdapters.BYTE;
    public static final TypeAdapterFactory BYTE_FACTORY = newFactory(byte.class, Byte.class, BYTE);
    public static final TypeAdapter<Number> SHORT = TypeAdapters.SHORT;
    public static final TypeAdapterFactory SHORT_FACTORY =
            newFactory(short.class, Short.class, SHORT);
    public static final TypeAdapter<Number> INTEGER = TypeAdapters.INTEGER;
    public static final TypeAdapterFactory INTEGER_FACTORY =
            newFactory(int.class, Integer.class, INTEGER);
    public static final TypeAdapter<Number> LONG = TypeAdapters.LONG;
    public static final TypeAdapter<Number> FLOAT = TypeAdapters.FLOAT;
    public static final TypeAdapter<Number> DOUBLE = TypeAdapters.DOUBLE;
    public static final TypeAdapter<Number> NUMBER = TypeAdapters.NUMBER;
    public static final TypeAdapterFactory NUMBER_FACTORY = newFactory(Number.class, NUMBER);
    public static final TypeAdapter<Character> CHARACTER = TypeAdapters.CHARACTER;
    public static final TypeAdapterFactory CHARACTER_FACTORY =
            newFactory(char.class, Character.class, CHARACTER);
    public static final TypeAdapter<String> STRING = TypeAdapters.STRING;
    public static final TypeAdapter<BigDecimal> BIG_DECIMAL = TypeAdapters.BIG_DECIMAL;
    public static final TypeAdapter<BigInteger> BIG_INTEGER = TypeAdapters.BIG_INTEGER;
    public static final TypeAdapterFactory STRING_FACTORY = newFactory(String.class, STRING);
    public static final TypeAdapter<StringBuilder> STRING_BUILDER = TypeAdapters.STRING_BUILDER;
    public static final TypeAdapterFactory STRING_BUILDER_FACTORY =
            newFactory(StringBuilder.class, STRING_BUILDER);
    public static final TypeAdapter<StringBuffer> STRING_BUFFER = TypeAdapters.STRING_BUFFER;
    public static final TypeAdapterFactory STRING_BUFFER_FACTORY =
            newFactory(StringBuffer.class, STRING_BUFFER);
    public static final TypeAdapter<URL> URL = TypeAdapters.URL;
    public static final TypeAdapterFactory URL_FACTORY = newFactory(URL.class, URL);
    public static final TypeAdapter<URI> URI = TypeAdapters.URI;
    public static final TypeAdapterFactory URI_FACTORY = newFactory(URI.class, URI);
    public static final TypeAdapter<InetAddress> INET_ADDRESS = TypeAdapters.INET_ADDRESS;
    public static final TypeAdapterFactory INET_ADDRESS_FACTORY =
            newTypeHierarchyFactory(InetAddress.class, INET_ADDRESS);
    public static final TypeAdapter<UUID> UUID = TypeAdapters.UUID;
    public static final TypeAdapterFactory UUID_FACTORY = newFactory(UUID.class, UUID);
    public static final TypeAdapterFactory TIMESTAMP_FACTORY = TypeAdapters.TIMESTAMP_FACTORY;
    public static final TypeAdapter<Calendar> CALENDAR = TypeAdapters.CALENDAR;
    public static final TypeAdapterFactory CALENDAR_FACTORY =
            newFactoryForMultipleTypes(Calendar.class, GregorianCalendar.class, CALENDAR);
    public static final TypeAdapter<Locale> LOCALE = TypeAdapters.LOCALE;
    public static final TypeAdapterFactory LOCALE_FACTORY = newFactory(Locale.class, LOCALE);
    public static final TypeAdapter<JsonElement> JSON_ELEMENT = TypeAdapters.JSON_ELEMENT;
    public static final TypeAdapterFactory JSON_ELEMENT_FACTORY =
            newTypeHierarchyFactory(JsonElement.class, JSON_ELEMENT);
    public static final TypeAdapterFactory ENUM_FACTORY = new EnumTypeAdapterFactory();

    private StandardTypeAdapters() {}

    public static <TT> TypeAdapterFactory newFactory(final TypeToken<TT> type,
            final TypeAdapter<TT> typeAdapter) {
        return TypeAdapters.newFactory(type, typeAdapter);
    }

    public static <TT> TypeAdapterFactory newFactory(final Class<TT> type,
            final TypeAdapter<TT> typeAdapter) {
        return TypeAdapters.newFactory(type, typeAdapter);
    }

    /**
     * Pairs a primitive class with its wrapper, as int.class with Integer.class below, so both
     * share one TypeAdapter value.
     */
    public static <TT> TypeAdapterFactory newFactory(final Class<TT> unboxed, final Class<TT> boxed,
            final TypeAdapter<? super TT> typeAdapter) {
        return TypeAdapters.newFactory(unboxed, boxed, typeAdapter);
    }

    /**
     * Used below with Calendar and GregorianCalendar; the subclass must extend the superclass.
     */
    public static <TT> TypeAdapterFactory newFactoryForMultipleTypes(final Class<TT> superclass,
            final Class<? extends TT> subclass, final TypeAdapter<? super TT> typeAdapter) {
        return TypeAdapters.newFactoryForMultipleTypes(superclass, subclass, typeAdapter);
    }

    public static <TT> TypeAdapterFactory newTypeHierarchyFactory(final Class<TT> clazz,
            final TypeAdapter<TT> typeAdapter) {
        return TypeAdapters.newTypeHierarchyFactory(clazz, typeAdapter);
    }

    /**
     * Maps each enum constant to a name in both directions: the constant's own name, unless its
     * field carries a SerializedName annotation, whose value() replaces it.
     */
    static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        private final Map<String, T> nameToConstant = new HashMap<String, T>();
        private final Map<T, String> constantToName = new HashMap<T, String>();

        public EnumTypeAdapter(Class<T> classOfT) {
            try {
                // getField must be called with name() before name is replaced, because the field
                // is declared under the constant's own name.
                for (T constant : classOfT.getEnumConstants()) {
                    String name = constant.name();
                    SerializedName annotation =
            classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                    }
                    // If two constants end up with the same name, the later one wins on lookup by
                    // name.
                    nameToConstant.put(name, constant);
                    constantToName.put(constant, name);
                }
            } catch (NoSuchFieldException e) {
                // Every enum constant is a field of its enum, so getField cannot fail here.
                throw new AssertionError();
            }
        }

        /**
         * Returns null when peek() reports NULL and also for a name no constant maps to.
         */
        @Override
        public T read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            return nameToConstant.get(reader.nextString());
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // A null value is passed through as null rather than looked up.
            out.value(value == null ? null : constantToName.get(value));
        }
    }
}
