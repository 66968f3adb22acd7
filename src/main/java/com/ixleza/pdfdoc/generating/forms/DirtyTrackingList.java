/*
 * A list wrapper that records whether any mutating call was made and can refuse mutation through a
 * read-only switch. Every mutator sets the dirty flag, calls checkNotReadOnly, and then forwards
 * to a backing ArrayList. Query methods forward directly. Both flags start false and are plain
 * settable properties, so dirty means a mutator was called, not that the contents changed, and
 * clearing it is left to callers.
 */
package com.ixleza.pdfdoc.generating.forms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

class DirtyTrackingList<T> {

	/**
	 * Created once in the constructor and never reassigned.
	 */
	private List<T> items;

	private static final String errorMessage = decode("");

	/** XOR-decodes an encoded string with a five-value rolling key. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 73; break;
				case 1: key = 100; break;
				case 2: key = 4; break;
				case 3: key = 125; break;
				default: key = 51; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A new list starts empty, writable and not dirty.
	 */
	public DirtyTrackingList()
	{
		this.items = new ArrayList<T>();
		setIsReadOnly(false);
		setIsDirty(false);
	}

	private boolean readOnly;
	public boolean getIsReadOnly()
	{ return readOnly; }
	public void setIsReadOnly(boolean value)
	{ readOnly = value; }

	private boolean dirty;
	public boolean getIsDirty()
	{ return dirty; }
	public void setIsDirty(boolean value)
	{ dirty = value; }

	/**
	 * Throws a plain checked Exception rather than an unchecked one, which is why each mutator
	 * declares throws Exception.
	 */
	private void checkNotReadOnly() throws Exception
	{
		if (getIsReadOnly())
			throw new Exception(errorMessage);
	}

	/* collection methods */

	public int size()
	{ return items.size(); }

	public boolean isEmpty()
	{ return items.isEmpty(); }

	public boolean contains(Object obj)
	{ return items.contains(obj); }

	public Iterator<T> iterator()
	{ return items.iterator(); }

	public Object[] toArray()
	{ return items.toArray(); }

	/**
	 * Follows List.toArray(T[]): it fills arr when arr is large enough and otherwise allocates a
	 * new array of the same runtime type.
	 */
	public T[] toArray(T[] arr)
	{ return items.toArray(arr); }

	/**
	 * ArrayList.add always returns true, so false never comes back; a read-only list throws
	 * instead.
	 */
	public boolean add(T obj) throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		return items.add(obj);
	}

	/**
	 * Removes only the first element equal to obj and returns false when none matches.
	 */
	public boolean remove(Object obj) throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		return items.remove(obj);
	}

	public boolean containsAll(Collection<?> coll)
	{ return items.containsAll(coll); }

	/**
	 * Appends in the order coll's iterator yields its elements.
	 */
	public boolean addAll(Collection<? extends T> coll) throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		return items.addAll(coll);
	}

	/**
	 * Inserts before index and shifts later items right. An index equal to size() appends, and any
	 * index outside 0..size() throws IndexOutOfBoundsException.
	 */
	public boolean addAll(int index, Collection<? extends T> coll)
		throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		return items.addAll(index, coll);
	}

	/**
	 * Removes every element that equals any member of coll.
	 */
	public boolean removeAll(Collection<?> coll) throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		return items.removeAll(coll);
	}

	/**
	 * Keeps only elements that equal some member of coll, so an empty coll empties the list.
	 */
	public boolean retainAll(Collection<?> coll) throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		return items.retainAll(coll);
	}

	public void clear() throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		items.clear();
	}

	/* list methods */

	public T get(int index)
	{ return items.get(index); }

	/**
	 * Returns the element previously at index.
	 */
	public T set(int index, T element) throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		return items.set(index, element);
	}

	/**
	 * The valid range is 0..size(); index 3 on a three-item list appends.
	 */
	public void add(int index, T element) throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		items.add(index, element);
	}

	/**
	 * Java chooses between the remove overloads by argument type. With T as Integer, remove(2)
	 * takes this index form, while remove(Integer.valueOf(2)) goes to remove(Object).
	 */
	public T remove(int index) throws Exception
	{
		setIsDirty(true);
		checkNotReadOnly();

		return items.remove(index);
	}

	/**
	 * Returns -1 when no element is equal.
	 */
	public int indexOf(Object element)
	{ return items.indexOf(element); }

	public int lastIndexOf(Object element)
	{ return items.lastIndexOf(element); }

	public ListIterator<T> listIterator()
	{ return items.listIterator(); }

	public ListIterator<T> listIterator(int startIndex)
	{ return items.listIterator(startIndex); }

	public List<T> subList(int startIndex, int endIndex)
	{ return items.subList(startIndex, endIndex); }

}
