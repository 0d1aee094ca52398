package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;
import java.util.BitSet;

final class ag extends com.b.a.ak<BitSet> {
    @Override
    public void a(com.b.a.d.e out, BitSet value) throws IOException {
        TypeAdapters.BIT_SET.write(out, value);
    }

    @Override
    public BitSet b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.BIT_SET.read(in);
    }
}
