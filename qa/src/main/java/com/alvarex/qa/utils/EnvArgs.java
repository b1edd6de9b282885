/*
 * Holds one global, mutable Boolean flag, isReplace, which starts as false.
 */
package com.alvarex.qa.utils;

public class EnvArgs {
    
    public static Boolean isReplace = false;
}
