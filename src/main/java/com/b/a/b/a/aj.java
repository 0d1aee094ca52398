package com.b.a.b.a;

import com.google.gson.internal.bind.DateTypeAdapter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

final class aj implements com.b.a.am {
    @SuppressWarnings("unchecked")
    @Override
    public <T> com.b.a.ak<T> a(com.b.a.c.a_2<T> type) {
        if (type.a() != Timestamp.class) {
            return null;
        }
        return (com.b.a.ak<T>) new com.b.a.ak<Timestamp>() {
            private final DateTypeAdapter a = new DateTypeAdapter();

            @Override
            public void a(com.b.a.d.e out, Timestamp value) throws IOException {
                a.write(out, value);
            }

            @Override
            public Timestamp b(com.b.a.d.a_2 in) throws IOException {
                Date date = a.read(in);
                return date == null ? null : new Timestamp(date.getTime());
            }
        };
    }
}
