package com.b.a.b.a;

final class ap implements com.b.a.am {
    private final com.b.a.c.a_2<?> a;
    private final com.b.a.ak<?> b;

    ap(com.b.a.c.a_2<?> a, com.b.a.ak<?> b) {
        this.a = a;
        this.b = b;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> com.b.a.ak<T> a(com.b.a.c.a_2<T> type) {
        return type.equals(a) ? (com.b.a.ak<T>) b : null;
    }
}
