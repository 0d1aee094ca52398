package com.b.a.b.a;

final class ao implements com.b.a.am {
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public <T> com.b.a.ak<T> a(com.b.a.c.a_2<T> type) {
        Class raw = type.a();
        if (!Enum.class.isAssignableFrom(raw) || raw == Enum.class) {
            return null;
        }
        if (!raw.isEnum()) {
            raw = raw.getSuperclass(); // a constant with a body is a subclass of its enum
        }
        return new u.a_2(raw);
    }
}
