/*
 * Builds lazy Iterable views. empty and single wrap immutable collections, while filteredSequence
 * and convert return lambdas that create a fresh iterator over the source each time they are
 * iterated, so the source is walked again on every iteration and any changes to it are seen.
 */
package com.ixleza.shared;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Function;
import java.util.function.Predicate;

/** Lazy sequences: empty, single, filtered and converted. */
public final class IterableHelper {
    private IterableHelper() {
    }

    public static <T> Iterable<T> empty() {
        return Collections.emptyList();
    }

    public static <T> Iterable<T> single(T item) {
        return Collections.singletonList(item);
    }

    /** the items of {@code source} that {@code filter} accepts */
    public static <T> Iterable<T> filteredSequence(Iterable<T> source, Predicate<? super T> filter) {
        return () -> new Iterator<T>() {
            private final Iterator<T> it = source.iterator();
            // next holds a matching item that hasNext found ahead of time, and ready says it has
            // not yet been returned.
            private T next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                // Looks ahead, skipping rejected items, and stops at the first match, so repeated
                // hasNext calls consume nothing more. For example, with source 1, 2, 3 and an
                // even-number filter, hasNext reads 1 and 2 and keeps 2.
                while (!ready && it.hasNext()) {
                    T t = it.next();
                    if (filter.test(t)) {
                        next = t;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Clearing ready makes the next hasNext call search onward instead of returning
                // the same item again.
                ready = false;
                return next;
            }
        };
    }

    /** the items of {@code source}, each converted */
    public static <S, R> Iterable<R> convert(Function<? super S, ? extends R> converter, Iterable<S> source) {
        return () -> new Iterator<R>() {
            private final Iterator<S> it = source.iterator();

            @Override
            public boolean hasNext() {
                // remove is not overridden, so the Iterator default applies and throws
                // UnsupportedOperationException; the converted view is read-only.
                return it.hasNext();
            }

            @Override
            public R next() {
                // Each item is converted when next is called, never in advance.
                return converter.apply(it.next());
            }
        };
    }
}
