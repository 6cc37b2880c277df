/*
 * Holds one final reference of type k_2, set only by the constructor.
 */
package com.google.android.gms.internal.measurement;

public final class I1 {
    public final androidx.collection.k_2 a;

    public I1(androidx.collection.k_2 value) {
        this.a = value;
    }
}
