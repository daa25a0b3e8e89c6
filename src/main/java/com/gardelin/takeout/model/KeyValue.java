package com.gardelin.takeout.model;

/** 
 * @ClassName: KeyValue 
 */

public class KeyValue {

}
