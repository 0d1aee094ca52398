package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;
import java.math.BigInteger;

final class ab extends com.b.a.ak<BigInteger> {
    @Override
    public void a(com.b.a.d.e out, BigInteger value) throws IOException {
        TypeAdapters.BIG_INTEGER.write(out, value);
    }

    @Override
    public BigInteger b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.BIG_INTEGER.read(in);
    }
}
