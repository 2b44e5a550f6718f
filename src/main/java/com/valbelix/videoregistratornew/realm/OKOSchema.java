/*
 * Realm module naming OKOVideo and MassMedia as the classes that make up this schema.
 */
package com.valbelix.videoregistratornew.realm;

import com.valbelix.videoregistratornew.models.MassMedia;
import com.valbelix.videoregistratornew.models.OKOVideo;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {OKOVideo.class, MassMedia.class})
public class OKOSchema {
}
