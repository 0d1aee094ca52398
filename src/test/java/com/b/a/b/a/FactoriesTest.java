package com.b.a.b.a;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.net.Inet4Address;
import java.util.GregorianCalendar;
import org.junit.Test;

public class FactoriesTest {
    private static <T> com.b.a.ak<T> adapter(com.b.a.am factory, Class<T> type) {
        return factory.a(new com.b.a.c.a_2<>(type));
    }

    @Test
    public void primitiveAndWrapperShareTheIntAdapter() {
        assertSame(u.l, adapter(u.m, int.class));
        assertSame(u.l, adapter(u.m, Integer.class));
        assertNull(adapter(u.m, String.class));
    }

    @Test
    public void calendarFactoryMatchesGregorianCalendar() {
        assertSame(u.L, adapter(u.M, GregorianCalendar.class));
    }

    @Test
    public void inetAddressFactoryMatchesSubclasses() {
        assertSame(u.G, adapter(u.H, Inet4Address.class));
    }
}
