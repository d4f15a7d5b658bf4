/*
 * Presents the rows matching a query criteria as a read-only list that fetches them from the table
 * only when an index is first read. The row count is taken once, in the constructor, and `size`,
 * `isEmpty`, iteration and the array copies all rely on it. `get` loads a window of neighbouring
 * rows with one limit/offset query and keeps them in an index-keyed cache. All other reads go
 * through `get`.
 */
package com.zenmeren.mdf.collections;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.criteria.Criteria;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MDFCriteriaLazyArrayList<T> extends ArrayList<T>
{
    private Criteria criteria;
    private BaseTable table;
    /**
     * Count taken once at construction, so rows added or removed later are not reflected.
     */
    private int size;
    /**
     * Index to loaded object; entries are only ever added, never evicted.
     */
    private HashMap<Integer, T> cachedObjects;
    private int numItemsToPreloadAfter = 0;
    private int numItemsToPreloadBefore = 0;

    public MDFCriteriaLazyArrayList(Criteria criteria, BaseTable table)
    {
        super();
        this.criteria = criteria;
        this.table = table;
        size = table.countWithCriteria(criteria);
        cachedObjects = new HashMap<Integer, T>();
    }

	public int getNumItemsToPreloadAfter() {
		return numItemsToPreloadAfter;
	}

	public void setNumItemsToPreloadAfter(int numItemsToPreloadAfter) {
		this.numItemsToPreloadAfter = numItemsToPreloadAfter;
	}

	public int getNumItemsToPreloadBefore() {
		return numItemsToPreloadBefore;
	}

	public void setNumItemsToPreloadBefore(int numItemsToPreloadBefore) {
		this.numItemsToPreloadBefore = numItemsToPreloadBefore;
	}

	@Override
    public int size()
    {
        return size;
    }

    @Override
    public T get(int index)
    {
        // Preparamos objetos
        if (!cachedObjects.containsKey(index))
        {
        	// Window clamped to the list, e.g. size 12, index 10, 2 before and 5 after gives last
        	// 11 and first 8.
        	int lastElementToLoad = Math.min(size-1, numItemsToPreloadAfter + index);
        	int firstElementToLoad = Math.max(0, index - numItemsToPreloadBefore);
        	// A window of one row (no preload, or clamped to one) takes the single-object query
        	// instead.
        	if (lastElementToLoad - firstElementToLoad > 0)
        	{
        		// Limit is the inclusive window length, 4 rows from offset 8 in the example; the
        		// shared criteria is overwritten on every cache miss.
        		this.criteria.addLimitOffset(lastElementToLoad-firstElementToLoad+1, firstElementToLoad);
				ArrayList objects = table.findObjectsWithCriteria(this.criteria);
        		for(int i=firstElementToLoad;i<=lastElementToLoad;i++)
        		{
        			// Result position 0 corresponds to list index firstElementToLoad, so positions
        			// are shifted back.
        			cachedObjects.put(i, (T) objects.get(i-firstElementToLoad));
        		}
        	}
        	else
        	{
	            this.criteria.addLimitOffset(1, index);
	            cachedObjects.put(index, (T) table.findOneObjectWithCriteria(this.criteria));
        	}
        }
        // Devolvemos el objeto correspondiente al índice
        return cachedObjects.get(index);
    }

    @Override
    public boolean isEmpty()
    {
        return size == 0;
    }

    @Override
    public boolean contains(Object o)
    {
        return indexOf(o) >= 0;
    }

    @Override
    public int indexOf(Object o)
    {
        // Linear scan through get, so searching loads and caches every row up to the match, or all
        // of them.
        for (int i = 0; i < size; i++)
        {
            T item = get(i);
            if (o == null ? item == null : o.equals(item))
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] toArray()
    {
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++)
        {
            result[i] = get(i);
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> E[] toArray(E[] a)
    {
        // Follows the collection contract: a larger array of the same component type is created
        // when the given one is too small.
        if (a.length < size)
        {
            a = (E[]) Array.newInstance(a.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++)
        {
            a[i] = (E) get(i);
        }
        if (a.length > size)
        {
            // Marks the end of the copied elements when the caller's array is longer.
            a[size] = null;
        }
        return a;
    }

    @Override
    public Iterator<T> iterator()
    {
        Iterator<T> it = new Iterator<T>()
        {
            // Walks indices against the fixed size and reads each through get, so iteration
            // triggers the same windowed loading.
            private int currentIndex = 0;

            public boolean hasNext()
            {
                return currentIndex < size;
            }

            public T next()
            {
                return get(currentIndex++);
            }

            public void remove()
            {
            }
        };
        return it;
    }
}
