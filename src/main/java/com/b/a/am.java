package com.b.a;

public interface am {
    /** Returns the adapter for the type, or null when this factory does not handle it. */
    <T> ak<T> a(com.b.a.c.a_2<T> type);
}
