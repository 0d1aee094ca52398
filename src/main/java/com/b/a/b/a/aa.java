package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;
import java.math.BigDecimal;

final class aa extends com.b.a.ak<BigDecimal> {
    @Override
    public void a(com.b.a.d.e out, BigDecimal value) throws IOException {
        TypeAdapters.BIG_DECIMAL.write(out, value);
    }

    @Override
    public BigDecimal b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.BIG_DECIMAL.read(in);
    }
}
