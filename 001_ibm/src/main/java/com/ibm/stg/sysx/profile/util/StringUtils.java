package com.ibm.stg.sysx.profile.util;

import com.ibm.sysmgmt.utils.Copyright;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String Utility class for common functions required across classes.
 *
 */
@Copyright("\n\nLicensed Materials - Property of Exemplar Systems\n\n(C) Copyright Exemplar Systems 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExemplar Systems.\n\n\n")
public final class StringUtils {
    
    private static final char ESCAPE_CHAR = '\\'; // Defines the escape character for supported resource URI characters.
    private static final String CONTROL_CHARACTERS_REGEX = "(\\\\|\"|\n|\r|\t|\f|\b)"; // Defines regular expression to define the following control characters: \ " \n \r \t \f \b
    private static final Pattern CONTROL_CHARACTERS_REGEX_PATTERN = Pattern.compile(CONTROL_CHARACTERS_REGEX); // Defines a compiled pattern to avoid having to compile the CONTROL_CHARACTERS_REGEX string constant at runtime.
    
    /**
     * Escapes (or Unescapes if option is passed) the character char in the String origStr with "\\" + char.
     * @param origStr the string to escape.
     * @param charToEscape - The character to prepend with "\\" + char. Must be the same character used for escaping needed.
     * @param unescape - if passed in as true, then method will remove the escaping.
     * @return "" if origStr is null or empty. Else, it will return the string with the character escaped (or unescaped).
     */
    private static String escapeChar(String origStr, char charToEscape, boolean unescape){
    	// Null input becomes "" here, unlike the public callers, which hand null straight back.
    	if(origStr == null || origStr.isEmpty()){
    		return "";
    	}    	
    	
    	// Set the variables needed for search and replacement.
    	String charStr = String.valueOf(charToEscape); // Character to escape string form.
    	// With ESCAPE_CHAR '\\' and ',', this gives the two-char string "\,".
    	String escapedCharStr = String.valueOf(ESCAPE_CHAR) + charStr; // Escaped Character to escape string form.
    	
    	// Determine if this is being used to escape special characters or to unescape special characters.
    	String srcStr = charStr;
    	String replWithStr = escapedCharStr;
    	
    	//If this is being used to unescape special characters, invert the logic.
    	if(unescape){
    		// When unescaping, the roles swap: "\," is searched for and a bare "," is put back.
    		srcStr = escapedCharStr;
    		replWithStr = charStr;
    	}
    	
    	// Since we are using this as part of the split delimiter, have to escape split() function delimiter regex characters with quote.
    	String strToSplitOn = (unescape?Pattern.quote(escapedCharStr):Pattern.quote(charStr));
    	
    	// The limit of -1 keeps trailing empty parts, so a match at the very end still gives a
    	// boundary. For example "a,b," split on "," gives ["a","b",""], which rebuilds as
    	// "a\,b\,".
    	String[] parts = origStr.split(strToSplitOn, -1); // If parts.length == 1, then the character was not found.
    	if(parts.length == 1){
    		return origStr;
    	}
    	
    	// Each split boundary adds one replacement string, so parts.length-1 is the number of
    	// hits. Escaping a single ',' gets one extra char per hit; unescaping shrinks the text, so
    	// the capacity is only a starting size.
    	StringBuffer strBufFixed = new StringBuffer(origStr.length() + parts.length-1); // 1 extra char for each time we fix the character. Just a guess, but not too far off.
    	
    	for(int i = 0; i < parts.length-1; ++i){
    		strBufFixed.append(parts[i]).append(replWithStr);
    	}
    	
    	strBufFixed.append(parts[parts.length-1]);
    	
    	return strBufFixed.toString();
    }
    
    /**
     * Calls escapeChar with no unescape parameter.
     * @param origStr the string to escape.
     * @param charToEscape - The character to prepend with "\\" + char. Must be the same character used for escaping needed.
     * @return the string with the escaped character or "" if origStr is null or empty.
     */
    private static String escapeChar(String origStr, char charToEscape){
    	return escapeChar(origStr, charToEscape, false);
    }
    
    /**
     * Invokes private inner method escapeChar with unescape option.
     * @param origStr the string to unescape.
     * @param charToUnescape - The character to prepend with "\\" + char. Must be the same character used for escaping needed.
     * @return the string with the unescaped character or "" if origStr is null or empty.
     */
    private static String unescapeChar(String origStr, char charToUnescape){
    	return escapeChar(origStr, charToUnescape, true);
    }
    
    /**
     * Helper method that will escape reserved URI characters:
     * 1) \ 
     * 2) User defined characters defined in the reservedChars parameter.
     * 
     * @param origStr is the string to escape.
     * @param reservedChars - is a String of characters that need to be escaped in origStr.
     * @return the string with escaped URI characters. Can be passed to resmgr for an escaped resource uri. If origStr or reservedChars are null, then origStr will be passed back.
     */
    public static String escapeReservedChars(String origStr, String reservedChars){
    	if(origStr == null || reservedChars == null){
    		return origStr;
    	}
    	
    	char charToEscape; //character to escape.
    	
    	String returnStr = origStr; // the returned string.
    	
    	// First escape the ESCAPE_CHARACTER
    	returnStr = escapeChar(returnStr, ESCAPE_CHAR);
    	// then, escape every other character.
    	for(int i = 0; i < reservedChars.length(); ++i){
    		charToEscape = reservedChars.charAt(i);
    		
    		// ESCAPE_CHARACTER has already been escaped above, so skip it if it is in reserved chars.
    		if(charToEscape == ESCAPE_CHAR){
    			continue;
    		}
    		
    		returnStr = escapeChar(returnStr, charToEscape);
    	}
    	    	
    	return returnStr;
    }
    
    /**
     * Helper method used to unescape reserved URI characters.
     * 1) \ 
     * 2) User defined characters defined in the reservedChars parameter.
     * 
     * @param escapedStr is the string that has escaped characters.
     * @param reservedChars - is the set of characters that are to be unescaped.
     * @return the string with unescaped characters. If escapedStr or reservedChars are null, then escapedStr with initial characters will be returned.
     */
    public static String unescapeReservedChars(String escapedStr, String reservedChars){
    	if(escapedStr == null || reservedChars == null){
    		return escapedStr;
    	}
    	
    	char charToUnescape; // the character to unescape.
    	
    	String returnStr = escapedStr;
    	
    	// Unescape through each character in reserved characters.
    	for(int i = 0; i < reservedChars.length(); ++i){
    		charToUnescape = reservedChars.charAt(i);
    		
    		// We need to unescape ESCAPE_CHAR last since it was escaped first.
    		if(charToUnescape == ESCAPE_CHAR){
    			continue;
    		}
    		
    		returnStr = unescapeChar(returnStr, charToUnescape);
    	}
    	
    	// Now unescape ESCAPE_CHAR.
    	returnStr = unescapeChar(returnStr, ESCAPE_CHAR);
    			
    	return returnStr;
    }
    
    /**
     * Escapes certain control characters from a String before being sent over wire as a JSON request. (REST Calls)
     * @param orgString - String to check for control characters 
     * @return String with control characters escaped.
     */    
    public static String escapeControlCharacters(String orgString) {
        
        if(orgString == null)
          return orgString;
       
        // If there are no characters found in orgString, just return it.
        Matcher matcher = CONTROL_CHARACTERS_REGEX_PATTERN.matcher(orgString);        
        // When no control char is present, the same instance comes back and nothing is allocated.
        if (!matcher.find())
          return orgString;
        
        // This is the minimum size; each escaped char adds one more.
        StringBuffer escapedString = new StringBuffer(orgString.length());
        
        CharacterIterator it = new StringCharacterIterator(orgString);
        
        char ch = it.first();
        
        while(ch != CharacterIterator.DONE) {
            
            // Every case here matches one alternative of CONTROL_CHARACTERS_REGEX. A char added to
            // one must also be added to the other, or the find() shortcut will skip input that
            // needs escaping.
            switch(ch) {
                case '\\' :
                    escapedString.append('\\').append('\\');
                    break;
                case '\"' :
                    escapedString.append('\\').append('"');
                    break;
                case '\n' :
                    escapedString.append('\\').append('n');
                    break;
                case '\r' :
                    escapedString.append('\\').append('r');
                    break;
                case '\t' :
                    escapedString.append('\\').append('t');
                    break;
                case '\f' :
                    escapedString.append('\\').append('f');
                    break;
                case '\b' :
                    escapedString.append('\\').append('b');
                    break;
                default :
                    escapedString.append(ch);
            }
            ch = it.next();
        }
        
        return escapedString.toString();
    }
}
