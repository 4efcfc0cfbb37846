/*
 * Holds the mutable state for one parse of a patterns or profiles CLI text: the source reader, a
 * length counter, a current character with one character of lookback, the configuration and object
 * being built, and the commands collected so far. The parser reads and replaces these fields
 * through the accessors. Nothing here reads from the reader itself, so the caller must pair each
 * advance of the input with a setCh call.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n")
/*
 * A data object holding the state of a patterns/profiles CLI parse
 */
class PlatformCLIParserDataObject{
	
	private Reader reader = null;
    private int cmdlen = 0;
    private char ch;
    private char prevChar;
    private BackupRestoreConfigObject configObject = null;
    private BackupRestoreBaseObject currentObject = null;
    /**
     * The constructor creates this list empty, so callers can add commands without a null check
     * unless setCommandList later replaces it.
     */
    private List<BackupRestoreCommandObject> commandList = null;
    /**
     * Boxed so that null means no index has been set yet; unboxing it before setCommandIndex would
     * throw NullPointerException.
     */
    private Integer commandIndex = null;
	
	public PlatformCLIParserDataObject(Reader reader,int cmdlen,char ch) {
		this.reader=reader;
		this.cmdlen=cmdlen;
		this.ch=ch;
		commandList = new ArrayList<BackupRestoreCommandObject>();
	}
	
	public Reader getReader(){
		return reader;
	}
	public int getCmdLen(){
		return cmdlen;
	}
	public void setCmdLen(int cmdlen){
		this.cmdlen=cmdlen;
	}
	public char getCh(){
		return ch;
	}
	//the current character becomes the previous one
	public void setCh(char ch){
		// The old value must be saved before it is overwritten: after a constructor ch of 'a' and
		// then setCh('b'), getPrevChar returns 'a' and getCh returns 'b'.
		this.setPrevChar(this.getCh());
		this.ch=ch;
	}
	public char getPrevChar(){
		return this.prevChar;
	}
	public void setPrevChar(char prevChar){
		this.prevChar = prevChar;
	}
	public BackupRestoreConfigObject getConfigObject(){
		return this.configObject;
	}
	public void setConfigObject(BackupRestoreConfigObject configObject){
		this.configObject = configObject;
	}
	public BackupRestoreBaseObject getCurrentObject() {
		return currentObject;
	}
	public void setCurrentObject(BackupRestoreBaseObject currentObject) {
		this.currentObject = currentObject;
	}
	public Integer getCommandIndex(){
		return commandIndex;
	}
	public void setCommandIndex(Integer commandIndex){
		this.commandIndex = commandIndex;
	}
	public List<BackupRestoreCommandObject> getCommandList() {
		return commandList;
	}
	public void setCommandList(List<BackupRestoreCommandObject> commandList) {
		this.commandList = commandList;
	}
}
