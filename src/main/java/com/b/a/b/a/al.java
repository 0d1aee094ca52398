package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;
import java.util.Calendar;

final class al extends com.b.a.ak<Calendar> {
    @Override
    public void a(com.b.a.d.e out, Calendar value) throws IOException {
        TypeAdapters.CALENDAR.write(out, value);
    }

    @Override
    public Calendar b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.CALENDAR.read(in);
    }
}
