/*
 * Empty marker type whose only content is its type name.
 */
package com.valbelix.videoregistratornew.helpers;

public class UserDeletedEvent {
}
