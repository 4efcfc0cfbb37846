package com.ibm.stg.sysx.profile.configsetting;

import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_BAD_DATA_OBJECT;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_BAD_READER;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_BAD_XML_DEFINITION;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_COMMAND_EXCEEDS_MAX_ERROR;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_DEVICE_SPECIFIC_COMMAND;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_EMPTY_CLI_STRING;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_COMMAND;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_COMMAND_PATTERN;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_ENUM_VALUE;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_LENGTH;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_OPTION;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_OPTION_PATTERN;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_PATTERN;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_VALUE;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_IO_EXCEPTION;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_PARSE_ERROR;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_SUCCESS;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 
 * This class gathers up the static methods of the platform plugin.
 * 
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class BackupRestorePlatformParserUtils
{
	/**
	 * Skips over all the blanks since the last non-blank was read.
	 * @param dataObj - an instance of PlatformCLIParserDataObject.
	 * @return int - return code.
	 */
	public static int skipblanks(PlatformCLIParserDataObject dataObj)
	{
		// The return code stays 0 unless an IOException occurs; a null dataObj or reader returns 0
		// without reading anything.
		int rc = 0;
		boolean done = false;
		
		// validate the dataObj.
		if(dataObj != null)
		{
			if(dataObj.getReader() != null)
			{
				try
				{
					// Stops when the reader has nothing ready, when the command length counter
					// reaches zero, or after the first non-blank character. That character remains
					// in dataObj's current character for the caller.
					while(dataObj.getReader().ready())
					{
						if((dataObj.getCmdLen() > 0) && (!done))
						{
							dataObj.setCh((char)dataObj.getReader().read());
							// Each character read uses up one unit of the remaining command
							// length, so the counter and the reader position stay in step.
							dataObj.setCmdLen(dataObj.getCmdLen()-1);
							
							if((dataObj.getCh() != ' ') && (dataObj.getCh()!=(char)(-1)))
							{
								done = true;
							}
							
							if(dataObj.getCmdLen() == 0)
							{
								BackupRestoreLog.logD(getUniqueName(), "string characters are exhausted");
							}
						}
						else
							break;
					}
				}
				catch(IOException iox)
				{
					BackupRestoreLog.logD(getUniqueName(),"caught IOException reading commandline: " + iox.getMessage());
					// -16 maps to RETURN_CODE_IO_EXCEPTION in getReturnCodeString.
					rc = RETURN_CODE_IO_EXCEPTION;
				}
			}
		}
			
		BackupRestoreLog.logD(getUniqueName(), "Exit - returning: " + Integer.toString(rc));
		return rc;
	}
	
	/**
	 * Converts a string to an Integer if possible and returns the Integer value.
	 * @param istring - the string to convert.
	 * @return Integer - the integer conversion of the string, or null if it is not a number.
	 */
	public static Integer getIndex(String istring)
	{
		Integer num = null;
		
		try
		{
			// Accepts an optional sign and decimal digits only. A null or empty string, or a value
			// beyond the int range such as "2147483648", gives null.
			num = Integer.parseInt(istring);
		}
		catch (NumberFormatException nfx)
		{
			num = null;
		}
		
		return num;
	}
	
	/**
	 * Performs basic validation on an enumerate object.
	 * @param enumObj - an instance of BackupRestoreEnumerateDataObject.
	 * @return int - return code.
	 */
	public static int validate (BackupRestoreEnumerateDataObject enumObj )
	{
		// Starts as invalid; only an exact, case-sensitive match with a choice value sets 0. An
		// empty or null choice list therefore gives -13.
		int rc = RETURN_CODE_INVALID_VALUE;
		String value = enumObj.getValue();
		
		if(enumObj.getObjectList()!=null)
    	{
			for(int i=0; i<enumObj.getObjectList().size(); i++)
    		{
				// Every entry must be a BackupRestoreChoiceDataObject, or the cast throws
				// ClassCastException. A null choice value throws NullPointerException.
				if (((BackupRestoreChoiceDataObject)enumObj.getObjectList().get(i)).getValue().equals(value))
				{
					rc = 0;
				}
    		}
    	}
		
		return rc;
	}
	
	/** 
	 * Performs basic validation on a numeric object.
	 * @param numericObj - an instance of BackupRestoreNumericDataObject.
	 * @return int - return code.
	 */
	public static int validate (BackupRestoreNumericDataObject numericObj)
	{
		int rc = 0;
		long value = numericObj.getNumericValue();
		
		// Both limits are inclusive; with min 1 and max 10, the values 1 and 10 pass and 11 gives
		// -13.
		if((value >= numericObj.getNumericMin())&&(value <= numericObj.getNumericMax()))
		{
			// it's good.
		}
		else
		{
			rc = RETURN_CODE_INVALID_VALUE;
		}

		return rc;
	}
	
	
	/**
	 * Determine if a text data value string is valid with respect to an XML definition data object.
	 * @param textObj - a definitional instance of BackupRestoreTextDataObject.
	 * @return int - return code. 
	 */
	public static int validate (BackupRestoreTextDataObject textObj)
	{
		int rc = 0;
	
		// test the length of the value of the string passed in.
		String value = textObj.getValue();
		
		// Length limits are inclusive, and the pattern is only checked when the length passes. A
		// length failure therefore gives -13, not -11.
		if(!((value.length() >= textObj.getNumericMinchars()) && (value.length() <= textObj.getNumericMaxchars())))
		{
			rc = RETURN_CODE_INVALID_VALUE;
		}
		else
		{
			// it was between the minchars and maxchars, check the pattern.
			if(!(Pattern.matches(textObj.getPattern(), value)))
			{
				// does NOT match the pattern.
				rc = RETURN_CODE_INVALID_PATTERN;
			}
		}
		
		return rc;
	}
	
	/**
	 * Method to convert a Backup/Restore return code to a return code String.
	 * 
	 * @param rc - the return code to translate.
	 * @return String - representation of rc.
	 */
	public static String getReturnCodeString(int rc)
	{
		String returnStr = null;
		// Codes not listed, including -12 from the text pattern check, map to RETURN_CODE_UNKNOWN.
		switch(rc)
		{
			case RETURN_CODE_INVALID_VALUE:
				returnStr = "RETURN_CODE_INVALID_VALUE";
				break;
				
			case RETURN_CODE_INVALID_LENGTH:
				returnStr = "RETURN_CODE_INVALID_LENGTH";
				break;
				
			case RETURN_CODE_INVALID_ENUM_VALUE:
				returnStr = "RETURN_CODE_INVALID_ENUM_VALUE";
				break;
				
			case RETURN_CODE_INVALID_COMMAND_PATTERN:
				returnStr = "RETURN_CODE_INVALID_COMMAND_PATTERN";
				break;
				
			case RETURN_CODE_INVALID_OPTION_PATTERN:
				returnStr = "RETURN_CODE_INVALID_OPTION_PATTERN";
				break;
				
			case RETURN_CODE_INVALID_COMMAND:
				returnStr = "RETURN_CODE_INVALID_COMMAND";
				break;
				
			case RETURN_CODE_INVALID_OPTION:
				returnStr = "RETURN_CODE_INVALID_OPTION";
				break;
				
			case RETURN_CODE_DEVICE_SPECIFIC_COMMAND:
				returnStr = "RETURN_CODE_DEVICE_SPECIFIC_COMMAND";
				break;
				
			case RETURN_CODE_SUCCESS:
				returnStr = "RETURN_CODE_SUCCESS";
				break;
				
			case RETURN_CODE_BAD_XML_DEFINITION:
				returnStr = "RETURN_CODE_BAD_XML_DEFINITION";
				break;
				
			case RETURN_CODE_BAD_DATA_OBJECT:
				returnStr = "RETURN_CODE_BAD_DATA_OBJECT";
				break;
				
			case RETURN_CODE_BAD_READER:
				returnStr = "RETURN_CODE_BAD_READER";
				break;
			
			case RETURN_CODE_EMPTY_CLI_STRING:
				returnStr = "RETURN_CODE_EMPTY_CLI_STRING";
				break;
				
			case RETURN_CODE_PARSE_ERROR:
				returnStr = "RETURN_CODE_PARSE_ERROR";
				break;
				
			case RETURN_CODE_IO_EXCEPTION:
				returnStr = "RETURN_CODE_IO_EXCEPTION";
				break;
				
			case RETURN_CODE_COMMAND_EXCEEDS_MAX_ERROR:
				returnStr = "RETURN_CODE_COMMAND_EXCEEDS_MAX_ERROR";
				break;
			
			default:
				returnStr = "RETURN_CODE_UNKNOWN";
				break;
		}
		
		return returnStr;
	}
	
	/**
	 * Method to convert a Backup/Restore return code to the message key it represents
	 * if it represents an error.
	 * 
	 * @param rc - the return code to translate.
	 * @return String - representation of rc.
	 */
	public static String getErrorMessageKeyForRC(int rc)
	{
		String returnStr = null;
		// Keep these cases in step with getReturnCodeString. 0 has no case here, so success maps
		// to the unknown error key.
		switch(rc)
		{
			case RETURN_CODE_INVALID_VALUE:
				returnStr = "CLI_INFORMATION_PARSER_INVALID_VALUE_ERROR";
				break;
				
			case RETURN_CODE_INVALID_LENGTH:
				returnStr = "CLI_INFORMATION_PARSER_INVALID_LENGTH_ERROR";
				break;
				
			case RETURN_CODE_INVALID_ENUM_VALUE:
				returnStr = "CLI_INFORMATION_PARSER_INVALID_ENUM_VALUE_ERROR";
				break;
				
			case RETURN_CODE_INVALID_COMMAND_PATTERN:
				returnStr = "CLI_INFORMATION_PARSER_INVALID_COMMAND_PATTERN_ERROR";
				break;
				
			case RETURN_CODE_INVALID_OPTION_PATTERN:
				returnStr = "CLI_INFORMATION_PARSER_INVALID_OPTION_PATTERN_ERROR";
				break;
				
			case RETURN_CODE_INVALID_COMMAND:
				returnStr = "CLI_INFORMATION_PARSER_INVALID_COMMAND_ERROR";
				break;
				
			case RETURN_CODE_INVALID_OPTION:
				returnStr = "CLI_INFORMATION_PARSER_INVALID_OPTION_ERROR";
				break;
				
			case RETURN_CODE_DEVICE_SPECIFIC_COMMAND:
				returnStr = "CLI_INFORMATION_PARSER_DEVICE_SPECIFIC_COMMAND_INFO";
				break;
				
			case RETURN_CODE_BAD_XML_DEFINITION:
				returnStr = "CLI_INFORMATION_PARSER_INVALID_XML_DEFINITION_ERROR";
				break;
				
			case RETURN_CODE_BAD_DATA_OBJECT:
				returnStr = "CLI_INFORMATION_PARSER_BAD_DATA_OBJECT_ERROR";
				break;
				
			case RETURN_CODE_BAD_READER:
				returnStr = "CLI_INFORMATION_PARSER_BAD_READER_ERROR";
				break;
			
			case RETURN_CODE_EMPTY_CLI_STRING:
				returnStr = "CLI_INFORMATION_PARSER_EMPTY_CLI_STRING_ERROR";
				break;
				
			case RETURN_CODE_PARSE_ERROR:
				returnStr = "CLI_INFORMATION_PARSE_ERROR";
				break;
				
			case RETURN_CODE_IO_EXCEPTION:
				returnStr = "CLI_INFORMATION_PARSER_IO_EXCEPTION_ERROR";
				break;
				
			case RETURN_CODE_COMMAND_EXCEEDS_MAX_ERROR:
				returnStr = "CLI_INFORMATION_COMMAND_EXCEEDS_MAX_ERROR";
				break;
			
			default:
				returnStr = "CLI_INFORMATION_UNKNOWN_ERROR";
				break;
		}
		
		return returnStr;
	}
	
	private static String getUniqueName ()
	{
		return BackupRestorePlatformParserUtils.class.getCanonicalName();
	}
}
