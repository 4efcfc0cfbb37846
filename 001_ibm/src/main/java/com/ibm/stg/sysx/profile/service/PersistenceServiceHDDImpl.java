/*
 * Keeps a map of serializable keys and values in memory and mirrors it to a file named by mapName
 * using Java object serialization. The constructor loads the file through restore; add, remove and
 * clear change the map and then call backup, which rewrites the whole file. getNewID and
 * getSequenceNumber keep their counters as BigInteger entries in the same map, so the counters
 * survive restarts and appear among the keys.
 */
package com.ibm.stg.sysx.profile.service;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.ObjectInputStreamMigrator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public class PersistenceServiceHDDImpl implements PersistenceServices {
	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.PersistenceServiceHDDImpl";
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service");
	/**
	 * Not final because restore replaces it; after a successful restore its type is whatever map
	 * was deserialized.
	 */
	private Map<Serializable,Serializable> map;

	private final String mapName;

	public PersistenceServiceHDDImpl(String name)
	{

		map = new ConcurrentHashMap<Serializable,Serializable>();
		mapName = name;
		// restore needs mapName, so it runs after that assignment; if the file can't be read, the
		// map created above stays in place.
		restore();
	}

	@Override
	public boolean add(Serializable key, Serializable value)
	{
		// Every put causes a full file rewrite, so the cost of add grows with the size of the
		// whole map.
		map.put(key, value);
        backup();
        return true;
	}

	@Override
	public Serializable get(Serializable key)
	{
		return map.get(key);
	}

	public void restore()
	{
		final String METHOD = "restore";
		boolean errorDuringRestore = false;

		File file = new File(mapName);

		try
		{
			ObjectInput input = new ObjectInputStreamMigrator(new BufferedInputStream(new FileInputStream(file)));
			try
			{
				map = (Map<Serializable, Serializable>)input.readObject();
			}
			finally
			{
				input.close();
			}
		}
		catch (final FileNotFoundException nfe)
		{
			String logMsg = "FileNotFoundException caught during restore of ConfigPatterns data with name: " + mapName;
			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg, nfe);
			// When the file is missing, the map becomes a new ConcurrentHashMap, like the
			// one created in the constructor.
			map = new ConcurrentHashMap<Serializable, Serializable>();
		}
		catch (final NotSerializableException nse)
		{
			String logMsg = "NotSerializableException caught during restore of ConfigPatterns data; at least one persisted object is not Serializable";
			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg, nse);
			errorDuringRestore = true;
		}
		catch (IOException ioe)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "IOException caught during restore of ConfigPatterns data with name: " + mapName, ioe);
			errorDuringRestore = true;
		}
		catch (final Exception e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception caught during restore of ConfigPatterns data", e);
			errorDuringRestore = true;
		}

		// On this path the map was not replaced: it is the empty map when restore is called from
		// the constructor, or the current data when restore is called later.
		if (errorDuringRestore)
		{
			String logMsg = "Error during restore of ConfigPatterns data";
			if(map == null)
			{
				logMsg = logMsg + "; persistence map could not be restored and is null";
			}
			else
			{
				logMsg = logMsg + "; persistence map has some data in it; contents: " + map.toString();
			}
			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
			try
			{
				// Keep a copy of the unreadable file so the next backup does not lose its contents.
				Files.copy(file.toPath(), new File(mapName + ".corrupt").toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			catch (IOException copyException)
			{
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not keep a copy of unreadable map file", copyException);
			}
		}
	}

	private synchronized void backup()
	{
		final String METHOD = "backup";
		// The map is written to mapName + ".temp" and moved over the real file only after the
		// write succeeded, so a failed write leaves the previous file intact. The method is
		// synchronized, so two backups never write the temp file at the same time.
		File tempFile = new File(this.mapName + ".temp");
		File mapFile = new File(this.mapName);
		boolean wroteFile = false;
		try
		{
			ObjectOutput output = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));
			try
			{
				output.writeObject(this.map);
				wroteFile = true;
			}
			finally
			{
				output.close();
			}
		}
		catch (NotSerializableException nse)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Persisted object is not Serializable", nse);
		}
		catch (final Exception e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error during backup", e);
		}

		try
		{
			// ATOMIC_MOVE makes the swap all-or-nothing; if the move throws, e.g. because the file
			// system can't do atomic moves, the catch writes the map straight to mapFile instead.
			if(wroteFile)
				Files.move(tempFile.toPath(), mapFile.toPath(), StandardCopyOption.ATOMIC_MOVE);
		}
		catch(IOException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error renaming backup");
			try
			{
				// Unlike the first attempt, this fallback writes the target file in place, without
				// a temp file.
				ObjectOutput failsafeOutput = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(mapFile)));
				try
				{
					failsafeOutput.writeObject(this.map);
				}
				finally
				{
					failsafeOutput.close();
				}
			}
			catch (NotSerializableException nse)
			{
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Second persisted object is not Serializable", nse);
			}
			catch (final Exception e2)
			{
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error during second backup", e2);
			}
		}

	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Serializable remove(Serializable key) {
		// remove backs up even when the key was absent, and then returns null.
		Serializable value = map.remove(key);
		backup();
		return value;
	}

	@Override
	public void clear() {
		// clear also drops the two counter keys, so getNewID starts again at "1" afterwards.
		map.clear();
		backup();
	}

	@Override
	public Set<Serializable> getKeySet() {
		// Returns the map's live key set, which includes the two counter keys.
		return map.keySet();
	}

	@Override
	public synchronized String getNewID()
	{
		final String METHOD = "getNewID";
		final String UID_KEY = "Profile_Service_Last_UID";
	
		//This section generates the ProfileID
		BigInteger uid = (BigInteger) get(UID_KEY);
	
		// Example: a stored 41 becomes 42, is saved through add (which backs up) and is returned
		// as "42"; with nothing stored, the first ID is "1". The method is synchronized on this
		// instance, so two concurrent getNewID calls cannot read the same value.
		if(uid == null)
			uid = BigInteger.ONE;
		else
			uid = uid.add(BigInteger.ONE);
		
		add(UID_KEY, uid);
			
		return uid.toString();
	}
	
	@Override
	public synchronized String getSequenceNumber()
	{
		final String SQN_KEY = "Profile_Service_Last_SQN";
		
		//Grab or generate the sequence number
		BigInteger sqn = (BigInteger) get(SQN_KEY);
	
		// Uses the same scheme as getNewID under its own key, so IDs and sequence numbers count
		// independently; both methods lock the same instance.
		if(sqn == null)		
			sqn = BigInteger.ONE;
		else
			sqn = sqn.add(BigInteger.ONE);
		
		add(SQN_KEY, sqn);
		
		return sqn.toString();
	}

	@Override
	public Map<Serializable, Serializable> getMap()
	{
		// Returns the live map; changes made through it reach the file only at the next add,
		// remove or clear.
		return this.map;
	}

}
