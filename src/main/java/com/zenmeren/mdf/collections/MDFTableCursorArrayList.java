/*
 * Exposes the rows of an Android database cursor as a list that builds each row's object only on
 * its first read and caches it by position. The size comes from the cursor's count at
 * construction. Rows not yet built need the cursor still open, so `close` belongs after the last
 * such read.
 */
package com.zenmeren.mdf.collections;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;

import java.util.AbstractList;
import java.util.ArrayList;

public class MDFTableCursorArrayList<T> extends AbstractList<T>
{
    private Cursor cursor;
    private BaseTable table;
    private int size;
    private ArrayList<T> cachedObjects;

    public MDFTableCursorArrayList(Cursor cursor, BaseTable table)
    {
        super();
        this.cursor = cursor;
        this.table = table;
        size = cursor.getCount();
        cachedObjects = new ArrayList<T>(size);
        // One empty slot per cursor row so get/set by index work
        for (int i = 0; i < size; i++)
        {
            // Null marks a row not yet built, so a row whose built object is null is rebuilt on
            // every read.
            cachedObjects.add(null);
        }
    }

    public void close()
    {
        cursor.close();
    }

    @Override
    public int size()
    {
        return size;
    }

    @Override
    public T get(int index)
    {
        if (cachedObjects.get(index) == null)
        {
            // The cursor must be positioned on the row before the table reads its columns.
            cursor.moveToPosition(index);
            cachedObjects.set(index, (T) table.buildObjectFromNativeQueryCursor(cursor));
        }
        return cachedObjects.get(index);
    }
}
