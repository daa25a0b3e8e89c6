package com.gardelin.takeout.model;

/** 
 * @ClassName: Activity 
 */

public class Activity {

}
