/*
 * Keeps a list of AlarmLog entries in memory, backed by one private app file of serialized
 * objects. load refills the list from the file and returns the list object itself. addFirst
 * prepends in memory only, and removeAll removes entries and then calls save to rewrite the file
 * from the list.
 */
package com.lorbemex.suv.device;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class AlarmLogStore {
	private Context context;
	private ArrayList logs = new ArrayList();
	private ArrayList pendingLogs = new ArrayList();
	private String fileName;

	public AlarmLogStore(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

	public final ArrayList load() {
		this.logs.clear();
		try
		{
			ObjectInputStream stream = new ObjectInputStream(this.context.openFileInput(this.fileName));

			// Reading stops at a null object or when readObject throws, as at the end of the file;
			// the exception is printed and the entries read so far stay in the list.
			for (AlarmLog entry = (AlarmLog)stream.readObject(); entry != null; entry = (AlarmLog)stream.readObject())
			{
				this.logs.add(entry);
			}
			stream.close();
		}
		catch (StreamCorruptedException streamEx)
		{
			streamEx.printStackTrace();
		}
		catch (FileNotFoundException fileNotFoundException)
		{
			fileNotFoundException.printStackTrace();
		}
		catch (IOException ioEx)
		{
			ioEx.printStackTrace();
		}
		catch (ClassNotFoundException cnEx)
		{
			cnEx.printStackTrace();
		}
		return this.logs;
	}

	/**
	 * Rebuilds the list with the entry first, so [a, b] becomes [entry, a, b].
	 */
	public final void addFirst(AlarmLog entry) {
		this.pendingLogs.clear();
		if (this.logs.size() != 0) {
			this.pendingLogs.addAll(this.logs);
			this.logs.clear();

			this.logs.add(entry);
			Iterator i = this.pendingLogs.iterator();
			while (i.hasNext()) {
				this.logs.add((AlarmLog)i.next());
			}
		}
		else {
			this.logs.add(entry);
		}
	}

	public final void removeAll(HashSet entrySet) {
		Iterator i = entrySet.iterator();
		while (i.hasNext()) {
			this.logs.remove((AlarmLog)i.next());
		}
		save();
	}

	public final void save() {
		try
		{
			// MODE_PRIVATE replaces the file's content, so each save rewrites the file from the
			// whole list in order.
			ObjectOutputStream stream = new ObjectOutputStream(this.context.openFileOutput(this.fileName, Context.MODE_PRIVATE));
			Iterator i = this.logs.iterator();
			while (i.hasNext()) {
				AlarmLog log = (AlarmLog)i.next();
				stream.writeObject(log);
			}
			stream.close();
		}
		catch (FileNotFoundException fileEx)
		{
			fileEx.printStackTrace();
		}
		catch (IOException ioEx)
		{
			ioEx.printStackTrace();
		}
	}
}
