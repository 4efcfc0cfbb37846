/*
 * Declares Model, an empty public class with no fields or methods.
 */
package com.ibm.stg.sysx.profile.data;

public class Model {
}
