/*
 * Declares an empty public class with no fields or methods.
 */
package com.renbetix.stewarduser.utils;

public class CodeUtiis {

}
