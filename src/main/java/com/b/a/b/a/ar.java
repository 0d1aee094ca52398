package com.b.a.b.a;

/** Matches either of two classes exactly; at reuses it for a class and its subclass. */
class ar implements com.b.a.am {
    private final Class<?> a;
    private final Class<?> b;
    private final com.b.a.ak<?> c;

    ar(Class<?> a, Class<?> b, com.b.a.ak<?> c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> com.b.a.ak<T> a(com.b.a.c.a_2<T> type) {
        Class<?> raw = type.a();
        return raw == a || raw == b ? (com.b.a.ak<T>) c : null;
    }
}
