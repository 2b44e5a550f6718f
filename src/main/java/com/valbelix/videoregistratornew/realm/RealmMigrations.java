/*
 * Upgrades an existing Realm file step by step. Each block runs when the stored version is below
 * its number, so a file at version 1 gets blocks 2, 3 and 4 in that order; newVersion is not read.
 */
package com.valbelix.videoregistratornew.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmMigrations implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Version 1: OKOVideo gets the send-to-mass-media flag.
        if (oldVersion < 1) {
            schema.get("OKOVideo")
                    .addField("sendToMassMedia", boolean.class);
        }

        if (oldVersion < 2) {
            schema.get("OKOVideo")
                    .addField("duration", long.class);
        }

        // MassMedia is created here with every model field except url_en, which version 4 adds, so
        // the blocks must keep this order.
        if (oldVersion < 3) {
            schema.create("MassMedia");
            RealmObjectSchema massMediaSchema = schema.get("MassMedia");
            massMediaSchema.addField("id", int.class);
            // The primary key can only be set after the id field exists.
            massMediaSchema.addPrimaryKey("id");
            massMediaSchema.addField("name", String.class);
            massMediaSchema.addField("email", String.class);
            massMediaSchema.addField("url", String.class);
            massMediaSchema.addField("avatar_url", String.class);
            massMediaSchema.addField("is_mandatory", boolean.class);
        }

        if (oldVersion < 4) {
            schema.get("MassMedia")
                    .addField("url_en", String.class);
        }
    }
}
