package com.b.a.b.a;

final class au implements com.b.a.am {
    private final Class<?> a;
    private final com.b.a.ak<?> b;

    au(Class<?> a, com.b.a.ak<?> b) {
        this.a = a;
        this.b = b;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> com.b.a.ak<T> a(com.b.a.c.a_2<T> type) {
        return a.isAssignableFrom(type.a()) ? (com.b.a.ak<T>) b : null;
    }
}
