package com.b.a.b.a;

final class at extends ar {
    at(Class<?> superclass, Class<?> subclass, com.b.a.ak<?> adapter) {
        super(superclass, subclass, adapter);
    }
}
