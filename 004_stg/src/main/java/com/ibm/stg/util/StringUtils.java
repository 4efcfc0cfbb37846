package com.ibm.stg.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Stack;
import java.util.Vector;

public class StringUtils {

	public static String escape(String s) {

		// Sizes the buffer 5% over the input, e.g. 100 characters gives 105, to leave room for
		// escapes without regrowing.
		StringBuilder bld = new StringBuilder(s.length() + (int) (s.length() * 0.05));

		for (char c : s.toCharArray()) {
			if (c == '\\') {
				bld.append("\\\\");
			} else if (c == '\n') {
				bld.append("\\n");
			} else if (c == '\r') {
				bld.append("\\r");
			} else if (c == '\t') {
				bld.append("\\t");
			} else if (c == '"') {
				bld.append("\\\"");
			} else {
				bld.append(c);
			}
		}

		return bld.toString();
	}
	
    public static String escapeHtml(String html)
    {
            StringBuilder bld = new StringBuilder(html.length() + (int) (html.length() * 0.05));
            
            for (char c : html.toCharArray()) {
                    if (c == '&') {
                            bld.append("&amp;");
                    }
                    else if (c == '<') {
                            bld.append("&lt;");
                    }
                    else if (c == '>') {
                            bld.append("&gt;");
                    }
                    else if (c == '"') {
                            bld.append("&quot;");
                    }
                    else if (c == '\'') {
                            bld.append("&#x27;");
                    }
                    else if (c == '/') {
                            bld.append("&#x2F;");
                    }
                    else {
                            bld.append(c);
                    }
            }
            
            return bld.toString();
    }

	/**
	 * Dumps an object into a readable string. Object arrays are dumped recursively with one element per line,
	 * strings are quoted and escaped, and any other object is written with its toString().
	 */
	@SuppressWarnings("unchecked")
	public static String objectDump(Object arg) {
		// Only Object arrays are handled; a primitive array fails the cast below with
		// ClassCastException. A null argument throws NullPointerException.
		if (arg.getClass().isArray()) {
			Object[] elements = (Object[]) arg;
			StringBuffer sb = new StringBuffer();
			sb.append("[\n");
			for (Object element : elements) {
				// Nested dumps are indented by one more tab on each line they span.
				sb.append("\t" + objectDump(element).replace("\n", "\n\t") + ",\n");
			}
			sb.append("]");
			return sb.toString();
		} else if (arg.getClass().isInstance(new String())) {
			return '"' + escape(arg.toString()) + '"';
		} else {
			return arg.toString();
		}
	}

	/**
	 * Tokenizes a line by command line convention and returns an array of each token.
	 */
	public static String[] tokenizeCommandString(String line) {
		Object[] tokens = tokenizeCommandString(line, false);
		return Arrays.copyOf(tokens, tokens.length, String[].class);
	}

	/**
	 * Tokenizes a line by command line convention and returns an array of each token. If typeConvert is set to true, the tokens returned will be values of the correct type. For example the command
	 * line string 3 "hello world" 12.4 405.0F would return the array of type [int,String,double,float] and the value [3,"hello world",12.4,405.0]. Tokens enclosed in [ and ] are returned as a nested array.
	 */
	@SuppressWarnings("unchecked")
	public static Object[] tokenizeCommandString(String line, boolean typeConvert) {

		// The stack holds one token list per open bracket; the bottom list is the result. Each "["
		// pushes a list, each "]" pops it and adds it as an array to the list below, so "a [b c]"
		// gives ["a", ["b","c"]].
		Stack<Vector<Object>> result = new Stack<Vector<Object>>();
		result.push(new Vector<Object>());
		char[] chars = line.toCharArray();
		boolean inQuote = false;
		boolean inEscape = false;
		StringBuffer sb = new StringBuffer();

		for (char c : chars) {
			Character current = c;

			// A backslash makes the next character literal, so \" or \[ is kept as text. A
			// trailing lone backslash is dropped.
			if (inEscape) {
				sb.append(current);
				inEscape = false;
			} else if (current.equals('\\')) {
				inEscape = true;
			} else if (current.equals('"')) {
				// Quote marks are never kept in the token; they only switch whether whitespace and
				// brackets split tokens, so "hello world" becomes one token.
				inQuote = !inQuote;
			} else if (current.equals('[') && !inQuote) {
				result.push(new Vector<Object>());
			} else if (current.equals(']') && !inQuote) {
				if (sb.length() > 0) {
					if(typeConvert){
						result.peek().add(doTypeConvert(sb.toString()));
					} else {
						result.peek().add(sb.toString());
					}
					sb = new StringBuffer();
				}
				// An unmatched "]" pops the bottom list, and the following peek then throws
				// EmptyStackException.
				Vector<Object> top = result.pop();
				result.peek().add(top.toArray());
			} else if (Character.isWhitespace(current) && !inQuote) {
				if (sb.length() > 0) {
					if(typeConvert){
						result.peek().add(doTypeConvert(sb.toString()));
					} else {
						result.peek().add(sb.toString());
					}
					sb = new StringBuffer();
				}
			} else {
				sb.append(current);
			}
		}
		// Flushes the last token when the line does not end in whitespace or "]".
		if (sb.length() > 0) {
			if(typeConvert){
				result.peek().add(doTypeConvert(sb.toString()));
			} else {
				result.peek().add(sb.toString());
			}
		}

		// Any "[" left unclosed leaves more than one list on the stack; an empty array is returned
		// then, not null.
		if (result.size() != 1) {
			System.err.println("Tokenization error on command line string: " + line);
			System.err.println("tokenization returning null");
			return new Object[0];
		}

		return result.pop().toArray();

	}

	/**
	 * Patterns are checked in order and need whole-string matches, so "12L" gives a Long, while
	 * "1e5", ".5" or "+3" stay strings. Integer.parseInt throws NumberFormatException when digits
	 * overflow int, and the B, S and L forms throw the same way when out of range.
	 */
	private static Object doTypeConvert(String arg) {
		if(arg.matches("-?[0-9]+")){
			return Integer.parseInt(arg);
		} else if (arg.matches("-?[0-9]+B")){
			return Byte.parseByte(arg.substring(0, arg.length()-1));
		} else if (arg.matches("-?[0-9]+S")){
			return Short.parseShort(arg.substring(0, arg.length()-1));
		} else if (arg.matches("-?[0-9]+L")){
			return Long.parseLong(arg.substring(0, arg.length()-1));
		} else if (arg.matches("-?[0-9]+\\.[0-9]+")){
			return Double.parseDouble(arg);
		} else if (arg.matches("-?[0-9]+\\.[0-9]+F")){
			return Float.parseFloat(arg.substring(0, arg.length()-1));
		} else if (arg.equals("true") || arg.equals("false")){
			return Boolean.parseBoolean(arg);
		} else {
			return arg;
		}
	}
	
	
	/**
	 * Lines are joined with their line breaks removed. An IOException is printed and reading stops,
	 * returning the lines read so far.
	 */
	public static String bufferToString(BufferedReader buffer)
	{
		String line = null;
		String copy = "";
		do
		{
			try {
				line = buffer.readLine();
			} catch (IOException e) {
				e.printStackTrace();
				line = null;
			}
			
			if (line != null)
				copy += line;
		} while(line != null);
		
		return copy;
	}
}
