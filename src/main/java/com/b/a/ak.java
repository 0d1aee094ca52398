package com.b.a;

import java.io.IOException;

public abstract class ak<T> {
    public abstract void a(com.b.a.d.e out, T value) throws IOException;

    public abstract T b(com.b.a.d.a_2 in) throws IOException;
}
