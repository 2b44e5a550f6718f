/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.valbelix.videoregistratornew;

public class DataBindingInfo {

}
