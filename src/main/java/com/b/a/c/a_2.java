package com.b.a.c;

public final class a_2<T> {
    private final Class<T> a;

    public a_2(Class<T> a) {
        this.a = a;
    }

    public Class<T> a() {
        return a;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof a_2 && ((a_2<?>) o).a == a;
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
