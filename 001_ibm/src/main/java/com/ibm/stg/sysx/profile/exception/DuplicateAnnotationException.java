package com.ibm.stg.sysx.profile.exception;

import java.lang.reflect.Method;

/**
 * This Exception will be thrown when two methods have the same annotation modifiers.
 */

public class DuplicateAnnotationException extends Exception
{
  private static final long serialVersionUID = 20121031L;

  public DuplicateAnnotationException(Method first, Method second)
  {
    // The message uses only method names, so overloads with the same name cannot be told apart in
    // it.
    super(first.getName() + " and " + second.getName() + " have the same annotation modifiers");
  }
}
