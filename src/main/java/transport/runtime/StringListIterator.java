/*
 * Gives a read-only list iterator over a StringList's backing list, starting at the given index.
 * Moving and index queries are passed to the backing iterator. add, remove and set always throw
 * UnsupportedOperationException, so the list cannot change through this iterator.
 */
package transport.runtime;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator<String> {
    public final ListIterator<String> delegate;

    public StringListIterator(StringList proxyList, int index) {
        this.delegate = proxyList.delegate.listIterator(index);
    }

    public final void add(String element) {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    public final boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    public final int nextIndex() {
        return this.delegate.nextIndex();
    }

    public final int previousIndex() {
        return this.delegate.previousIndex();
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public final void set(String element) {
        throw new UnsupportedOperationException();
    }

    public final String next() {
        return this.delegate.next();
    }

    public final String previous() {
        return this.delegate.previous();
    }
}
