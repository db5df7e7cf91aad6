// Stand-in for the framework's com.android.internal.util.Predicate (dropped from SDK 35), which Fresco 0.14.1 needs.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
