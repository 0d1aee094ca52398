/*
 * Checks three standard Gson type adapter factories. Each is asked for an adapter for a given
 * class, and the result is compared by identity with the shared adapter constant it should hand
 * out. A handled type must give back that very instance, and a type the factory does not cover
 * must give null.
 */
package com.google.gson.internal.bind;

import static com.google.gson.internal.bind.StandardTypeAdapters.CALENDAR;
import static com.google.gson.internal.bind.StandardTypeAdapters.CALENDAR_FACTORY;
import static com.google.gson.internal.bind.StandardTypeAdapters.INET_ADDRESS;
import static com.google.gson.internal.bind.StandardTypeAdapters.INET_ADDRESS_FACTORY;
import static com.google.gson.internal.bind.StandardTypeAdapters.INTEGER;
import static com.google.gson.internal.bind.StandardTypeAdapters.INTEGER_FACTORY;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import java.net.Inet4Address;
import java.util.GregorianCalendar;
import org.junit.Test;

public class FactoriesTest {
    /**
     * The factory is asked for an adapter with a fresh Gson and a TypeToken built from the raw
     * class, and its answer is returned unchanged, so null passes through to the caller.
     */
    private static <T> TypeAdapter<T> adapter(TypeAdapterFactory factory, Class<T> type) {
        return factory.create(new Gson(), TypeToken.get(type));
    }

    @Test
    public void primitiveAndWrapperShareTheIntAdapter() {
        assertSame(INTEGER, adapter(INTEGER_FACTORY, int.class));
        assertSame(INTEGER, adapter(INTEGER_FACTORY, Integer.class));
        // String is outside the int factory's types, so the factory must decline with null rather
        // than hand out any adapter.
        assertNull(adapter(INTEGER_FACTORY, String.class));
    }

    @Test
    public void calendarFactoryMatchesGregorianCalendar() {
        // Only the concrete subclass GregorianCalendar is requested, so the factory has to match
        // that class as well.
        assertSame(CALENDAR, adapter(CALENDAR_FACTORY, GregorianCalendar.class));
    }

    @Test
    public void inetAddressFactoryMatchesSubclasses() {
        assertSame(INET_ADDRESS, adapter(INET_ADDRESS_FACTORY, Inet4Address.class));
    }
}
