package com.b.a.b.a;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Static fields initialize in textual order, so each field built from another must stay below the
 * field it passes in; if moved above it, it would receive null.
 */
public final class u {
    public static final com.b.a.ak<Class> a = new v();
    public static final com.b.a.am b = a(Class.class, com.b.a.b.a.u.a);
    public static final com.b.a.ak<BitSet> c = new ag();
    public static final com.b.a.am d = a(BitSet.class, com.b.a.b.a.u.c);
    public static final com.b.a.ak<Boolean> e = new as();
    public static final com.b.a.ak<Boolean> f = new av();
    public static final com.b.a.am g = a(boolean.class, Boolean.class, com.b.a.b.a.u.e);
    public static final com.b.a.ak<Number> h = new aw();
    public static final com.b.a.am i = a(byte.class, Byte.class, com.b.a.b.a.u.h);
    public static final com.b.a.ak<Number> j = new ax();
    public static final com.b.a.am k = a(short.class, Short.class, com.b.a.b.a.u.j);
    public static final com.b.a.ak<Number> l = new ay();
    public static final com.b.a.am m = a(int.class, Integer.class, com.b.a.b.a.u.l);
    public static final com.b.a.ak<Number> n = new az();
    public static final com.b.a.ak<Number> o = new ba();
    public static final com.b.a.ak<Number> p = new w();
    public static final com.b.a.ak<Number> q = new x();
    public static final com.b.a.am r = a(Number.class, com.b.a.b.a.u.q);
    public static final com.b.a.ak<Character> s = new y();
    public static final com.b.a.am t = a(char.class, Character.class, com.b.a.b.a.u.s);
    public static final com.b.a.ak<String> u = new z();
    public static final com.b.a.ak<BigDecimal> v = new aa();
    public static final com.b.a.ak<BigInteger> w = new ab();
    public static final com.b.a.am x = a(String.class, com.b.a.b.a.u.u);
    public static final com.b.a.ak<StringBuilder> y = new ac();
    public static final com.b.a.am z = a(StringBuilder.class, com.b.a.b.a.u.y);
    public static final com.b.a.ak<StringBuffer> A = new ad();
    public static final com.b.a.am B = a(StringBuffer.class, com.b.a.b.a.u.A);
    public static final com.b.a.ak<URL> C = new ae();
    public static final com.b.a.am D = a(URL.class, com.b.a.b.a.u.C);
    public static final com.b.a.ak<URI> E = new af();
    public static final com.b.a.am F = a(URI.class, com.b.a.b.a.u.E);
    public static final com.b.a.ak<InetAddress> G = new ah();
    public static final com.b.a.am H = b(InetAddress.class, com.b.a.b.a.u.G);
    public static final com.b.a.ak<UUID> I = new ai();
    public static final com.b.a.am J = a(UUID.class, com.b.a.b.a.u.I);
    public static final com.b.a.am K = new aj();
    public static final com.b.a.ak<Calendar> L = new al();
    public static final com.b.a.am M = b(Calendar.class, GregorianCalendar.class, com.b.a.b.a.u.L);
    public static final com.b.a.ak<Locale> N = new am();
    public static final com.b.a.am O = a(Locale.class, com.b.a.b.a.u.N);
    public static final com.b.a.ak<com.b.a.v> P = new an();
    public static final com.b.a.am Q = b(com.b.a.v.class, com.b.a.b.a.u.P);
    public static final com.b.a.am R = new ao();

    private u() {}

    public static <TT> com.b.a.am a(final com.b.a.c.a_2<TT> type, final com.b.a.ak<TT> typeAdapter) {
        return new ap(type, typeAdapter);
    }

    public static <TT> com.b.a.am a(final Class<TT> type, final com.b.a.ak<TT> typeAdapter) {
        return new aq(type, typeAdapter);
    }

    /**
     * Pairs a primitive class with its wrapper, as int.class with Integer.class below, so both
     * share one ak value.
     */
    public static <TT> com.b.a.am a(final Class<TT> unboxed, final Class<TT> boxed,
            final com.b.a.ak<? super TT> typeAdapter) {
        return new ar(unboxed, boxed, typeAdapter);
    }

    /**
     * Used below with Calendar and GregorianCalendar; the subclass must extend the superclass.
     */
    public static <TT> com.b.a.am b(final Class<TT> superclass, final Class<? extends TT> subclass,
            final com.b.a.ak<? super TT> typeAdapter) {
        return new at(superclass, subclass, typeAdapter);
    }

    public static <TT> com.b.a.am b(final Class<TT> clazz, final com.b.a.ak<TT> typeAdapter) {
        return new au(clazz, typeAdapter);
    }

    /**
     * Maps each enum constant to a name in both directions: the constant's own name, unless its
     * field carries a c_2 annotation, whose a() value replaces it.
     */
    static final class a_2<T extends Enum<T>> extends com.b.a.ak {
        private final Map<String, T> a = new HashMap<String, T>();
        private final Map<T, String> b = new HashMap<T, String>();

        @Override
        public void a(com.b.a.d.e out, Object object) throws IOException {
            a(out, (T) (Enum) object);
        }

        @Override
        public Object b(com.b.a.d.a_2 reader) throws IOException {
            return a(reader);
        }

        public a_2(Class<T> classOfT) {
            try {
                // getField must be called with name() before name is replaced, because the field
                // is declared under the constant's own name.
                for (T constant : classOfT.getEnumConstants()) {
                    String name = constant.name();
                    com.b.a.a.c_2 annotation = classOfT.getField(name).getAnnotation(com.b.a.a.c_2.class);
                    if (annotation != null) {
                        name = annotation.a();
                    }
                    // If two constants end up with the same name, the later one wins on lookup by
                    // name.
                    a.put(name, constant);
                    b.put(constant, name);
                }
            } catch (NoSuchFieldException e) {
                // Every enum constant is a field of its enum, so getField cannot fail here.
                throw new AssertionError();
            }
        }

        /**
         * Returns null when f() reports NULL and also for a name no constant maps to.
         */
        public T a(com.b.a.d.a_2 reader) throws IOException {
            if (reader.f() == com.b.a.d.d_2.NULL) {
                reader.j();
                return null;
            }
            return a.get(reader.h());
        }

        public void a(com.b.a.d.e out, T value) throws IOException {
            // A null value is passed through as null rather than looked up.
            out.b(value == null ? null : b.get(value));
        }
    }
}
