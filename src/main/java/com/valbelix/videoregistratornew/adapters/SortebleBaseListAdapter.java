/*
 * Sorts the inherited items list in place by a comparator over the wrapped models. sort and
 * inverseSort both use the comparator most recently given to setComparator.
 */
package com.valbelix.videoregistratornew.adapters;

import java.util.Collections;
import java.util.Comparator;

public abstract class SortebleBaseListAdapter <T> extends BaseListAdapter<T> {

    private Comparator<DataItem<T>> mDataItemComparator;

    public void sort(){
        Collections.sort(items, mDataItemComparator);
    }

    public void inverseSort(){
        // Reverses the same comparator, so an ascending order becomes descending.
        Collections.sort(items, Collections.reverseOrder(mDataItemComparator));
    }

    public void setComparator(final Comparator<T> comparator){
        // Unwraps each DataItem with model.get() so callers can compare plain models.
        mDataItemComparator = new Comparator<DataItem<T>>() {
            @Override
            public int compare(DataItem<T> o1, DataItem<T> o2) {
                return comparator.compare(o1.model.get(), o2.model.get());
            }
        };
    }
}
