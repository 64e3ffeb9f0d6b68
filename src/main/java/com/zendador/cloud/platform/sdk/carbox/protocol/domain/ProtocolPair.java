/*
 * Immutable pair of two values with null-aware equals and hashCode, so it can serve as a map key
 * or set element.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

public class ProtocolPair<F, S> {
    public final F first;
    public final S second;

    public ProtocolPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> ProtocolPair<A, B> create(A a, B b) {
        return new ProtocolPair<>(a, b);
    }

    /**
     * XOR gives (a, b) and (b, a) the same hash, and two equal hashes cancel to 0, for example 5 ^
     * 5 = 0. This stays consistent with equals.
     */
    @Override
    public int hashCode() {
        int hashFirst = first == null ? 0 : first.hashCode();
        int hashSecond = second == null ? 0 : second.hashCode();

        return hashFirst ^ hashSecond;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Type arguments are erased, so any ProtocolPair with equal members is equal, whatever its
        // declared types.
        if (!(o instanceof ProtocolPair)) {
            return false;
        }
        ProtocolPair<?, ?> other = (ProtocolPair<?, ?>) o;
        return (first == null ? other.first == null : first.equals(other.first))
                && (second == null ? other.second == null : second.equals(other.second));
    }

    @Override
    public String toString() {
        // For example, ProtocolPair.create(1, "x") prints as ProtocolPair{1 x}.
        return "ProtocolPair{" +
                first + " " + second +
                "}";
    }
}
